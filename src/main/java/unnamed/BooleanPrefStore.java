/*
 * Stores a single boolean flag in its own SharedPreferences file.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class BooleanPrefStore {

    private final SharePrefenceUtils prefs;
    public BooleanPrefStore(){
        prefs = new SharePrefenceUtils(AdStatsReporter.getApplication(), StringDecoder.decode(""));
    }
    public void setFlag(boolean flag){
        prefs.putBoolean(StringDecoder.decode(""), flag);
    }
    public boolean isFlag(){
        // Returns true when nothing has been stored yet.
        return prefs.getBoolean(StringDecoder.decode(""), true);
    }
}
