/*
 * Two wrappers over LogUtils.logi. They differ only in that logEvent passes true as a third
 * argument.
 */
package unnamed;

import com.telmeno.core.base.utils.log.LogUtils;

/** The anti-addiction module's log: events are also kept in the log file. */
public class AddictionLog {

    public static void logEvent(String tag, String msg) {
        LogUtils.logi(tag, msg, true);
    }

    public static void logInfo(String tag, String msg) {
        LogUtils.logi(tag, msg);
    }
}
