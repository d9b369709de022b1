/*
 * Static helpers that turn timestamps into text. getTimeAgo and getDateFromTimestamp accept
 * seconds or milliseconds: any value below 10^12 is taken as seconds and multiplied by 1000.
 * getYear and MonthYear always treat their input as seconds and format in GMT. getDifferencesYear
 * and getRemainingMonth split a span given in seconds into years and leftover months.
 */
package com.smart.qrcodescan.qrcodereader;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Time {

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public static final String DateFormat = "dd-MMM-yyyy";
    public final static String MonthYear = "MMM yyyy";
    public final static String YEAR = "yyyy";

    /**
     * Example: a time 75 minutes old lands in the 50 to 90 minute band and yields "an hour ago";
     * 200 minutes gives "3 hours ago" by integer division.
     */
    public static String getTimeAgo(long time, Context ctx) {

        // values in seconds are converted to milliseconds
        time = time < 1000000000000L ? time * SECOND_MILLIS : time;

        long now = System.currentTimeMillis();

        String strDate = null;
        // Future or non-positive times give null instead of a string.
        if (time > now || time <= 0) {
            return null;
        }

        // TODO: localize
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            strDate = "Just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            strDate = "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            strDate = diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            strDate = "an hour ago";
        } else if (diff < DAY_MILLIS) {
            strDate = diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            strDate = "Yesterday";
        } else {

            // Spans from 48 hours up to just under 4 days read "2 days ago" or "3 days ago";
            // longer ones show the date as dd-MMM-yyyy.
            if (diff / DAY_MILLIS < 4) {
                strDate = diff / DAY_MILLIS + " days ago";
            } else {
                strDate = getDateFromTimestamp(time, DateFormat);
            }
        }

        return strDate;
    }

    public static String getYear(long timestamp) {

        SimpleDateFormat formatter = new SimpleDateFormat(YEAR);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date fromunixtimeStampdate = new Date(timestamp * SECOND_MILLIS);

        return formatter.format(fromunixtimeStampdate);

    }


    public static String MonthYear(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat(MonthYear);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date fromunixtimeStampdate = new Date(timestamp * SECOND_MILLIS);
        return formatter.format(fromunixtimeStampdate);

    }

    public static int getDifferencesYear(long timestampstart, long timestampend) {
        // Seconds are turned into minutes; 525600 is 365*24*60, the minutes in a 365-day year.
        // Example: 40,000,000 seconds is 666,666 minutes, which gives 1.
        long starttime = timestampstart / 60;
        long endtime = timestampend / 60;

        long difference = endtime - starttime;

        int totalyear = 0;
        if (difference > 0) {

            if (difference > 525600) {
                // year calculation
                totalyear = ((int) difference / 525600);

            }
        }

        return totalyear;
    }

    public static int getRemainingMonth(long timestampstart, long timestampend) {
        long starttime = timestampstart / 60;
        long endtime = timestampend / 60;

        long difference = endtime - starttime;

        int totalMonth = 0;
        if (difference > 0) {

            // month calculation
            totalMonth = ((int) (difference % 525600) / 43800);

        }

        return totalMonth;
    }

    public static String getDateFromTimestamp(long timestamp, String dateFormat) {

        // Timestamps that are zero or negative return an empty string; all others are formatted in
        // the device's default time zone.
        timestamp = timestamp < 1000000000000L ? timestamp * SECOND_MILLIS : timestamp;

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getDefault());
        Date milidate = null;
        String s = "";
        if (timestamp > 0) {
            milidate = new Date(timestamp);
            s = sdf.format(milidate);

        }
        return s;
    }


}
