/*
 * Checks how ConfigManager serves config beans by id, from a cached JSON string in prefs when one
 * exists and from defaults otherwise, and how each bean parses its JSON. The beans live in
 * ConfigManager across tests, so TestConfigs.reset runs before and after each one.
 */
package com.ralrobex.config;

import static org.junit.Assert.*;

import com.garvira.application.SecureApplication;
import com.ralrobex.lockscreen.LockScreenManager;
import com.ralrobex.util.prefs.SharedPrefs;

import java.util.*;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final ConfigManager cm = ConfigManager.getInstance();

    @Before
    @After
    public void reset() throws Exception {
        TestConfigs.reset();
    }

    private static JSONArray json(String s) throws Exception {
        // Single quotes become double quotes so JSON can be written inline.
        return new JSONArray(s.replace('\'', '"'));
    }

    @Test
    public void getConfigFromCacheElseDefaults() throws Exception {
        SharedPrefs prefs = SharedPrefs.getInstance(SecureApplication.getAppContext());
        prefs.putString("key_inner_ad_config_cache", "[{\"launching_popup\":1}]");
        // With a cache entry, 855 parses it: launching_popup 1 is on, the absent opening_ad is
        // off, and a second call returns the same bean.
        InnerAdConfigBean inner = (InnerAdConfigBean) cm.getConfig(855);
        assertTrue(inner.getLaunchingPopup() && !inner.getOpeningAd() && inner == cm.getConfig(855));
        ExternalAdConfigBean ext = (ExternalAdConfigBean) cm.getConfig(854);
        // Without a cache, 854 has battery gap 5; 853 gives the lock screen bean, and an unknown
        // id gives null.
        assertTrue(ext.getBatteryGap() == 5 && cm.getConfig(853) instanceof LockScreenConfigBean && cm.getConfig(852) == null);
        cm.updateConfig(854, json("[{'battery_gap':9}]"));
        // updateConfig changes the bean already handed out and stores the raw JSON under the
        // external cache key.
        assertEquals(9, ext.getBatteryGap());
        assertEquals("[{\"battery_gap\":9}]", prefs.getString("key_external_ad_config_cache", null));
    }

    @Test
    public void innerAdParseRules() throws Exception {
        InnerAdConfigBean b = new InnerAdConfigBean();
        b.parseConfig(json("[{'opening_ad':1,'done_banner':'1','done_fullscreen':2,'launching_popup_dilution':2}]"));
        // Only the value 1, as a number or a string, switches a flag on; 2 or an absent key leaves
        // it off.
        assertTrue(b.getOpeningAd() && b.getDoneBanner() && !b.getDoneFullscreen() && !b.getLaunchingFullscreen());
        // A dilution reads as its value plus one: 2 gives 3, and an absent one gives 1.
        assertEquals("3 1", b.getLaunchingPopupDilution() + " " + b.getDoneBannerDilution());
        b.parseConfig(json("[7]"));
        // An entry that is not an object leaves the earlier values in place.
        assertTrue(b.getOpeningAd());
        Set<Integer> seen = new TreeSet<>();
        // A fractional dilution lands on either neighbour before the plus one, so 0.5 yields 1 or
        // 2 across repeated parses.
        for (int i = 0; i < 200; i++, seen.add(b.getDoneBannerDilution())) b.parseConfig(json("[{'done_banner_dilution':0.5}]"));
        assertEquals("[1, 2]", seen.toString());
    }

    @Test
    public void externalAdParseRules() throws Exception {
        ExternalAdConfigBean b = new ExternalAdConfigBean();
        b.parseConfig(json("[{'wifi_check':1,'unlock':'1','battery_optimization':true,'wifi_gap':30,"
                + "'popup_area':1,'ad_area':'1','unlock_dilution':2,'ad_refresh':0}]"));
        // Boolean true does not count as 1, so battery_optimization stays off.
        assertTrue(b.getWifiCheck() && b.getUnlock() && !b.getBatteryOptimization() && b.getPopupArea() && b.getAdArea());
        // A parse without battery_gap leaves it at 0, unlike the 5 a fresh bean from getConfig
        // has.
        assertEquals("30 0 3 1", b.getWifiGap() + " " + b.getBatteryGap() + " " + b.getUnlockDilution() + " " + b.getWifiCheckDilution());
        assertFalse(b.getAdRefresh());
        b.parseConfig(json("[{}]"));
        // An empty object restores defaults: ad_refresh back on and wifi_check off.
        assertTrue(b.getAdRefresh() && !b.getWifiCheck());
        Set<Integer> seen = new TreeSet<>();
        for (int i = 0; i < 300; i++, seen.add(b.getBatteryOptDilution())) b.parseConfig(json("[{'battery_opt_dilution':2.3}]"));
        // 2.3 becomes 2 or 3, then plus one.
        assertEquals("[3, 4]", seen.toString());
    }

    @Test
    public void lockScreenParseRules() throws Exception {
        LockScreenConfigBean b = new LockScreenConfigBean();
        b.parseConfig(json("[{'clean_lockscreen':'1','charge_lockscreen':'true'}]"));
        LockScreenManager m = LockScreenManager.getInstance();
        // The text 'true' is not 1. The manager's answers for lockers 1 and 2 follow the clean and
        // charge flags just parsed.
        assertTrue(b.getCleanLockscreen() && !b.getChargeLockscreen() && m.isLockerEnabled(1) && !m.isLockerEnabled(2));
        b.parseConfig(json("[{'clean_lockscreen':0,'charge_lockscreen':1}]"));
        assertTrue(!m.isLockerEnabled(1) && m.isLockerEnabled(2));
    }
}
