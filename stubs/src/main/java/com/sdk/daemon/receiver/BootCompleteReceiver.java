// Stand-in for the keep-alive (daemon) library's boot receiver: starts the daemon on each wake-up broadcast.
package com.sdk.daemon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdk.daemon.DaemonClient;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DaemonClient.getInstance().start(context);
    }
}
