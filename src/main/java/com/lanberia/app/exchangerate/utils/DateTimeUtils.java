/*
 * Joda-Time helpers for printing dates and for building DateTime values viewed in UTC. Both
 * getDate variants print with the pattern SharedPrefs currently holds, so a failure while printing
 * is logged and gives an empty string.
 */
package com.lanberia.app.exchangerate.utils;

import com.lanberia.app.exchangerate.model.SharedPrefs;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class DateTimeUtils extends org.joda.time.DateTimeUtils {
    public static final String DATE_FORMAT_DEFAULT = "dd MMM yyyy";
    public static final String DATE_FORMAT_1 = "dd/MM/yyyy";
    public static final String DATE_FORMAT_API = "yyyy-MM-dd";
    public final static String tag = DateTimeUtils.class.getSimpleName();

    public static String getDate(long timestamp) {
        try {
            // new DateTime(timestamp) uses the default time zone, unlike getDateTime, which views
            // the same instant in UTC, so the printed day can differ near midnight.
            return DateTimeFormat.forPattern(SharedPrefs.getInstance().getDateFormat()).print(new DateTime(timestamp));
        } catch (Exception e) {
            Log.e(tag, "getDate", e);
            return "";
        }
    }

    public static String getDateApi(DateTime dateTime) {
        try {
            // Printed in dateTime's own zone, as a four-digit year, month and day joined by
            // hyphens.
            return DateTimeFormat.forPattern(DATE_FORMAT_API).print(dateTime);
        } catch (Exception e) {
            Log.e(tag, "getDateApi", e);
            return "";
        }
    }

    public static DateTime getDateTime(long timestamp) {
        // withZone keeps the instant and only changes the zone used for field values.
        return new DateTime(timestamp).withZone(DateTimeZone.UTC);
    }

    public static DateTime initDateTime() {
        // The current instant, with its fields read in UTC.
        return new DateTime().withZone(DateTimeZone.UTC);
    }

    public static String getDate(DateTime input) {
        try {
            return DateTimeFormat.forPattern(SharedPrefs.getInstance().getDateFormat()).print(input);
        } catch (Exception e) {
            Log.e(tag, "getDate", e);
            return "";
        }
    }
}
