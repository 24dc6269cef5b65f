/*
 * Collects Date helpers: truncating to a day, offsets by milliseconds, hours or days, formatting,
 * ISO-style parsing, and bucketing elapsed time into coarse text ranges. The two shared formatters
 * use the default time zone, while parseIsoDate creates its own formatter fixed to UTC. Failures
 * to parse are logged and turn into null results rather than exceptions.
 */
package com.fenlerel.connect.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;


public class DateUtils {

    public static final long MS_IN_ONE_HOUR = 60 * 60 * 1000;

    public static final DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat FORMAT_EXTENDED = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Formats to yyyy-MM-dd and parses back, giving midnight of that day in the formatter's
     * default zone; null is returned if the parse fails.
     */
    public static Date trimHours(Date date) {
        synchronized (FORMAT) {
            String formated = FORMAT.format(date);
            try {
                return DateUtils.FORMAT.parse(formated);
            } catch (ParseException e) {
                UtilLogger.log(e);
                return null;
            }
        }
    }

    /**
     * Returns the signed remaining time as decimal text, so an expiry already passed gives a
     * negative number; a null date gives null.
     */
    public static String getLeftMilliseconds(Date cooldownExpirationDate) {
        if (cooldownExpirationDate == null) {
            return null;
        }

        Date now = new Date();
        long cooldownMillis = cooldownExpirationDate.getTime() - now.getTime();
        return String.valueOf(cooldownMillis);
    }

    public static String getFullFormatedDate(Date date) {
        if (date == null) {
            return null;
        }
        synchronized (FORMAT_EXTENDED) {
            return FORMAT_EXTENDED.format(date);
        }
    }

    /**
     * Plain millisecond arithmetic, so addHours shifts by exact 3600000 ms multiples, while
     * addDays uses Calendar and keeps the wall-clock time across daylight-saving changes.
     */
    public static Date addMilliseconds(Date date, long millis) {
        return new Date(date.getTime() + millis);
    }

    public static Date addHours(Date date, long hours) {
        return new Date(date.getTime() + hours * MS_IN_ONE_HOUR);
    }

    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    public static Date getStartOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * A from value of 0 or less returns an empty string. Otherwise the buckets are tried in order,
     * e.g. 10 days gives days=10 and weeks=1 for 1 week - 2 weeks, 25 days gives weeks=3 for 2
     * weeks - 1 month, and 40 days gives months=1.
     */
    public static String getTimeSinceString(long now, long from) {
        if (from > 0) {
            long diff = now - from;
            long days = diff / (24 * 60 * 60 * 1000);
            long weeks = diff / (7 * 24 * 60 * 60 * 1000);
            // The long literal keeps the 30-day product out of int arithmetic; the smaller day and
            // week products fit in int.
            long months = diff / (30L * 24 * 60 * 60 * 1000);


            if (diff < (24 * 60 * 60 * 1000)) {
                return "< 1 day";
            } else if (days <= 7) {
                return "1 day - 1 week";
            } else if (weeks >= 1 && weeks <= 2) {
                return "1 week - 2 weeks";
            } else if (weeks >= 3 && weeks < 5) {
                return "2 weeks - 1 month";
            } else if (months >= 1 && months <= 3) {
                return "1 month - 3 months";
            } else {
                return "> 3 months";
            }
        }
        return "";
    }

    public static String getNowFormatted() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

    }

    /**
     * Expects yyyy-MM-dd HH:mm:ss text and reads it as UTC, independent of the default zone;
     * unparseable input is logged with the text and yields null.
     */
    public static Date parseIsoDate(String isoDate) {
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            return df.parse(isoDate);
        } catch (ParseException e) {
            UtilLogger.log("failed to parse iso date", e, isoDate);
            return null;
        }
    }

}
