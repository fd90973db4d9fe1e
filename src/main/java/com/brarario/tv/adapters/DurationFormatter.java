package com.brarario.tv.adapters;

import java.util.Formatter;
import java.util.Locale;

/**
 * Collection of methods used to convert duration
 */
public final class DurationFormatter {

    /**
     * Convert duration in milliseconds to time according to pattern
     *
     * @param duration duration in milliseconds
     * @return time formatted by pattern, or an empty string if duration is not positive
     */
    public static String formatDuration(long duration) {
        String result = "";
        if (duration > 0) {
            // Seconds are not shown. 3725000 ms gives 3725 s, which is 1 h, 2 min:
            // "1h, 02 min.".
            long remainingSec = duration / 1000;

            long min = (remainingSec / 60 % 60);
            long hour = (remainingSec / 3600);

            Formatter formatter = new Formatter(Locale.getDefault());

            if (hour > 0) {
                result = formatter.format("%01dh, %02d min.", hour, min).toString();
            } else {
                // Under an hour only minutes are shown, so 59000 ms gives "0 min.".
                result = formatter.format("%01d min.", min).toString();
            }
        }
        return result;
    }

}
