package com.ralrobex.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.service.GuardService;

/**
 * Network, power and package broadcasts wake the app: the keep-alive service is started again.
 */
public class FloatServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GuardService.startPartner(context, GuardService.getStartIntent(context));
    }
}
