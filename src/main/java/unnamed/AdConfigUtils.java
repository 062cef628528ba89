/*
 * Resolves the app id used in ad text and swaps it into strings and text views through a regex
 * placeholder. getAppId takes the id from the reporter's params, or else picks one of two decoded
 * ids by channel, and stores the result in cachedAppId. Both replace methods call getAppId.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.telmeno.core.adcore.core.AdStatsReporter;

public class AdConfigUtils {

    public static final String placeholderPattern = StringDecoder.decode("");
    public static final String fallbackText = StringDecoder.decode("");
    public static String cachedAppId;

    /**
     * A non-empty cachedAppId short-circuits the lookup, so a later change to the channel or
     * params is not picked up.
     */
    public static String getAppId() {
        if (!TextUtils.isEmpty(cachedAppId)) {
            return cachedAppId;
        }
        String channel = AdStatsReporter.getChannel();
        String appIdInConfig;
        if (AdStatsReporter.getParams() != null) {
            appIdInConfig = AdStatsReporter.getParams().getAppId();
        } else {
            appIdInConfig = "";
        }

        String finalAppId;
        if (!TextUtils.isEmpty(appIdInConfig)) {
            finalAppId = appIdInConfig;
        } else if (StringDecoder.decode("").equals(channel)) {
            finalAppId = StringDecoder.decode("");
        } else {
            finalAppId = StringDecoder.decode("");
        }
        cachedAppId = finalAppId;
        return finalAppId;
    }

    /**
     * Parses the channel as a decimal int: "14250" gives true and "14500" gives false. A
     * non-numeric or null channel makes Integer.valueOf throw NumberFormatException, which gives
     * false.
     */
    public static boolean isTargetChannel() {
        try {
            int channel = Integer.valueOf(AdStatsReporter.getChannel());
            return channel >= 14000 && channel <= 14499;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String replacePlaceholders(String original) {
        if (TextUtils.isEmpty(original)) {
            return original;
        }
        String appId = getAppId();
        return original.replaceAll(placeholderPattern, appId);
    }

    public static void replacePlaceholdersInView(TextView textView) {
        if (textView == null) {
            return;
        }
        CharSequence currentText = textView.getText();
        // Only plain String text is replaced; styled text such as a Spanned is left as it is.
        if (currentText instanceof String) {
            String originalText = (String) currentText;
            String newText = originalText.replaceAll(placeholderPattern, getAppId());
            textView.setText(newText);
        }
    }
}
