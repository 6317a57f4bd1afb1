/*
 * Checks that under Robolectric OaidHelper.checkInit returns false and sends its callback one
 * text: support false, then the UDID, OAID, VAID and AAID, each empty.
 */
package com.sdk.buychannel_zh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {
    @Test
    public void unsupportedDeviceFailsInitAndReportsItsIds() {
        // The one-slot array lets the lambda keep the message, since a lambda cannot assign a
        // local variable.
        String[] msg = new String[1];
        assertFalse(new OaidHelper(m -> msg[0] = m).checkInit(RuntimeEnvironment.getApplication()));
        assertEquals("support: false\nUDID: \nOAID: \nVAID: \nAAID: \n", msg[0]);
    }
}
