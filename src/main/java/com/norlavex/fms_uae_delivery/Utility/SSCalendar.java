package com.norlavex.fms_uae_delivery.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates are "yyyy-MM-dd", time stamps "yyyy-MM-dd HH:mm:ss". Text that cannot be
 * read gives 0 (numbers) or is returned unchanged (text); nothing throws.
 */
public final class SSCalendar {
    private static final String DATE = "yyyy-MM-dd", TIME_STAMP = "yyyy-MM-dd HH:mm:ss";

    private SSCalendar() {
    }

    private static String now(String pattern) {
        // A new formatter on every call, because SimpleDateFormat holds state and is not
        // thread-safe. Locale.US gives ASCII digits and English names.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static Date parse(String text, String pattern) {
        try {
            // Parsing is lenient and reads only a leading match. "2024-02-30" becomes 2024-03-01,
            // and a time stamp read as DATE keeps only its date. Null text is caught and gives
            // null.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /**
     * A time stamp, a plain date or a time of day ("HH:mm:ss"), or null.
     */
    private static Date parse(String text) {
        // The time stamp must be tried first, because DATE would also accept a time stamp and drop
        // its time. A bare time of day falls on 1970-01-01, so mixing it with a dated value gives
        // a very large difference.
        Date date = parse(text, TIME_STAMP);
        if (date == null) {
            date = parse(text, DATE);
        }
        return date != null ? date : parse(text, "HH:mm:ss");
    }

    private static Calendar calendar(String date) {
        // Reads a time stamp as its date at midnight, in the default time zone.
        Date d = parse(date, DATE);
        if (d == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(DATE, Locale.US).format(calendar.getTime());
    }

    public static String getCurrentDate() {
        return now(DATE);
    }

    public static String getCurrentTimeStamp() {
        return now(TIME_STAMP);
    }

    /**
     * Time stamp safe for file names, e.g. "20240315_142530".
     */
    public static String getCurrentTimeStampFileName() {
        return now("yyyyMMdd_HHmmss");
    }

    /**
     * Two-digit year used inside order and return ids, e.g. "24".
     */
    public static String year() {
        return now("yy");
    }

    /**
     * Today's English day name, e.g. "Sunday".
     */
    public static String dayName() {
        return now("EEEE");
    }

    /**
     * 1 = Sunday .. 7 = Saturday.
     */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * The date minus the given days, e.g. 2024-06-30 and 90 give 2024-04-01.
     */
    public static String dateByMinusDayMonth(String date, int days) {
        Calendar calendar = calendar(date);
        if (calendar == null) {
            return date;
        }
        // Negative days move forward.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format(calendar);
    }

    /**
     * The last day of the month that holds the date minus the given days.
     */
    public static String lastDateByMinusDay(String date, int days) {
        Calendar calendar = calendar(date);
        if (calendar == null) {
            return date;
        }
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        // The month length is taken after subtracting. For example, 2024-03-10 minus 15 is
        // 2024-02-24, which gives 2024-02-29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar);
    }

    /**
     * Month 1..12 of the date.
     */
    public static int month(String date) {
        Calendar calendar = calendar(date);
        // Calendar.MONTH runs 0..11. Unreadable text gives 0.
        return calendar == null ? 0 : calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Month 1..12 of the date minus the given days.
     */
    public static int month(String date, int minusDays) {
        // Unreadable text passes through unchanged and then gives 0.
        return month(dateByMinusDayMonth(date, minusDays));
    }

    public static int dayOfMonth(String date) {
        Calendar calendar = calendar(date);
        return calendar == null ? 0 : calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int year(String date) {
        Calendar calendar = calendar(date);
        return calendar == null ? 0 : calendar.get(Calendar.YEAR);
    }

    /**
     * Whole days from the second date to the first, e.g. 2024-03-05 and 2024-03-01 give 4.
     */
    public static int dayDifference(String date, String fromDate) {
        Date a = parse(date, DATE), b = parse(fromDate, DATE);
        // Rounds rather than truncates, because across a daylight-saving change a day is 23 or 25
        // hours long. The result is negative when date is earlier than fromDate.
        return a == null || b == null ? 0 : (int) Math.round((a.getTime() - b.getTime()) / 86400000.0);
    }

    /**
     * Seconds from start to end, e.g. 10:05:00 and 10:00:00 give 300.
     */
    public static long secTimeDifference(String end, String start) {
        Date a = parse(end), b = parse(start);
        return a == null || b == null ? 0 : (a.getTime() - b.getTime()) / 1000;
    }

    /**
     * Minutes from the second time to the first.
     */
    public static long minTimeDifference(String time, String fromTime) {
        // Integer division truncates toward zero: 90 s gives 1 and -90 s gives -1.
        return secTimeDifference(time, fromTime) / 60;
    }

    /**
     * A date for display, e.g. "2024-03-05" gives "05 Mar 2024".
     */
    public static String getFormattedDate(String date) {
        Date d = parse(date, DATE);
        return d == null ? date : new SimpleDateFormat("dd MMM yyyy", Locale.US).format(d);
    }

    /**
     * A time stamp for display, e.g. "2024-03-05 14:25:30" gives "05 Mar 2024 02:25 PM".
     */
    public static String getDateTime(String timeStamp) {
        Date d = parse(timeStamp, TIME_STAMP);
        return d == null ? timeStamp : new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(d);
    }

    /**
     * The time of a time stamp, e.g. "2024-03-05 14:25:30" gives "02:25 PM".
     */
    public static String getTime(String timeStamp) {
        Date d = parse(timeStamp, TIME_STAMP);
        return d == null ? timeStamp : new SimpleDateFormat("hh:mm a", Locale.US).format(d);
    }
}
