/*
 * On any broadcast, starts VService through GuardService.startPartner, which swallows a
 * RuntimeException thrown by startService.
 */
package com.ralrobex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.service.GuardService;

/**
 * The ":vprocess" daemon receiver: starts VService.
 */
public class DaemonAidReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GuardService.startPartner(context, new Intent(context, VService.class));
    }
}
