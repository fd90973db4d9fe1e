/* Stand-in for the Brightcove player SDK (not served). */
package com.brightcove.player.util;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
