/*
 * Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api, not served): only the members the project calls.
 * A load is answered at once with one ad made from the placement id it was given: its texts are the id,
 * and its eCPM level (fen, as text) is the id itself; an empty placement id is answered with an error
 * (ERROR_CODE, NO_PLACEMENT). The ad plays its callbacks when the code shows it: a native ad is exposed when
 * its views are registered and clicked through them, an express view is exposed once it is in a window
 * and clicked through it, and a full-screen ad (interstitial, video, reward video, splash) plays shown,
 * clicked, (reward) and closed on show. A manager made for video answers with video ads (style 37).
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public static final int ERROR_CODE = 1010;
    public static final String NO_PLACEMENT = "placement id is empty";
    private final Context context;
    private final String placeId;
    private final boolean video;

    public BaiduNativeManager(Context context, String placeId) {
        this(context, placeId, false);
    }

    public BaiduNativeManager(Context context, String placeId, boolean video) {
        this.context = context;
        this.placeId = placeId;
        this.video = video;
    }

    public void setAppSid(String appSid) {
    }

    /**
     * The listener is called before this returns, with no network request and never through
     * onNoAd, unlike Baidu's SDK, which answers later, once its servers reply.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        if (TextUtils.isEmpty(placeId)) {
            listener.onNativeFail(ERROR_CODE, NO_PLACEMENT);
        } else {
            listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(placeId, video ? 37 : 0)));
        }
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        if (TextUtils.isEmpty(placeId)) {
            listener.onNativeFail(ERROR_CODE, NO_PLACEMENT);
        } else {
            listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, placeId)));
        }
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
