/*
 * An ad loader that never fetches an ad: each load reports an error and passes control on through
 * loadNext. Bidding is switched off, so it never joins an auction, and showing it only makes the
 * ad container visible.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdContainerParams;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 放置被遗弃的广告
 */
@Deprecated
public class DeprecatedAdLoader extends AdLoader {

    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    public DeprecatedAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainerParams params, String placementId) {
        super(context, adRequest, positionConfigItem, adListener, params, placementId);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    @Override
    protected void showContent(Activity activity) {
        adParams.getContainer().setVisibility(View.VISIBLE);
    }

    @Override
    protected void doLoad() {
        // The failure is reported with code -100 before loadNext, so the error is recorded against
        // this loader before control moves on.
        reportLoadError(-100,StringDecoder.decode(""));
        loadNext();
    }

    @Override
    public boolean isBiddingEnabled() {
        // Returning false keeps this loader out of any bidding round.
        return false;
    }
}
