/*
 * Singleton controller that posts a JSON report to the commerce host and only logs the outcome.
 * postReport fills a JSON object with the ads lot, an optional url and a type id. It posts the
 * object to the URL from getUrl. getUrl joins the commerce host, getFunName and the given token.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

public class CommerceNetController extends BaseNetController {

    /**
     * Holder idiom gives one lazily created, thread-safe instance built with the reporter's
     * context.
     */
    private static class Holder {
        private static final CommerceNetController INSTANCE = new CommerceNetController();

    }

    public static CommerceNetController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The protected constructor allows subclasses alongside the shared instance.
     */
    protected CommerceNetController() {
        super(AdStatsReporter.getContext());
    }


    public void postReport(String adsLot, String url, String typeId) {
        String postUrl = getUrl(StringDecoder.decode(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), adsLot);
            // When url is null or empty, the key is left out entirely rather than sent with an
            // empty value.
            if (!TextUtils.isEmpty(url)) {
                jsonObject.put(StringDecoder.decode(""), url);
            }
            jsonObject.put(StringDecoder.decode(""), typeId);
            requestBuilder().Url(postUrl).Json(jsonObject).Success(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The success response is ignored apart from a log line. The caller gets no
                    // result.
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));

                }
            }).Fail(new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged, with the Volley message appended.
                    String message = StringDecoder.decode("") + error.getMessage();
                    LogUtils.logd(StringDecoder.decode(""), message);

                }
            }).Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            // A JSON or request-building exception is printed and swallowed, so the caller is
            // never told.
            e.printStackTrace();
        }
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getUrl(String token) {
        // The host comes from the commerce host getter, not the default host.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), token);
    }
}
