/*
 * Runs one fetch round at once, then registers itself with AlarmScheduler to repeat on an
 * elapsed-realtime alarm. Each round adds one Volley JsonArrayRequest per config id to the shared
 * request queue. Each success goes straight to ConfigManager.updateConfig with that request's id;
 * failures are only logged, with the id.
 */
package com.ralrobex.manager;

import android.app.AlarmManager;
import android.os.SystemClock;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.garvira.application.FullAppDelegate;
import com.garvira.application.SecureApplication;
import com.ralrobex.alarm.AlarmScheduler;
import com.ralrobex.alarm.AlarmTask;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.util.Logger;

import cleanmaster.cleanupspeedup.R;

/**
 * Fetches the AB configs (lock screen, external ads, inner ads) from the AB server now and every
 * few hours, and hands each array to ConfigManager, which caches and parses it.
 */
public class AbTestScheduleTaskManager implements AlarmTask {

    static final int[] CONFIG_IDS = {ConfigManager.LOCK_SCREEN, ConfigManager.EXTERNAL_AD, ConfigManager.INNER_AD};
    /**
     * 4 × 3,600,000 ms = 14,400,000 ms between rounds.
     */
    static final long INTERVAL_MS = 4 * AlarmManager.INTERVAL_HOUR;

    private static AbTestScheduleTaskManager instance;

    public static synchronized AbTestScheduleTaskManager getInstance() {
        if (instance == null) {
            instance = new AbTestScheduleTaskManager();
        }
        return instance;
    }

    public void start() {
        execute();
        // ELAPSED_REALTIME does not wake the device. The first repeat is set one interval after
        // the immediate run above.
        AlarmScheduler.getInstance().schedule(this, AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + INTERVAL_MS, INTERVAL_MS);
    }

    @Override
    public void execute() {
        RequestQueue queue = FullAppDelegate.getRequestQueue();
        String url = SecureApplication.getAppContext().getString(R.string.ab_server_url);
        for (final int id : CONFIG_IDS) {
            // Each request URL is the configured base plus "?sid=" and the id. The id is captured
            // per loop pass, so each callback reports its own id.
            queue.add(new JsonArrayRequest(url + "?sid=" + id,
                    response -> ConfigManager.getInstance().updateConfig(id, response),
                    error -> Logger.error("AbTestScheduleTaskManager", "sid " + id + ": " + error)));
        }
    }
}
