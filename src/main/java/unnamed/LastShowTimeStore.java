/*
 * Keeps one timestamp in a preferences file along with an in-memory copy; setLastTime writes both,
 * and getLastTime trusts the copy only for 30 seconds before rereading the file.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class LastShowTimeStore {
    private final SharePrefenceUtils pref = new SharePrefenceUtils(AdStatsReporter.getApplication(), StringDecoder.decode(""));
    /**
     * Starts at 0, so the first getLastTime call always reads from preferences.
     */
    private long lastTime = 0;

    public void setLastTime(long time) {
        pref.putLong(StringDecoder.decode(""), time);
        lastTime = time;
    }

    // the cached value is reloaded from preferences once it is older than 30 seconds
    public long getLastTime() {
        if (System.currentTimeMillis() - lastTime > 30 * 1000L) {
            lastTime = pref.getLong(StringDecoder.decode(""));
        }
        return lastTime;
    }

    public long getExpireInterval() {
        return 30 * 1000L;
    }
}
