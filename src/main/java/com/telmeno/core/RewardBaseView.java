/*
 * Base class that inflates a subclass's layout and adds it to the parent when constructed, then
 * lets the subclass find views in it and bind a bean.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.base.beans.AdModuleExcitationBean;

/** A reward pop-up's content: its layout is inflated into the given parent. */
public abstract class RewardBaseView {
    protected RewardController controller;
    private final View contentView;

    public RewardBaseView(Context context, ViewGroup parent, RewardController controller) {
        this.controller = controller;
        // getLayoutId is called from this constructor, so a subclass must return a constant and
        // not rely on its own fields, which are not yet set.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        // The view is added at once, so creating a subclass object changes the parent's children.
        parent.addView(contentView);
    }

    abstract int getLayoutId();

    public abstract void bindData(AdModuleExcitationBean bean);

    protected View findView(int id) {
        return contentView.findViewById(id);
    }
}
