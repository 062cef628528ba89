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
    public boolean openWebPage(Context context, String sceneAdReportJsonString){
        try {
            JSONObject custom = new JSONObject(sceneAdReportJsonString);
            String url4common = custom.optString(StringFog.decrypt(""));
            JSONObject data = custom.optJSONObject(StringFog.decrypt(""));
            if (TextUtils.isEmpty(url4common) || !url4common.equals(StringFog.decrypt("")) || data == null) {
                return false;
            }
            final int actionBarInner = data.optInt(StringFog.decrypt(""));

            Intent intent = new Intent();
            intent.putExtra(StringFog.decrypt(""), actionBarInner);
            intent.putExtra(StringFog.decrypt(""), data.optString(StringFog.decrypt("")));

            String url = data.optString(StringFog.decrypt(""));
            intent.putExtra(StringFog.decrypt(""), url);

            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""), true));
            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""), false));
            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""), false));
            intent.putExtra(StringFog.decrypt(""), data.optString(StringFog.decrypt("")));
            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""), false));
            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""), false));
            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""), false));
            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""), true));
            intent.putExtra(StringFog.decrypt(""), data.optString(StringFog.decrypt("")));
            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""), false));
            intent.putExtra(StringFog.decrypt(""), data.optString(StringFog.decrypt("")));
            intent.putExtra(StringFog.decrypt(""), data.optString(StringFog.decrypt("")));
            intent.putExtra(StringFog.decrypt(""), data.optString(StringFog.decrypt("")));
            intent.putExtra(StringFog.decrypt(""), data.optString(StringFog.decrypt("")));
            intent.putExtra(StringFog.decrypt(""), data.optString(StringFog.decrypt("")));
            intent.putExtra(StringFog.decrypt(""), data.optString(StringFog.decrypt("")));
            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""),true));
            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""), true));
            String scene = data.optString(StringFog.decrypt(""));
            String adPos = data.optString(StringFog.decrypt(""));
            intent.putExtra(StringFog.decrypt(""), scene);
            intent.putExtra(StringFog.decrypt(""), adPos);
            SceneAdPath path = new SceneAdPath(scene, adPos);
            String urlWithPath = StatisticsUtil.insertAdPathToUrl(url, path);
            intent.putExtra(StringFog.decrypt(""), urlWithPath);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(StringFog.decrypt(""), data.optBoolean(StringFog.decrypt(""),false));
            RouteHelper.putExtrasFromJson(intent, data);

            RouteHelper.putExtraSourceAndUrl(intent, StringFog.decrypt(""), url);
            if(actionBarInner == 1){
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                intent.putExtra(StringFog.decrypt(""), false);
                intent.putExtra(StringFog.decrypt(""), false);
            }else {
                data.optString(StringFog.decrypt(""));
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
