/*
 * Holds preset date formatters and a helper that formats an epoch-millisecond time with any
 * pattern.
 */
package app.util2;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil extends DateUtils {
    /**
     * These shared SimpleDateFormat instances are not thread-safe, so using one from several
     * threads needs outside locking.
     */
    private static SimpleDateFormat DATE_FORMAT_12 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static SimpleDateFormat DATE_FORMAT_12_MS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static SimpleDateFormat DATE_FORMAT_12_2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    private static SimpleDateFormat DATE_FORMAT_8 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat DATE_FORMAT_FILE = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static SimpleDateFormat DATE_FORMAT_FILE_IMG = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    private static SimpleDateFormat DATE_FORMAT_DEFAULT = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatTime(long time, String pattern) {
        // Builds a new formatter on each call, so formatTime shares no state. The time is in
        // milliseconds and is shown in the default time zone. For example, 0 with yyyy-MM-dd gives
        // 1970-01-01 in UTC.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
