package com.ralrobex.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.shortcut.ShortcutPowerBoostActivity;
import com.ralrobex.shortcut.ShortcutWidgetAnimView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetBoost11Test {

    @Test
    public void declaredWidgetTapOpensBoostWithWidgetAnimation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.xml.widget_boost11_info, app.getPackageManager().getReceiverInfo(new ComponentName(app,
                WidgetBoost11.class), PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetBoost11.class, R.layout.widget_boost11);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortcutPowerBoostActivity.class.getName(), open.getComponent().getClassName());
        ShortcutPowerBoostActivity a = Robolectric.buildActivity(ShortcutPowerBoostActivity.class, open).setup().get();
        assertTrue(shadowOf(a).getContentView() instanceof ShortcutWidgetAnimView);
        assertTrue(a.isFinishing());
    }
}
