/*
 * Sends user-present, power-connected, Wi-Fi state and package add/remove broadcasts to the ad
 * receiver. It checks which ad module each one loads and which activity's content the ad view
 * lands in. setUp turns on the unlock, Wi-Fi, install and charging triggers in config 854 with
 * zero gaps and turns uninstall off. The single test depends on its order: the receiver's Wi-Fi
 * flag and the content view's children carry from one step to the next.
 */
package com.ralrobex.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.ExternalAdConfigBean;

import com.ralrobex.config.TestConfigs;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ADBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestConfigs.reset();
        // The config object is changed in place, and the receiver is expected to read these values
        // when broadcasts arrive.
        ExternalAdConfigBean config = (ExternalAdConfigBean) ConfigManager.getInstance().getConfig(854);
        config.setUnlock(true);
        config.setWifiCheck(true);
        config.setInstallClean(true);
        config.setChargeOptimization(true);
        config.setUninstall(false);
        config.setUnlockGap(0);
        config.setWifiGap(0);
    }

    @After
    public void tearDown() throws Exception {
        TestConfigs.reset();
    }

    @Test
    public void eventsLoadTheirAdForTheActivityInFront() throws Exception {
        // No activity exists yet, so the unlock broadcast loads nothing for module 9.
        assertFalse(loads(new Intent(Intent.ACTION_USER_PRESENT), 9));
        ViewGroup content = Robolectric.buildActivity(android.app.Activity.class).setup().get()
                .findViewById(android.R.id.content);
        // Once an activity is resumed, the same broadcast loads module 9 and adds exactly one
        // container to that activity's content view.
        assertTrue(loads(new Intent(Intent.ACTION_USER_PRESENT), 9));
        assertEquals(1, content.getChildCount());
        ViewGroup adContainer = (ViewGroup) content.getChildAt(0);
        // Clicking the container's first child removes the whole container from the content view.
        adContainer.getChildAt(0).performClick();
        assertEquals(0, content.getChildCount());
        // Charging loads module 15. That ad is dismissed through the view whose text contains
        // "Close", which again leaves the content empty.
        assertTrue(loads(new Intent(Intent.ACTION_POWER_CONNECTED), 15));
        ArrayList<View> close = new ArrayList<>();
        content.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertEquals(0, content.getChildCount());
        ADBroadcastReceiver receiver = null;
        // Finds the receiver registered at runtime for network state changes so its wifiConnected
        // field can be checked. If more than one matches, the last one wins.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                receiver = (ADBroadcastReceiver) w.getBroadcastReceiver();
            }
        }
        assertFalse(receiver.wifiConnected);
        // Only the change to connected loads module 8. A second connected broadcast loads nothing,
        // and a disconnect loads nothing but clears the flag.
        assertTrue(loads(wifi(true), 8));
        assertTrue(receiver.wifiConnected);
        assertFalse(loads(wifi(true), 8));
        assertFalse(loads(wifi(false), 8));
        assertFalse(receiver.wifiConnected);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x.y"));
        // new Intent(added) copies the intent, so the replacing extra is set only on the copy. A
        // package update loads nothing, while the fresh install on the next line loads module 7.
        assertFalse(loads(new Intent(added).putExtra(Intent.EXTRA_REPLACING, true), 7));
        assertTrue(loads(added, 7));
        // Removes the install ad so the count check after the uninstall event sees only what that
        // event added.
        content.removeAllViews();
        // Uninstall was turned off in setUp, so module 6 stays empty and no view is added.
        assertFalse(loads(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:x.y")), 6));
        assertEquals(0, content.getChildCount());
    }

    /**
     * Clears the shared ad cache, sends the broadcast and runs the main looper. It returns true
     * only if the given module id gained an entry.
     */
    private boolean loads(Intent intent, int moduleId) throws Exception {
        TestConfigs.adCache().clear();
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return TestConfigs.adCache().get(moduleId) != null;
    }

    /**
     * Builds a network-state intent carrying a TYPE_WIFI NetworkInfo with subtype 0, marked
     * available, in either the connected or the disconnected state.
     */
    private static Intent wifi(boolean connected) {
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
