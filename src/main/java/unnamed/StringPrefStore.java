/*
 * Stores and reads a single string under one fixed key, in a preferences file opened on the
 * application from AdStatsReporter when the instance is built.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class StringPrefStore {
    private final SharePrefenceUtils store = new SharePrefenceUtils(AdStatsReporter.getApplication(), StringDecoder.decode(""));

    public void saveString(String value) {
        store.putString(StringDecoder.decode(""), value);
    }

    public String getString() {
        return store.getString(StringDecoder.decode(""));
    }
}
