/*
 * Builds and requests home-screen shortcuts for the app launcher entry, the boost animation screen
 * and the power boost screen. Each create*Intent method only builds the legacy INSTALL_SHORTCUT
 * broadcast, which carries a name, an icon resource, a target intent and "duplicate" set to false.
 * Below Android O, addAppIconShortcut and addPowerBoostShortcut send that broadcast. From O on,
 * they build a ShortcutInfo and pass it to requestPinShortcut. addBoostShortcut sends the
 * broadcast on every SDK level.
 */
package com.ralrobex.shortcut;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Parcelable;

import com.qq.e.R;
import com.garvira.application.SecureApplication;
import com.garvira.ui.activity.main.SecureMainActivity;

public class ShortcutHelper {

    /**
     * The label comes from com.qq.e.R's app_name and the icon from the app's own R. The target is
     * the launch intent with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, passed through
     * SecureMainActivity.appendEntrance with entrance 2.
     */
    public static Intent createAppIconShortcutIntent(Context context) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                context.getApplicationContext(), cleanmaster.cleanupspeedup.R.drawable.ic_launcher);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        Intent targetIntent = SecureApplication.getLaunchIntent(context);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                SecureMainActivity.appendEntrance(targetIntent, 2));
        return shortcutIntent;
    }

    public static void addAppIconShortcut(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.sendBroadcast(createAppIconShortcutIntent(context));
        } else {
            final String name = context.getString(R.string.app_name);
            final Intent launchIntent = SecureApplication.getLaunchIntent(context);

            // The ID is the label's hashCode written as a decimal string, so the same label always
            // yields the same ID across requests.
            String shortcutId = String.valueOf(name.hashCode());
            // Labels get a trailing "+", so the pinned shortcut's label differs from the plain
            // name the broadcast path uses. Unlike the broadcast path, the launch intent here gets
            // no entrance value or extra flag.
            ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId)
                    .setIcon(Icon.createWithResource(context, cleanmaster.cleanupspeedup.R.drawable.ic_launcher))
                    .setShortLabel(name + "+")
                    .setLongLabel(name + "+")
                    .setIntent(launchIntent)
                    .build();
            // Request code 100 here and 101 for power boost keep the two callback PendingIntents
            // apart. Both wrap an equal empty intent, so with the same code FLAG_UPDATE_CURRENT
            // would resolve them to one PendingIntent.
            requestPinShortcut(context, 100, info);
        }

    }

    /**
     * Returns without any signal to the caller when the service is missing or the launcher does
     * not support pinned shortcuts.
     */
    private static void requestPinShortcut(Context context, int requestCode, ShortcutInfo info) {
        ShortcutManager shortcutManager = (ShortcutManager)
                context.getSystemService(Context.SHORTCUT_SERVICE);
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }
        // The callback intent has no action, component or extras; it only supplies the
        // IntentSender passed with the pin request.
        Intent pinnedShortcutCallbackIntent = new Intent();
        PendingIntent successCallback = PendingIntent.getBroadcast(context,
                requestCode,
                pinnedShortcutCallbackIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        shortcutManager.requestPinShortcut(info,
                successCallback.getIntentSender());
    }

    /**
     * Same broadcast shape as the app icon one, but the target is an explicit intent for
     * ShortcutBoostAniActivity with no extra flags.
     */
    public static Intent createBoostShortcutIntent(Context context) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(cleanmaster.cleanupspeedup.R.string.shortcut_boost));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                context.getApplicationContext(), cleanmaster.cleanupspeedup.R.drawable.shortcut_boost_icon);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        Intent targetIntent = new Intent(context.getApplicationContext(), ShortcutBoostAniActivity.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
        return shortcutIntent;
    }

    /**
     * Unlike the other two add methods, this has no pinned-shortcut branch for Android O and
     * later.
     */
    public static void addBoostShortcut(Context context) {
        context.sendBroadcast(createBoostShortcutIntent(context));
    }

    public static Intent createPowerBoostShortcutIntent(Context context) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(cleanmaster.cleanupspeedup.R.string.power_boost_shortcut_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                context.getApplicationContext(), cleanmaster.cleanupspeedup.R.drawable.shortcut_icon_power_boost);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        Intent targetIntent = new Intent(context.getApplicationContext(), ShortcutPowerBoostActivity.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
        return shortcutIntent;
    }

    public static void addPowerBoostShortcut(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.sendBroadcast(createPowerBoostShortcutIntent(context));
        } else {
            String title = context.getString(cleanmaster.cleanupspeedup.R.string.power_boost_shortcut_name);

            Intent targetIntent = new Intent(context.getApplicationContext(), ShortcutPowerBoostActivity.class);
            // ShortcutInfo.Builder requires the shortcut intent to have an action, so ACTION_VIEW
            // is set here. The broadcast target in createPowerBoostShortcutIntent has none.
            targetIntent.setAction(Intent.ACTION_VIEW);

            String shortcutId = String.valueOf(title.hashCode());
            ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId)
                    .setIcon(Icon.createWithResource(context,
                            cleanmaster.cleanupspeedup.R.drawable.shortcut_icon_power_boost))
                    .setShortLabel(title + "+")
                    .setLongLabel(title + "+")
                    .setIntent(targetIntent)
                    .build();
            requestPinShortcut(context, 101, info);
        }
    }
}
