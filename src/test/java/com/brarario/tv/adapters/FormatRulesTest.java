/*
 * Plain JUnit tests, without Robolectric, that pin the text DurationFormatter gives for
 * milliseconds and the string HexUtils gives for bytes.
 */
package com.brarario.tv.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FormatRulesTest {

    @Test
    public void durationShowsHoursAndPaddedMinutesOrMinutesAlone() {
        // 3725000 ms is 1 h 2 min 5 s: the seconds are dropped and the minutes padded to two
        // digits.
        assertEquals("1h, 02 min.", DurationFormatter.formatDuration(3725000));
        // Under a minute shows "0 min.", while exactly 0 gives the empty string.
        assertEquals("0 min.", DurationFormatter.formatDuration(59000));
        assertEquals("", DurationFormatter.formatDuration(0));
    }

    @Test
    public void hexIsUpperCaseHighNibbleFirstWithoutSignExtension() {
        // 0xA0 and -1 are negative as bytes, yet they must come out as "A0" and "FF", not
        // sign-extended.
        assertEquals("1FA0FF", HexUtils.toHex(new byte[]{0x1F, (byte) 0xA0, -1}));
        assertNull(HexUtils.toHex(null));
    }
}
