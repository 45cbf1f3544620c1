/*
 * Formats a message or conversation time compactly, relative to the current date, using the
 * device's default locale.
 */
package com.ixvaren.everlasting_love.common.tencent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /** "HH:mm" for today, "MM/dd" for an earlier day of this year, else "yyyy/MM/dd". */
    public static String getTimeFormatText(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = "yyyy/MM/dd";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Day of year is compared only after the years match, so the same date one year
            // earlier stays yyyy/MM/dd.
            pattern = now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM/dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
