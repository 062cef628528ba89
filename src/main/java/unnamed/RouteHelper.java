/*
 * Dispatches a route string given as JSON. It first applies effects from a nested object: the page
 * URL, the entry source and an optional launch of the main activity. It then offers the string to
 * two optional handlers found by reflection, and finally to FallbackRouter. A handler counts only
 * when it returns true, so the first true result stops the chain, while a missing method, an
 * exception or false passes control on. Two small helpers copy source and URL values into an
 * Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class RouteHelper {
    /**
     * Resolved once in the static block; it stays null when the class or a public method taking
     * Context and String is not found, and dispatchRoute then skips it.
     */
    private static Method primaryRouteMethod;
    private static Method secondaryRouteMethod;

    static {
        try {
            Class primaryClass = Class.forName(StringDecoder.decode(""));
            String routeMethodName = StringDecoder.decode("");
            primaryRouteMethod = primaryClass.getMethod(routeMethodName, Context.class, String.class);
        } catch (Exception ignored) {
        }
        try {
            Class secondaryClass = Class.forName(StringDecoder.decode(""));
            String routeMethodName = StringDecoder.decode("");
            secondaryRouteMethod = secondaryClass.getMethod(routeMethodName, Context.class, String.class);
        } catch (Exception ignored) {
        }
    }

    public static void putExtrasFromJson(Intent intent, JSONObject jsonObject) {
        if (intent == null || jsonObject == null) {
            return;
        }
        // optString returns an empty string for a missing key, so the extra is always written,
        // possibly empty.
        String source = jsonObject.optString(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), source);
    }

    public static void putExtraSourceAndUrl(Intent intent, String source, String url) {
        // Without a source nothing is added, even when a URL is given.
        if (intent != null && !TextUtils.isEmpty(source)) {
            intent.putExtra(StringDecoder.decode(""), source);
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra(StringDecoder.decode(""), url);
            }
        }
    }

    public static void dispatchRoute(Context context, String routeInfo) {
        try {
            // Any parse error in this block is swallowed, so malformed route text still reaches
            // the handlers below.
            JSONObject rosJson = new JSONObject(routeInfo).optJSONObject(StringDecoder.decode(""));
            if (rosJson != null) {
                String pageUrl = rosJson.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(pageUrl)) {
                    AdStatsReporter.setPageUrl(pageUrl);
                }
                StatisticsManager.recordPageEnterFrom(rosJson.optString(StringDecoder.decode("")));
                if (rosJson.optBoolean(StringDecoder.decode(""), false)
                        && AdStatsReporter.getApplication() != null && AdStatsReporter.getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdStatsReporter.getMainActivityClass());
                    // NEW_TASK lets the start work from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception ignored) {
        }
        boolean handled = false;
        try {
            if (primaryRouteMethod != null) {
                // A null return fails to unbox and is caught, which leaves handled false so the
                // next handler is tried.
                handled = (Boolean) primaryRouteMethod.invoke(null, context, routeInfo);
            }
        } catch (Exception ignored) {
        }
        if (!handled) {
            try {
                if (secondaryRouteMethod != null) {
                    handled = (Boolean) secondaryRouteMethod.invoke(null, context, routeInfo);
                }
            } catch (Exception ignored) {
            }
        }
        if (!handled) {
            FallbackRouter.route(context, routeInfo);
        }
    }
}
