package unnamed;

import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPrefStore {

    private final SharePrefenceUtils prefs;
    public JsonPrefStore(){
        prefs = new SharePrefenceUtils(AdStatsReporter.getApplication(), StringFog.decrypt(""));
    }
    public void saveJson(JSONObject json){
        prefs.putString(StringFog.decrypt(""), json.toString());
    }
    public JSONObject loadJson(){
        String jsonStr = prefs.getString(StringFog.decrypt(""));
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
