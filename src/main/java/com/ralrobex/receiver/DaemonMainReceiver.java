package com.ralrobex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdk.daemon.DaemonClient;

/**
 * The main process's daemon receiver: starts the configured main-process service.
 */
public class DaemonMainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DaemonClient.getInstance().start(context);
    }
}
