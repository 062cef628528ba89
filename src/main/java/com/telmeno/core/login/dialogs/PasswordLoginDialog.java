/*
 * Shows the username/password login form and passes what was entered straight to a
 * PasswordLoginListener. Unlike the register dialog, it does no checks of its own: the listener
 * gets both field texts and the privacy flag and decides what is wrong. It reports back through
 * the LoginDialogView methods, which log a message and show it as a toast. The register and
 * tourist buttons dismiss this dialog before notifying the listener, so the listener can open the
 * next dialog.
 */
package com.telmeno.core.login.dialogs;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.login.views.PrivacyCheckBox;

import unnamed.StringDecoder;
import unnamed.ToastHelper;

/**
 * 游戏账号登录
 */
public class PasswordLoginDialog extends BaseAntiDialog implements LoginDialogView {
    public interface PasswordLoginListener extends DialogListener {
        /**
         * checkboxValue is the raw privacy state; the listener is expected to call
         * showPrivacyError itself when it is false.
         */
        void onLogin(LoginDialogView gameAccountLoginDialog, String userName, String password, boolean checkboxValue);

        void onTouristMode();

        void onRegister();

        void onClose();
    }


    private PasswordLoginListener listener;

    /**
     * Returned as BaseAntiDialog, so callers get only show and dismiss; the listener reaches the
     * message methods through the LoginDialogView passed to onLogin.
     */
    public static BaseAntiDialog newInstance(PasswordLoginListener listener) {
        PasswordLoginDialog dialog = new PasswordLoginDialog();
        dialog.listener = listener;
        return dialog;
    }

    private String readText(EditText editText) {
        Editable e = editText.getText();
        return e != null && e.length() > 0 ? e.toString() : "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antiaddiction_dialog_login;
    }

    @Override
    protected void initDialog(View rootView) {
        AntiAddictionAPI api = (AntiAddictionAPI) AntiAddictionAPI.getInstance();

        View touristModeView = rootView.findViewById(R.id.btn_tourist_mode);
        // Same rule as the register form: the tourist button exists only while the API reports a
        // pending exit.
        if(api.isExitPending()) {
            touristModeView.setVisibility(View.VISIBLE);
            touristModeView.setOnClickListener(v -> onTouristClick(v));
        } else {
            touristModeView.setVisibility(View.GONE);
        }

        EditText etUserName = rootView.findViewById(R.id.edt_account);
        EditText etPwd = rootView.findViewById(R.id.edt_password);

        PrivacyCheckBox checkbox = rootView.findViewById(R.id.checkbox);

        View btnLogin = rootView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(v -> onLoginClick(etUserName, etPwd, checkbox, v));

        View btnRegisterView = rootView.findViewById(R.id.btn_register);
        btnRegisterView.setOnClickListener(v -> onRegisterClick(v));

        View ivCloseView = rootView.findViewById(R.id.iv_close);
        ivCloseView.setOnClickListener(v -> onCloseClick(v));

        checkbox.setItemClickListener(listener);
    }

    private void onTouristClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onTouristMode();
        }
    }

    private void onLoginClick(EditText etUserName, EditText etPwd, PrivacyCheckBox checkbox, View v) {
        if (listener != null) {
            // Empty fields arrive as empty strings, never null, because of readText.
            listener.onLogin(this, readText(etUserName), readText(etPwd), checkbox.isPrivacyAccepted());
        }
    }

    private void onRegisterClick(View v) {
        // Dismisses before onRegister, so the listener can show the register dialog in its place.
        dialog.dismiss();
        if (listener != null) {
            listener.onRegister();
        }
    }

    private void onCloseClick(View v) {
        // Goes through the null-checked dismissDialog, then tells the listener the user closed the
        // form.
        dismissDialog();
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void showMessage(String msg) {
        // The prefixed text goes only to the log; the toast shows msg unchanged.
        String s = StringDecoder.decode("") +msg;
        LogUtils.logi(StringDecoder.decode(""), s);
        ToastHelper.getInstance().show(msg);
    }

    @Override
    public void showPasswordError() {
        // The text comes from the application's string resources, so it works without the dialog's
        // activity.
        String info = AdStatsReporter.getApplication().getString(R.string.module_anti_addiction_dialog_login_password_error);
        String s = StringDecoder.decode("") +info;
        LogUtils.logi(StringDecoder.decode(""), s);
        ToastHelper.getInstance().show(info);
    }

    @Override
    public void showPrivacyError() {
        String info = AdStatsReporter.getApplication().getString(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error);
        String s = StringDecoder.decode("") +info;
        LogUtils.logi(StringDecoder.decode(""), s);
        ToastHelper.getInstance().show(info);
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        dismissDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Delegates to the base class, which clears the dialog reference so the next show() builds
        // a new one.
        super.onDismiss(dialog);
    }
}
