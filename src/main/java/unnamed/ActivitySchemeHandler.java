/*
 * Handles a JSON scheme whose action field matches one decoded action name by opening the app's
 * main activity. Any other action, or JSON that fails to parse, returns false so other handlers
 * can try it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdStatsReporter;

import org.json.JSONObject;

public class ActivitySchemeHandler extends SchemeHandler {
    @Override
    public boolean handleScheme(Context context, String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            String action = jsonObject.optString(StringDecoder.decode(""));
            if(!TextUtils.isEmpty(action) && action.equals(StringDecoder.decode(""))){
                if(AdStatsReporter.getApplication() != null && AdStatsReporter.getMainActivityClass() != null){
                    Intent intent = new Intent(context, AdStatsReporter.getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Returns true once the action matches, even when no application or main activity
                // class is registered and nothing was launched.
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }
}
