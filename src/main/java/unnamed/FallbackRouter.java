/*
 * Offers a route to the activity, dialog and web-page handlers in that fixed order and stops at
 * the first that accepts it. If none accepts, it logs a warning and returns false.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * Where a route goes that no routing module took: it is handed to each scheme handler in turn until one takes it.
 */
public class FallbackRouter {
    /**
     * The order matters: a handler that accepts a route keeps later handlers from seeing it.
     */
    private static final SchemeHandler[] handlers = {
            new ActivitySchemeHandler(), new DialogSchemeHandler(), new WebPageJumpHandler()
    };

    public static boolean route(Context context, String routeInfo) {
        for (SchemeHandler handler : handlers) {
            if (handler.handleScheme(context, routeInfo)) {
                return true;
            }
        }
        LogUtils.logw(null, StringDecoder.decode("") + routeInfo);
        return false;
    }
}
