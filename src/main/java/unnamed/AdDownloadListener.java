/*
 * The constructor ignores the loader, and no state is kept.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.telmeno.core.adcore.ad.loader.AdLoader;

/** The listener of the app download a CSJ ad of the loader may start; the SDK here starts none. */
public class AdDownloadListener implements TTAppDownloadListener {

    public AdDownloadListener(AdLoader loader) {
    }
}
