/*
 * A CheckBox whose checked state is read as the user's consent, with no state of its own. Only the
 * two-argument constructor exists, so it is meant for XML inflation rather than being built in
 * code from a context alone.
 */
package com.telmeno.core.login.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.telmeno.core.login.dialogs.DialogListener;

/** The dialogs' consent box: ticked means the privacy policy is accepted. */
public class PrivacyCheckBox extends CheckBox {

    public PrivacyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPrivacyAccepted() {
        return isChecked();
    }

    /** The box has no links of its own, and the dialog's listener no callback for one: nothing to hand it. */
    public void setItemClickListener(DialogListener listener) {
    }
}
