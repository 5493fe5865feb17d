package com.papyrus.util;

import java.util.Calendar;
import java.util.Date;

/**
 * The calendar time between two dates, as whole years, then months, days, hours and minutes. A
 * start after the end gives all zeros.
 */
public class DateDelta {

    public int years;
    public int months;
    public int days;
    public int hours;
    public int minutes;

    public static DateDelta create(Date from, Date to) {
        DateDelta delta = new DateDelta();
        if (from == null || to == null || from.after(to)) {
            return delta;
        }
        Calendar cursor = Calendar.getInstance();
        cursor.setTime(from);
        delta.years = step(cursor, to, Calendar.YEAR);
        delta.months = step(cursor, to, Calendar.MONTH);
        delta.days = step(cursor, to, Calendar.DAY_OF_MONTH);
        long rest = to.getTime() - cursor.getTimeInMillis();
        delta.hours = (int) (rest / 3600000L);
        delta.minutes = (int) (rest % 3600000L / 60000L);
        return delta;
    }

    /**
     * Moves the cursor on by whole units while it stays at or before the end, and counts them.
     */
    private static int step(Calendar cursor, Date end, int field) {
        int count = 0;
        while (true) {
            Calendar next = (Calendar) cursor.clone();
            next.add(field, 1);
            if (next.getTime().after(end)) {
                return count;
            }
            cursor.setTime(next.getTime());
            count++;
        }
    }
}
