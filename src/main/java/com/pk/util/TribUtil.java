/*
 * Provides null-safe equality and a long date-time label that follows the device's 12- or 24-hour
 * setting.
 */
package com.pk.util;

import android.text.format.DateFormat;

import com.pk.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TribUtil
{
    /**
     * True for the same reference, including two nulls. False when exactly one is null. Otherwise
     * the answer comes from first.equals.
     */
    public static <T> boolean equals(T first, T second)
    {
        if ((first == null && second == null) || first == second)
        {
            return true;
        }

        if (first == null || second == null)
        {
            return false;
        }

        return first.equals(second);
    }

    public static String formatLong(Date date)
    {
        // Locale.US keeps month names and AM/PM in English whatever the device language.
        return new SimpleDateFormat(DateFormat.is24HourFormat(App.get()) ? "H:mm, MMM d yyyy" : "h:mm a, MMM d yyyy", Locale.US).format(date);
    }
}
