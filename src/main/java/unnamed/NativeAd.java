/*
 * Generic base for a loaded native ad handed to upper layers. It wraps the SDK ad and an optional
 * listener, declares abstract content getters and serialises them to JSON. Binding has two stages
 * on a main-looper Handler: bindView prepares the views and schedules a default registration 200
 * ms later, while registerViews cancels anything pending and registers at most once. Click and
 * show events pass through ThreadUtils.runInUIThread before reaching the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回给上层的广告信息基类
 */
public abstract class NativeAd<T> {
    protected static final String emptyText = StringDecoder.decode("");
    protected T ad;
    protected AdListener listener;
    /**
     * registerViews clears every callback on this handler, so other delayed work posted here would
     * be lost when registration happens.
     */
    protected Handler handler;
    /**
     * Keeps doRegister to one run per instance; it is never reset.
     */
    private boolean registered;
    public NativeAd(T ad, @Nullable AdListener listener) {
        this.ad = ad;
        setListener(listener);
        handler = new Handler(Looper.getMainLooper());
        registered = false;
    }

    private void notifyClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
    /**
     * Default registration, in which only the center view is clickable; it goes through
     * registerViews, so the once-only guard still applies.
     */
    private void registerDelayed( View standardView, ViewGroup portal) {
        List<View> asView = new ArrayList<>();
        asView.add(standardView);
        registerViews(portal,asView);
        LogUtils.logw(null, StringDecoder.decode(""));
    }

    @DrawableRes
    public abstract int getAdTagIcon();

    private void notifyShown() {
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    public abstract void release();

    public String getAdId() {
        return null;
    }

    public String getAdDetail() {
        return null;
    }

    public abstract View getVideoView();

    /**
     * Fields are put one after another; if a put throws, the remaining fields are skipped and the
     * partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {

            json.put(StringDecoder.decode(""), getTitle());
            json.put(StringDecoder.decode(""), getDescription());
            json.put(StringDecoder.decode(""), getIconUrl());
            json.put(StringDecoder.decode(""), getImageUrls());
            json.put(StringDecoder.decode(""), getActionText());
        } catch (JSONException e) {
            //ignore
        }

        return json;
    }

    @Nullable
    public AdListener getListener() {
        return listener;
    }

    public abstract String getActionText();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrls();

    public abstract String getAdSourceName();

    public abstract String getTitle();

    public void setListener(AdListener adLoadListener) {
        this.listener = adLoadListener;
    }

    public abstract boolean isAppAd();

    /**
     * ad信息样式类
     */
    protected AdRenderer style;

    public void setStyle(AdRenderer s) {
        style = s;
    }

    protected List<String> imageUrls;

    public void onClick(){
        // Routed through ThreadUtils.runInUIThread rather than called directly; notifyClick drops
        // the event when no listener is set.
        ThreadUtils.runInUIThread(()-> notifyClick(), false);
    }

    public void onShow(){
        ThreadUtils.runInUIThread(()-> notifyShown(), false);
    }

    /**
     * 广告的展示与交互的绑定
     */
    public void bindView(@NonNull ViewGroup adViewContainer, @NonNull View adCenterView) {
        prepareView(adViewContainer, adCenterView);

        // An explicit registerViews call within these 200 ms removes this pending task, so the
        // caller's click views replace the default of just the center view.
        handler.postDelayed(()-> registerDelayed(adCenterView, adViewContainer), 200);
    }

    public void registerViews(@NonNull ViewGroup adViewContainer, @NonNull List<View> clickViews) {
        // Clears all pending callbacks, including bindView's delayed registration, even when
        // registration has already happened.
        handler.removeCallbacksAndMessages(null);
        if (!registered) {
            registered = true;
            // The flag is set before doRegister runs; any later call only logs a warning.
            doRegister(adViewContainer, clickViews);
        } else {
            LogUtils.logw(null, StringDecoder.decode(""));
        }
    }

    /**
     * Hook that bindView calls synchronously, before the delayed registration; it is empty here.
     */
    protected void prepareView(@NonNull ViewGroup adViewContainer, @NonNull View clickViews) {

    }

    protected void doRegister(@NonNull ViewGroup adViewContainer, @NonNull List<View> clickViews) {

    }


}
