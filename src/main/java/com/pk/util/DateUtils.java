/*
 * Converts date strings between the SimpleDateFormat patterns declared below, always with
 * Locale.US, and derives values from the device clock: a Monday-based weekday index, a date some
 * days ahead, and a short age label for GMT timestamps. Each call builds its own formatter. Parse
 * failures are swallowed and show up as the unchanged input or as null.
 */
package com.pk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils
{
    public static final String LONG_FORMAT = "h:mm a, MMM d yyyy";
    public static final String SHORT_FORMAT = "MMM d, yyyy";
    public static final String WEATHER_OUT_FORMAT = "EEE MM/dd";
    public static final String IN_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String WEATHER_IN_FORMAT = "MM/dd/yyyy hh:mm:ss aa";
    public static final String ALERT_IN_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /**
     * Parsing and formatting both use the device's default time zone, so the wall-clock fields
     * carry over without shifting. Input that does not match inFormat comes back unchanged.
     */
    public static String formatDate(String date, String inFormat, String outFormat)
    {
        try
        {
            SimpleDateFormat inFormatter = new SimpleDateFormat(inFormat, Locale.US);
            Date dateTime = inFormatter.parse(date);
            SimpleDateFormat outFormatter = new SimpleDateFormat(outFormat, Locale.US);
            return outFormatter.format(dateTime);
        }
        catch (ParseException e)
        {
            return date;
        }
    }

    /**
     * Reads the input as GMT but formats in the default zone, so the result is shifted to local
     * time. Input that does not parse comes back unchanged.
     */
    public static String formatDateGMT(String date, String inFormat, String outFormat)
    {
        try
        {
            SimpleDateFormat inFormatter = new SimpleDateFormat(inFormat, Locale.US);
            inFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateTime = inFormatter.parse(date);
            SimpleDateFormat outFormatter = new SimpleDateFormat(outFormat, Locale.US);
            return outFormatter.format(dateTime);
        }
        catch (ParseException e)
        {
            return date;
        }
    }

    /**
     * Returns null instead of throwing when the string does not match IN_FORMAT.
     */
    public static Date parseDate(String date)
    {
        Date dateTime = null;
        try
        {
            SimpleDateFormat inFormatter = new SimpleDateFormat(IN_FORMAT, Locale.US);
            dateTime = inFormatter.parse(date);
        }
        catch (ParseException ignored)
        {
        }
        return dateTime;
    }

    public static int getTodaysDayIndexInWeek()
    {
        Calendar currentDate = Calendar.getInstance();

        // Monday is 'index' 0
        int index = (currentDate.get(Calendar.DAY_OF_WEEK) - 2) % 7;
        // Calendar numbers Sunday 1 through Saturday 7. Monday gives 0 and Saturday 5, but Sunday
        // gives -1 because Java's % keeps the sign, and adding 7 maps it to 6.
        if (index < 0)
        {
            index += 7;
        }
        return index;
    }

    public static String formatFutureDate(int days, String format)
    {
        Calendar date = Calendar.getInstance();
        // Subtracting one makes days count inclusively: 1 gives today, 2 tomorrow and 0 yesterday.
        date.add(Calendar.DAY_OF_YEAR, days - 1);

        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        return formatter.format(date.getTime());
    }

    /**
     * Gives an age label for a GMT creation time in IN_FORMAT, or null when the time is too old or
     * cannot be parsed.
     */
    public static String getTimeSinceCreatedGMT(String created)
    {
        String timeSinceCreated = null;
        try
        {
            SimpleDateFormat inFormatter = new SimpleDateFormat(IN_FORMAT, Locale.US);
            inFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date createdDate = inFormatter.parse(created);
            Date newDate = new Date();

            long diff = newDate.getTime() - createdDate.getTime();
            // Both conversions truncate, so 2 h 59 min gives hours 2 and minutes 179.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            long hours = TimeUnit.MILLISECONDS.toHours(diff);

            // Three or more whole hours gives no label. Under an hour shows minutes, such as "45
            // min ago". One or two hours shows the hour count, so 2 h 59 min reads "2 hr ago".
            if (hours > 2)
            {
                timeSinceCreated = null;
            }
            else if (hours == 0)
            {
                timeSinceCreated = minutes + " min ago";
            }
            else
            {
                timeSinceCreated = hours + " hr ago";
            }
        }
        catch (ParseException ignored)
        {
        }

        return timeSinceCreated;
    }
}
