package com.ralrobex.model;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.garvira.application.SecureApplication;
import com.ralrobex.util.prefs.SharedPrefs;

import java.util.Locale;

import cleanmaster.cleanupspeedup.R;

/**
 * The app's model root: its preferences, the home-screen info and the game-boost helper.
 */
public class LauncherModel {

    private static LauncherModel instance;

    private final Context context;
    private final HomeInfo homeInfo = new HomeInfo();
    private final GameBoostHelper gameBoostHelper = new GameBoostHelper();

    private LauncherModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        instance = new LauncherModel(context);
    }

    /** Built on first use when init has not run (the SDK-only delegate never calls it). */
    public static synchronized LauncherModel getInstance() {
        if (instance == null || instance.context != SecureApplication.getAppContext()) {
            init(SecureApplication.getAppContext());
        }
        return instance;
    }

    public void start() {
        homeInfo.refresh();
    }

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public SharedPrefs getPreferences() {
        return SharedPrefs.getInstance(context);
    }

    public GameBoostHelper getGameBoostHelper() {
        return gameBoostHelper;
    }

    /** Locale and orientation the home screen was built for; refreshed on configuration changes. */
    public class HomeInfo {
        public Locale locale;
        public int orientation;

        public void refresh() {
            Configuration config = context.getResources().getConfiguration();
            locale = config.locale;
            orientation = config.orientation;
        }
    }

    public class GameBoostHelper {
        /** Asks the launcher for a game-boost shortcut that opens the app. */
        public void addShortcut() {
            Intent target = SecureApplication.getLaunchIntent(context);
            if (target == null) {
                return;
            }
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra("duplicate", false);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.game_boost_box_shortcut_name));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.game_boost_guide_icon));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
            context.sendBroadcast(shortcut);
        }
    }
}
