/*
 * Module service whose one real method shows a plain alert with a single OK button.
 */
package com.telmeno.core.base.services;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.services.base.IModuleService;

public class ISupportService implements IModuleService {

    @Override
    public void init(Application application) {
    }

    /** Shows the general dialog a route asks for, titled with the page it was opened from. */
    public void LaunchGeneralDialog(Context context, int dialogType, String source, SceneAdPath path) {
        // The OK button has no listener, so a tap only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(source)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
