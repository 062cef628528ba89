/*
 * Shows the account registration form and hands a submission to a RegisterListener only after
 * local checks pass. The base class inflates the layout and calls initDialog(View), which wires
 * the tourist, register and close buttons to the private handlers here. A register click checks
 * privacy consent first, then that both fields are filled, then the ID-number validator's message,
 * and only then calls onRegisterSubmit. Errors from these checks, and any reported back by the
 * listener through the RegisterDialogView methods, appear as toasts.
 */
package com.telmeno.core.login.dialogs;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.login.views.PrivacyCheckBox;

import java.text.ParseException;

import unnamed.IdCardChecker;
import unnamed.StringDecoder;
import unnamed.ToastHelper;

/**
 * 账号注册
 */
public class AccountRegisterDialog extends BaseAntiDialog implements RegisterDialogView, LoginDialogView {
    /**
     * Callbacks for the three ways out of the form; onRegisterSubmit passes this dialog so the
     * listener can report a server-side error back through its show methods.
     */
    public interface RegisterListener extends DialogListener{
        void onRegisterSubmit(RegisterDialogView dialog, String userName, String code);
        void onClose();
        void onTouristMode();
    }


    private RegisterListener listener;

    /**
     * The listener may stay null; every handler then does nothing or only dismisses, and a
     * register click does not even run validation.
     */
    public static AccountRegisterDialog newInstance(RegisterListener listener) {
        AccountRegisterDialog dialog = new AccountRegisterDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antiaddiction_dialog_login_by_type_2;
    }

    @Override
    protected void initDialog(View rootView) {
        AntiAddictionAPI api = (AntiAddictionAPI) AntiAddictionAPI.getInstance();
        View touristModeView = rootView.findViewById(R.id.btn_tourist_mode);
        // The tourist button is shown and clickable only while the API reports a pending exit;
        // otherwise GONE removes it from the layout.
        if(api.isExitPending()) {
            touristModeView.setVisibility(View.VISIBLE);
            touristModeView.setOnClickListener(v -> onTouristClick(v));
        } else {
            touristModeView.setVisibility(View.GONE);
        }

        EditText etUserName = rootView.findViewById(R.id.edt_account);
        EditText etIdNo = rootView.findViewById(R.id.edt_card);

        PrivacyCheckBox checkbox = rootView.findViewById(R.id.checkbox);

        View btnRegister = rootView.findViewById(R.id.btn_register);
        // The lambda captures the views found above, so onRegisterClick reads their text at click
        // time, not at build time.
        btnRegister.setOnClickListener(v -> onRegisterClick(etUserName, etIdNo, checkbox, v));

        View ivCloseView = rootView.findViewById(R.id.iv_close);
        ivCloseView.setOnClickListener(v -> onCloseClick(v));
        // The privacy checkbox forwards its own item clicks to the same listener, typed as a
        // DialogListener.
        checkbox.setItemClickListener(listener);
    }

    private void onTouristClick(View v) {
        // Dismisses before notifying, so the listener can open another dialog without this one
        // still on screen.
        dialog.dismiss();
        if (listener != null) {
            listener.onTouristMode();
        }
    }

    private void onCloseClick(View v) {
        dismissDialog();
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Returns an empty string instead of null, so callers can test the result with
     * TextUtils.isEmpty.
     */
    private String readText(EditText editText) {
        Editable e = editText.getText();
        return e != null && e.length() > 0 ? e.toString() : "";
    }
    private void onRegisterClick(EditText etUserName, EditText etIdNo, PrivacyCheckBox checkbox, View v) {
        if (listener != null) {
            String name = readText(etUserName);
            final String code = readText(etIdNo);
            // Consent is checked first, so an unchecked box shows only the privacy error even when
            // both fields are empty.
            if(!checkbox.isPrivacyAccepted()) {
                showPrivacyError();
                return;
            }
            String errMsg = StringDecoder.decode("");
            // The validator runs even on an empty ID number; a ParseException is printed and
            // errMsg keeps its initial value, so the checks below still decide the outcome.
            try {
                errMsg = IdCardChecker.validate(code);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Empty fields outrank the validator: name "a" with an empty ID shows the register
            // error, not the validator text. Submission needs both fields filled and an empty
            // validator message.
            if(TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
                showRegisterError();
            } else if(!TextUtils.isEmpty(errMsg)) {
                showErrorMessage(errMsg);
            } else {
                listener.onRegisterSubmit(this, name, code);
            }

        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void showRegisterError() {
        // Strings come from the application's resources, not the dialog's activity.
        Resources res =  AdStatsReporter.getApplication().getResources();
        String info = res.getString(R.string.module_anti_addiction_dialog_register_error_info);
        ToastHelper.getInstance().show(info);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastHelper.getInstance().show(msg);
    }

    @Override
    public void showInfoMessage(String msg) {
        ToastHelper.getInstance().show(msg);
    }

    @Override
    public void showMessage(String msg) {
        ToastHelper.getInstance().show(msg);

    }

    @Override
    public void showPasswordError() {
        ToastHelper.getInstance().show(StringDecoder.decode(""));
    }

    @Override
    public void showPrivacyError() {
        Resources res =  AdStatsReporter.getApplication().getResources();
        String info = res.getString(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error);
        ToastHelper.getInstance().show(info);
    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Cancel closes the dialog the same way as dismissDialog but, unlike the close button,
        // does not call listener.onClose.
        dismissDialog();
    }
}
