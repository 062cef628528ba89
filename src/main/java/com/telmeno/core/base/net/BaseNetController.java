/*
 * Subclasses name their service through getFunName; getUrl joins the base host, that name and a
 * path, and requestBuilder starts a request bound to the context given at construction.
 */
package com.telmeno.core.base.net;

import android.content.Context;

/**
 * Base of the SDK's controllers: each talks to one service, named by {@link #getFunName()}.
 */
public abstract class BaseNetController {
    protected final Context mContext;

    protected BaseNetController(Context context) {
        mContext = context;
    }

    protected abstract String getFunName();

    /** The address of a path of this controller's service; controllers of another host override it. */
    protected String getUrl(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), getFunName(), path);
    }

    protected NetRequest.NetRequestBuilder requestBuilder() {
        return NetRequest.requestBuilder(mContext);
    }
}
