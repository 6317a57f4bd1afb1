/*
 * Checks the keep-alive pairing. Creating GuardService starts VService, and creating VService
 * starts GuardService. The boot broadcast, the power-connected broadcast and the two daemon
 * receivers each start one service of the pair. started() clears the recorded service starts, runs
 * one action, drains the main looper and returns the class name of the first service started, or
 * null if none was.
 */
package com.ralrobex.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralrobex.receiver.DaemonAidReceiver;
import com.ralrobex.receiver.DaemonMainReceiver;
import com.ralrobex.receiver.VService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuardServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void keepAliveServicesAndReceiversStartTheirPartner() {
        String guard = GuardService.class.getName(), partner = VService.class.getName();
        assertEquals(partner, started(() -> Robolectric.buildService(GuardService.class).create()));
        assertEquals(guard, started(() -> Robolectric.buildService(VService.class).create()));
        assertEquals(guard, started(() -> app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED))));
        // Both daemon receivers are called directly with an empty intent, so they start their
        // service whatever the action. The main one leads to GuardService and the aid one to
        // VService.
        assertEquals(guard, started(() -> new DaemonMainReceiver().onReceive(app, new Intent())));
        assertEquals(partner, started(() -> new DaemonAidReceiver().onReceive(app, new Intent())));
        assertEquals(guard, started(() -> app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED))));
    }

    private String started(Runnable action) {
        shadowOf(app).clearStartedServices();
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first service started is compared. Any later starts from the same action are
        // not checked.
        Intent next = shadowOf(app).getNextStartedService();
        return next == null ? null : next.getComponent().getClassName();
    }
}
