/*
 * Tests the lock-screen switches and the fragments they provide. Config id 853 sets LockHelper's
 * static flags, the settings screen shows them, and values stored in preferences override those
 * flags when initSwitches runs again. The provider's fragments are then attached to a real
 * activity and react to battery and power broadcasts, a fake camera with a flash, and camera
 * launch clicks. Configs are reset before each test because these switches are shared state.
 */
package com.ralrobex.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.cb.locker.LockHelper;
import com.cb.locker.LockerFragmentProvider;
import com.ralrobex.config.ConfigManager;
import com.ralrobex.config.TestConfigs;
import com.ralrobex.function.menu.activity.MenuSettingV2Activity;
import com.ralrobex.model.LauncherModel;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class LockScreenManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LockScreenManager m = LockScreenManager.getInstance();

    @Before
    public void reset() throws Exception {
        TestConfigs.reset();
    }

    @Test
    public void configParseWritesSwitchesStoredValueWinsAndToggleFlips() throws Exception {
        ConfigManager.getInstance().updateConfig(853,
                new JSONArray("[{\"clean_lockscreen\":\"1\",\"charge_lockscreen\":\"0\"}]"));
        // The string values "1" and "0" in the config become the static lock and charging flags.
        assertTrue(LockHelper.isLockEnabled);
        assertFalse(LockHelper.isChargingEnabled);
        MenuSettingV2Activity menu = Robolectric.buildActivity(MenuSettingV2Activity.class).setup().get();
        CompoundButton clean = menu.findViewById(R.id.menu_lock_clean);
        assertTrue(clean.isChecked());
        assertFalse(((CompoundButton) menu.findViewById(R.id.menu_lock_charge)).isChecked());
        // Clicking the clean switch turns lock type 1 off.
        clean.performClick();
        assertFalse(m.isLockerEnabled(1));

        // The static flag is forced on, but initSwitches sets it back to false from the stored
        // value, which shows the stored value wins.
        LockHelper.isLockEnabled = true;
        m.initSwitches(app);
        assertFalse(LockHelper.isLockEnabled);
        // toggleSwitch returns the state before the flip. It returns false while turning type 2 on
        // and stores true under the battery switch key, then returns true while turning it off.
        assertFalse(m.toggleSwitch(2));
        assertTrue(m.isLockerEnabled(2));
        assertTrue(LauncherModel.getInstance().getPreferences().getBoolean("key_lock_screen_battery_switch", false));
        assertTrue(m.toggleSwitch(2));
        assertFalse(m.isLockerEnabled(2));
    }

    @Test
    public void providerFragmentsShowTimeAndBatteryFlashAndCamera() throws Exception {
        m.initSwitches(app);
        LockerFragmentProvider p = LockHelper.getProvider();
        // The provider hands back the same fragment instance on each call, so the instances added
        // below are the ones whose views are read.
        assertSame(p.getLockFragment(), p.getLockFragment());
        assertSame(p.getChargingFragment(), p.getChargingFragment());
        assertTrue(p.getChargingFragment() instanceof BatteryLockScreenFragment);
        // Level 40 on a scale of 100 is shown as "40%" on the lock fragment and is passed as 40 to
        // the charging strings.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, p.getLockFragment())
                .add(android.R.id.content, p.getChargingFragment()).commitNow();
        // Attaching the lock fragment sets the shown flag, and removing it at the end clears the
        // flag.
        assertTrue(m.getLockScreenShown());
        assertTrue(text(p.getLockFragment(), R.id.lock_time).length() > 0);
        assertEquals("40%", text(p.getLockFragment(), R.id.lock_battery));
        assertEquals(app.getString(R.string.lock_not_charging, 40), text(p.getChargingFragment(), R.id.lock_battery));
        // The power-connected broadcast switches the charging fragment from the not-charging text
        // to the charging text once the looper drains.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.lock_charging, 40), text(p.getChargingFragment(), R.id.lock_battery));

        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cc).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // Camera "0" is back facing and has a flash. With the torch turned on first, each flash
        // click flips it: off and then on again.
        shadowOf(cm).addCamera("0", cc);
        cm.setTorchMode("0", true);
        p.getLockFragment().getView().findViewById(R.id.lock_flash).performClick();
        assertFalse(shadowOf(cm).getTorchMode("0"));
        p.getLockFragment().getView().findViewById(R.id.lock_flash).performClick();
        assertTrue(shadowOf(cm).getTorchMode("0"));

        p.getLockFragment().getView().findViewById(R.id.lock_camera).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        // The camera button starts an image capture for a result with request code 7.
        assertEquals(7, r.requestCode);
        a.getSupportFragmentManager().beginTransaction().remove(p.getLockFragment()).commitNow();
        assertFalse(m.getLockScreenShown());
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
