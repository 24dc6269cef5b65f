/*
 * Formats a millisecond duration as an ISO 8601 style period string and describes reporting
 * ranges. Period holds start and end epoch milliseconds with Date views. CommonPeriod computes a
 * Period from the current clock in the default time zone each time getAsPeriod is called. Periods
 * use 30-day months and 12-month years, so they are approximations rather than calendar-exact.
 */
package com.fenlerel.connect.common.util;

import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
    public static String to8601Period(long milliseconds) {
        // Each step divides the running value and keeps the remainder, cascading ms, seconds,
        // minutes, hours, 30-day months and 12-month years; e.g. 90061000 gives s=1, m=1, h=1, d=1
        // and the result P1DT1H1M1S.
        long ms = milliseconds % 1000;
        long s = (milliseconds /= 1000) % 60;
        long m = (milliseconds /= 60) % 60;
        long h = (milliseconds /= 60) % 24;
        long d = (milliseconds /= 24) % 30;
        long mon = (milliseconds /= 30) % 12;
        long y = milliseconds / 12;
        StringBuilder ret = new StringBuilder("P");
        if (y != 0) {
            ret.append(y);
            ret.append('Y');
        }
        if (mon != 0) {
            ret.append(mon);
            ret.append('M');
        }
        if (d != 0) {
            ret.append(d);
            ret.append('D');
        }
        // Whole-day values stop here: 86400000 returns P1D. The length check keeps zero from
        // returning a bare P.
        if (ret.length() > 1 && h == 0 && m == 0 && s == 0) {
            return ret.toString();
        }
        ret.append('T');
        if (h != 0) {
            ret.append(h);
            ret.append('H');
        }
        // Once any date part or hour has been written, minutes always appear, so 3600000 gives
        // PT1H0M0S, while 0 gives PT0S.
        if (ret.length() > 2 || m != 0) {
            ret.append(m);
            ret.append('M');
        }
        // Seconds are always written, so the string always ends with S unless the whole-day return
        // above was taken.
        ret.append(s);
        if (ms != 0) {
            ret.append('.');
            ret.append(String.format("%03d", ms));
        }
        ret.append('S');
        return ret.toString();
    }


    /**
     * A plain start and end pair in epoch milliseconds; the no-argument form leaves both at 0,
     * which is the epoch.
     */
    public static class Period {

        private long start;

        private long end;

        public Period(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public Period() {
        }

        public long getEnd() {
            return end;
        }

        public Date getEndAsDate() {
            return new Date(getEnd());
        }

        public long getStart() {
            return start;
        }

        public Date getStartAsDate() {
            return new Date(getStart());
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setStart(long start) {
            this.start = start;
        }
    }

    /**
     * Named reporting ranges, each with a human-readable label, resolved to concrete times on
     * demand.
     */
    public enum CommonPeriod {
        currentMonth("Current month"),
        prevMonth("Previous month"),
        last30Days("Last 30 days"),
        upUntilNow("Up until now");

        private String label;

        CommonPeriod(String label) {
            this.label = label;
        }

        public Period getAsPeriod() {

            Calendar c = Calendar.getInstance();

            switch (this) {

                case currentMonth:
                    // The day and the time of day are reset, so the start is midnight on the
                    // first of this month.
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.setTime(DateUtils.getStartOfDay(c.getTime()));
                    long startCurrentMonth = c.getTime().getTime();
                    return new Period(startCurrentMonth, System.currentTimeMillis());

                case prevMonth:
                    // On March 15 at 10:00 this yields an end of the last millisecond of the
                    // last day of February; stepping forward a millisecond and back a month
                    // then gives a start of February 1 at 00:00.
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.setTime(DateUtils.getStartOfDay(c.getTime()));
                    c.add(Calendar.MILLISECOND, -1);
                    long endPrevMonth = c.getTime().getTime();
                    c.add(Calendar.MILLISECOND, 1);
                    c.add(Calendar.MONTH, -1);
                    long startPrevMonth = c.getTime().getTime();
                    return new Period(startPrevMonth, endPrevMonth);

                case last30Days:
                    // Calendar day arithmetic moves back 30 calendar days at the same wall-clock
                    // time.
                    c.add(Calendar.DATE, -30);
                    long startLast30Days = c.getTime().getTime();
                    return new Period(startLast30Days, System.currentTimeMillis());

                case upUntilNow:
                    return new Period(0, System.currentTimeMillis());

                // Every constant has its own case, so this null is never returned for the current
                // set.
                default: return null;
            }
        }

        public String getLabel() {
            return label;
        }
    }
}
