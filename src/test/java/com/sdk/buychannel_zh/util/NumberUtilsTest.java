/*
 * Checks NumberUtils.parseInteger: spaces inside a string are dropped and a Long converts, while
 * null, a plus sign, a decimal, empty text or a number beyond int range return the fallback.
 */
package com.sdk.buychannel_zh.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilsTest {
    @Test
    public void parseIntegerStripsSpacesAndFallsBackOnNonIntegers() {
        assertEquals(Integer.valueOf(12), NumberUtils.parseInteger(" 1 2", 0));
        assertEquals(Integer.valueOf(-7), NumberUtils.parseInteger(-7L, 0));
        for (Object bad : new Object[]{null, "+5", "1.0", "", "9999999999"}) {
            // String.valueOf turns each bad input into the failure message, so a failing case is
            // named, with "null" for the null entry.
            assertEquals(String.valueOf(bad), Integer.valueOf(4), NumberUtils.parseInteger(bad, 4));
        }
    }
}
