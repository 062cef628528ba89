/*
 * Handles a JSON scheme whose action matches one decoded name: it reads a nested object of dialog
 * parameters and asks the support service from ModuleService to launch a general dialog with them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

public class DialogSchemeHandler extends SchemeHandler {
    @Override
    public boolean handleScheme(Context context, String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            String action = jsonObject.optString(StringDecoder.decode(""));
            if(!TextUtils.isEmpty(action) && action.equals(StringDecoder.decode(""))){
                JSONObject intentJson = jsonObject.optJSONObject(StringDecoder.decode(""));
                // A matching action without the nested object is not handled and falls through to
                // false; missing fields inside it default to 0 or an empty string through optInt
                // and optString.
                if(intentJson != null) {
                    int dialogType = intentJson.optInt(StringDecoder.decode(""));
                    String source = intentJson.optString(StringDecoder.decode(""));
                    String scene  = intentJson.optString(StringDecoder.decode(""));
                    String position = intentJson.optString(StringDecoder.decode(""));
                    SceneAdPath path = new SceneAdPath(scene, position);
                    ModuleService.getService(ISupportService.class).LaunchGeneralDialog(context, dialogType, source, path);
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
