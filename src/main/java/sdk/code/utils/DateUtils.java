/*
 * Formats dates as text: as ISO-8601 with a fixed +08:00 offset, or as local time down to
 * milliseconds.
 */
package sdk.code.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * ISO-8601 at +08:00, e.g. 2024-05-06T12:00:00+08:00.
     */
    public static String getGMT8ISODateTimeStr(Date date) {
        // A new SimpleDateFormat on each call keeps that class's mutable state out of reach of
        // other threads; XXX prints this nonzero offset as +08:00, never as Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(date);
    }

    /**
     * The current local time, yyyy-MM-dd HH:mm:ss.SSS.
     */
    public static String getCurrentTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
