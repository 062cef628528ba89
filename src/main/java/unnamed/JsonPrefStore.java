/*
 * Saves one JSONObject as a string under a fixed key in its own preferences file, and reads it
 * back.
 */
package unnamed;

import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPrefStore {

    private final SharePrefenceUtils prefs;
    public JsonPrefStore(){
        prefs = new SharePrefenceUtils(AdStatsReporter.getApplication(), StringDecoder.decode(""));
    }
    public void saveJson(JSONObject json){
        prefs.putString(StringDecoder.decode(""), json.toString());
    }
    public JSONObject loadJson(){
        // Nothing stored gives a new empty object, while stored text that fails to parse gives
        // null.
        String jsonStr = prefs.getString(StringDecoder.decode(""));
        JSONObject json = null;
        if (TextUtils.isEmpty(jsonStr)) {
           return  new JSONObject();
        } else {
            try {
                json = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
