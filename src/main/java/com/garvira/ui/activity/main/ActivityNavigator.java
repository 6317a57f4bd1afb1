/*
 * Opens the app's feature screens from an activity. Clean, boost, battery and CPU entries also run
 * onFeatureEntered, which updates first-use preference flags and preloads ads. Boost and battery
 * show their "already done" screen instead when BoostHelper reports the task as done. App manager,
 * settings and the ignore list only start their activity.
 */
package com.garvira.ui.activity.main;

import android.app.Activity;
import android.content.Intent;

import com.ralrobex.ad.AdController;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.InnerAdConfigBean;
import com.ralrobex.function.appmanager.activity.AppManagerActivity;
import com.ralrobex.function.battery.activity.AlreadyBatteryDoneActivity;
import com.ralrobex.function.battery.activity.BatteryMainActivity;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.activity.AlreadyBoostDoneActivity;
import com.ralrobex.function.boost.activity.BoostMainActivity;
import com.ralrobex.function.boost.activity.IgnoreListActivity;
import com.ralrobex.function.clean.activity.CleanMainActivity;
import com.ralrobex.function.cpu.activity.CpuActivityStarter;
import com.ralrobex.function.menu.activity.MenuSettingV2Activity;
import com.ralrobex.model.LauncherModel;

public class ActivityNavigator {

    public static void openCleanMain(Activity context, int from) {
        Intent cleanIntent = CleanMainActivity.createIntent(context, from);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task come forward, and the
        // activities above it are dropped, so repeated taps do not stack copies.
        cleanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(cleanIntent);

        onFeatureEntered(context);
    }

    public static void openBoost(Activity context, float ram, int pluginType, int event) {
        // Done boost goes to the done screen; otherwise the main boost screen gets ram, pluginType
        // and event. onFeatureEntered runs in both cases.
        if (BoostHelper.getInstance().isBoostDone()) {
            AlreadyBoostDoneActivity.start(context);
        } else {
            Intent intent = BoostMainActivity.createIntent(context, ram, pluginType, event);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        onFeatureEntered(context);
    }

    public static void openBattery(Activity context, float ram, int pluginType, int event) {
        if (BoostHelper.getInstance().isBatteryDone()) {
            AlreadyBatteryDoneActivity.launch(context);
        } else {
            Intent intent = BatteryMainActivity.createIntent(context, ram, pluginType, event);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        onFeatureEntered(context);

    }

    public static void openAppManager(Activity context, int from) {
        Intent intent = AppManagerActivity.createIntent(context, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openCpu(Activity context) {
        CpuActivityStarter.start(context);

        onFeatureEntered(context);
    }

    public static void openSettings(Activity context) {
        context.startActivity(new Intent(context, MenuSettingV2Activity.class));
    }

    public static void openIgnoreList(Activity context, int intentType) {
        context.startActivity(IgnoreListActivity.createIntent(context,intentType));
    }

    /**
     * The first call flips key_first_enter_fun to false and every later call sets
     * key_first_auto_boost_ad to false. So the flag key_first_auto_boost_ad is cleared on the
     * second feature entry and after.
     */
    private static void onFeatureEntered(Activity context) {
        if (LauncherModel.getInstance().getPreferences().getBoolean("key_first_enter_fun", true)) {
            LauncherModel.getInstance().getPreferences().putBoolean("key_first_enter_fun", false);
        } else {
            LauncherModel.getInstance().getPreferences().putBoolean("key_first_auto_boost_ad", false);
        }

        // Preloads ad slot 5 with no listener, then slot 4 gated by the done-banner dilution from
        // the inner-ad config.
        AdController.INSTANCE.loadAd(context, 5, null);
        InnerAdConfigBean adConfigBean = (InnerAdConfigBean) ConfigManager.getInstance().getConfig(ConfigManager.INNER_AD);
        AdController.INSTANCE.loadIfEligible(context, 4, adConfigBean.getDoneBannerDilution(), true, null);
    }
}
