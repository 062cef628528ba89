/*
 * Formats epoch-millisecond timestamps with SimpleDateFormat, keeping one ThreadLocal per pattern
 * so each thread reuses its own formatter, and returns an empty string when a formatter can't be
 * made or can't format.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatter {
    public final static String placeholder = StringDecoder.decode("");
    public final static String defaultPattern = StringDecoder.decode("");
    /**
     * A plain HashMap, so every access goes through the synchronized getThreadLocalFormat.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    public static String format(long timestamp, String pattern) {
        // A null or empty pattern falls back to defaultPattern.
        SimpleDateFormat dateFormat = getThreadLocalFormat(TextUtils.isEmpty(pattern) ? defaultPattern : pattern, Locale.getDefault());
        String result = "";
        if (dateFormat == null) {
            return "";
        }

        try {
            // The long is boxed for format(Object); a value it rejects leaves the empty result.
            result = dateFormat.format(Long.valueOf(timestamp));
        } catch (IllegalArgumentException e) {
        }
        return result;
    }

    private static synchronized SimpleDateFormat getThreadLocalFormat(String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> threadLocal = formatCache.get(pattern);
        if (threadLocal == null) {
            threadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat sdf = null;
                    try {
                        // Each thread builds its own instance here, with the locale captured when
                        // this ThreadLocal was made rather than a later caller's.
                        sdf = locale == null ?new SimpleDateFormat(pattern, Locale.getDefault()):new SimpleDateFormat(pattern, locale);
                    } catch (Exception exp) {
                    }
                    return sdf;
                }
            };
            // Cached only when this thread could build a formatter, so a pattern SimpleDateFormat
            // rejects is tried again, and yields null, on every call.
            if (threadLocal.get() != null){
                formatCache.put(pattern, threadLocal);
            }
        }
        return threadLocal.get();
    }
}
