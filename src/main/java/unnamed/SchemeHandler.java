package unnamed;

import android.content.Context;

/**
 * One kind of route: takes the route JSON when it is of its kind.
 */
public abstract class SchemeHandler {

    /** Handles the route; false when it is not of this handler's kind. */
    public abstract boolean handleScheme(Context context, String json);
}
