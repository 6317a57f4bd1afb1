// Stand-in for the keep-alive (daemon) library: keeps the configuration and starts the configured
// main-process service.
package com.sdk.daemon;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DaemonClient {

    private static final DaemonClient INSTANCE = new DaemonClient();

    private DaemonConfiguration configuration;
    private boolean debug;

    public static DaemonClient getInstance() {
        return INSTANCE;
    }

    public void enableDebug() {
        debug = true;
    }

    public void init(DaemonConfiguration configuration) {
        this.configuration = configuration;
    }

    public DaemonConfiguration getConfiguration() {
        return configuration;
    }

    public void start(Context context) {
        if (configuration == null) {
            return;
        }
        try {
            context.startService(new Intent().setClassName(context.getPackageName(), configuration.persistentNames.serviceName));
        } catch (RuntimeException e) {
            // background start limits of newer Android
            if (debug) {
                Log.w("DaemonClient", "start failed: " + e);
            }
        }
    }
}
