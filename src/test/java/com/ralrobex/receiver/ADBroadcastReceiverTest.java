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
import android.util.SparseArray;

import com.ralrobex.ad.AdController;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.ExternalAdConfigBean;

import java.lang.reflect.Field;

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
    private ExternalAdConfigBean config;

    @Before
    public void setUp() throws Exception {
        config = (ExternalAdConfigBean) ConfigManager.getInstance().getConfig(854);
        config.setUnlock(true);
        config.setWifiCheck(true);
        config.setInstallClean(true);
        config.setUnlockGap(0);
        config.setWifiGap(0);
        clearAds();
    }

    @After
    public void tearDown() throws Exception {
        config.resetDefaults();
        clearAds();
    }

    @Test
    public void eventsLoadTheirAdForTheActivityInFront() throws Exception {
        assertFalse(loads(new Intent(Intent.ACTION_USER_PRESENT), 9));
        Robolectric.buildActivity(android.app.Activity.class).setup();
        assertTrue(loads(new Intent(Intent.ACTION_USER_PRESENT), 9));
        ADBroadcastReceiver receiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                receiver = (ADBroadcastReceiver) w.getBroadcastReceiver();
            }
        }
        assertFalse(receiver.wifiConnected);
        assertTrue(loads(wifi(true), 8));
        assertTrue(receiver.wifiConnected);
        assertFalse(loads(wifi(true), 8));
        assertFalse(loads(wifi(false), 8));
        assertFalse(receiver.wifiConnected);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x.y"));
        assertFalse(loads(new Intent(added).putExtra(Intent.EXTRA_REPLACING, true), 7));
        assertTrue(loads(added, 7));
        assertFalse(loads(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:x.y")), 6));
    }

    private boolean loads(Intent intent, int moduleId) throws Exception {
        clearAds();
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return AdController.INSTANCE.getLoadedAd(moduleId, false) != null;
    }

    private static Intent wifi(boolean connected) {
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static void clearAds() throws Exception {
        Field f = AdController.class.getDeclaredField("adCache");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(null)).clear();
    }
}
