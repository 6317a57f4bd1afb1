/*
 * Reads optional integers from any object. isNumeric strips all whitespace from toString() and
 * accepts an optional minus sign followed by digits. parseInteger returns the parsed value, or the
 * given default.
 */
package com.sdk.buychannel_zh.util;

import java.util.regex.Pattern;

public class NumberUtils {

    public static Integer parseInteger(Object obj, Integer value) {
        try {
            if (obj == null || !isNumeric(obj)) {
                return value;
            }
            String val = obj.toString().replaceAll("(\\s)", "");
            if (val.length() > 0) {
                // "99999999999" passes isNumeric but is outside int range. Integer.valueOf then
                // throws, the exception is swallowed, and the default is returned.
                value = Integer.valueOf(val);
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    public static boolean isNumeric(Object obj) {
        if (obj == null) {
            return false;
        }
        String str = obj.toString().replaceAll("(\\s)", "");
        String regex = "([-]?[\\d]+)";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }
}
