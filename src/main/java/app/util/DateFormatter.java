package app.util;

import android.content.Context;

import org.joda.time.DateTime;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses and formats dates. Without a pattern the API's form "yyyy-MM-dd'T'HH:mm:ss.SSS" is used
 * (the API also sends it without milliseconds); a pattern passed by the caller is used as given.
 * Unparseable, blank or null text gives null.
 */
public final class DateFormatter {

    private static final String API_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String[] API_PARSE_PATTERNS = {API_PATTERN, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
    private static final Pattern TIME_OF_DAY = Pattern.compile("(\\d{1,2}):(\\d{2})");

    private DateFormatter() {
    }

    // <editor-fold desc="parse">
    public static Date parseDate(String text) {
        for (String pattern : API_PARSE_PATTERNS) {
            Date date = parseDate(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static Date parseDate(String text, String pattern) {
        if (text == null || text.trim().isEmpty() || "null".equals(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String text) {
        return parseDate(text);
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /** Service dates as epoch milliseconds; 0 when the text is not a date. */
    public static long parseServiceDate(String text) {
        Date date = parseDate(text);
        return date == null ? 0L : date.getTime();
    }
    // </editor-fold>

    // <editor-fold desc="format">
    public static String format(long time) {
        return new SimpleDateFormat(API_PATTERN, Locale.US).format(new Date(time));
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(long time) {
        return format(time);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDateTime(Date date, String pattern) {
        return format(date, pattern);
    }

    /** "HH:mm" from a time of day sent by the API ("08:30", "08:30:00" or "1900-01-01T08:30:00"). */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        int start = time.indexOf('T') + 1;
        Matcher matcher = TIME_OF_DAY.matcher(time.substring(start));
        if (!matcher.find()) {
            return time;
        }
        return String.format(Locale.US, "%02d:%s", Integer.parseInt(matcher.group(1)), matcher.group(2));
    }

    /** Elapsed time between two instants as "HH:mm:ss". */
    public static String formatDuration(DateTime start, DateTime end) {
        return formatDuration(end.getMillis() - start.getMillis());
    }

    /** A length of time as "HH:mm:ss"; a negative length is shown as its absolute value. */
    public static String formatDuration(long millis) {
        long seconds = Math.abs(millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    public static String getMonthName(int month, Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return new DateFormatSymbols(locale).getMonths()[month];
    }
    // </editor-fold>

    // <editor-fold desc="conversion">
    /** The given day at the given time of day. */
    public static Calendar withTime(Date date, int hour, int minute, int second, int millisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar;
    }

    public static Calendar combineDateTime(Date date, int hour, int minute, int second, int millisecond) {
        return withTime(date, hour, minute, second, millisecond);
    }

    /**
     * The date moved by the zone offset so that its local wall-clock time reads its UTC time, as
     * Gson writes a Date in local time. The inverse of convertDate.
     */
    public static Date toUtc(Date date) {
        if (date == null) {
            return null;
        }
        long time = date.getTime();
        return new Date(time - TimeZone.getDefault().getOffset(time));
    }

    /**
     * A date read as local time from the API's UTC text (Gson) turned back into its instant, so
     * format() writes the text the API sent.
     */
    public static Date convertDate(Date date) {
        if (date == null) {
            return null;
        }
        long time = date.getTime();
        return new Date(time + TimeZone.getDefault().getOffset(time));
    }

    /** The date as the database stores it: to the second. */
    public static Date toDatabaseDate(Date date) {
        if (date == null) {
            return null;
        }
        return new Date(date.getTime() / 1000 * 1000);
    }
    // </editor-fold>
}
