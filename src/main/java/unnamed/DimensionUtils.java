/*
 * Converts between dp and pixels using the system display density, rounding half up: at density
 * 2.75, 10 dp gives 28 px.
 */
package unnamed;

import android.content.res.Resources;

public class DimensionUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
