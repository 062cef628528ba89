/*
 * Handles a JSON route string that opens a web page. It accepts only strings whose marker field
 * matches the expected value and that carry a data object. It copies many data fields into Intent
 * extras, each with its own default, and adds the URL tagged with the scene and ad position. It
 * then starts one of two web activities depending on actionBarInner. The result is true when the
 * activity was started, and false on a mismatch or on any exception.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.web.CommonWebViewActivity;
import com.telmeno.core.adcore.web.CommonWebViewStyle1Activity;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.statistics.StatisticsUtil;

import org.json.JSONObject;

public class WebPageJumpHandler extends SchemeHandler {
    @Override
    public boolean handleScheme(Context context, String sceneAdReportJsonString){
        try {
            JSONObject custom = new JSONObject(sceneAdReportJsonString);
            String url4common = custom.optString(StringDecoder.decode(""));
            JSONObject data = custom.optJSONObject(StringDecoder.decode(""));
            // A missing or different marker value, or an absent data object, returns false before
            // anything is started.
            if (TextUtils.isEmpty(url4common) || !url4common.equals(StringDecoder.decode("")) || data == null) {
                return false;
            }
            // Defaults to 0 when absent, so only an explicit 1 selects the style-1 activity.
            final int actionBarInner = data.optInt(StringDecoder.decode(""));

            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), actionBarInner);
            intent.putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));

            String url = data.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), url);

            // Each flag has its own default for a missing key: some default to true and others to
            // false.
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""),true));
            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""), true));
            String scene = data.optString(StringDecoder.decode(""));
            String adPos = data.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), scene);
            intent.putExtra(StringDecoder.decode(""), adPos);
            // Scene and ad position are kept as raw extras and are also combined into a path
            // inserted into the URL; both the plain URL and the tagged URL are passed on.
            SceneAdPath path = new SceneAdPath(scene, adPos);
            String urlWithPath = StatisticsUtil.insertAdPathToUrl(url, path);
            intent.putExtra(StringDecoder.decode(""), urlWithPath);
            // Needed because the context may not be an Activity, and starting an activity from
            // such a context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(StringDecoder.decode(""), data.optBoolean(StringDecoder.decode(""),false));
            // Runs after the explicit extras, so any value it puts under a key already set
            // replaces the earlier one.
            RouteHelper.putExtrasFromJson(intent, data);

            RouteHelper.putExtraSourceAndUrl(intent, StringDecoder.decode(""), url);
            if(actionBarInner == 1){
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                // The style-1 page forces these two extras to false, overriding any values copied
                // from data above.
                intent.putExtra(StringDecoder.decode(""), false);
                intent.putExtra(StringDecoder.decode(""), false);
            }else {
                data.optString(StringDecoder.decode(""));
                intent.setClass(context, CommonWebViewActivity.class);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
