package com.beltenor.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day arithmetic on "yyyy-MM-dd" dates (membership expiry, crash-log age, ad end times). */
public final class DateUtil {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private DateUtil() {
    }

    /** The date offset days from today, as "yyyy-MM-dd". */
    public static String getOtherDay(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(calendar.getTime());
    }

    /** Whole days from the first date to the second (positive when the second is later); 0 if either does not parse. */
    public static int getIntervalDays(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.US);
            Date start = format.parse(from);
            Date end = format.parse(to);
            return (int) Math.round((end.getTime() - start.getTime()) / 86_400_000.0);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Whole minutes from the second time to the first (ms). */
    public static long getDifferenceMinutes(long end, long start) {
        return (end - start) / 60_000L;
    }
}
