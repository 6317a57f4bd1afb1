/*
 * Provides the boost widget: each update gives every given widget id the same layout, whose root
 * launches the boost activity in a new task when tapped. Update broadcasts without ids become a
 * refresh of all placed instances.
 */
package com.ralrobex.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.shortcut.ShortcutPowerBoostActivity;

/**
 * The 1x1 boost widget. A tap opens the one-tap boost, shown with the widget animation.
 */
public class WidgetBoost11 extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                && !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            // Broadcasts without ids refresh every placed widget.
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // The ids come from the manager for this provider. An empty array ends in onUpdate's
            // early return.
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, WidgetBoost11.class)));
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        Intent boost = new Intent(context, ShortcutPowerBoostActivity.class);
        boost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every instance share one pending intent.
        PendingIntent tap = PendingIntent.getActivity(context, 0, boost,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_boost11);
        views.setOnClickPendingIntent(R.id.widget_boost11_root, tap);
        // One RemoteViews is applied to all ids at once.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
