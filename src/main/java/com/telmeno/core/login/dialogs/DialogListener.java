/*
 * Callbacks raised by the login and register dialogs. A login or submit passes the dialog itself,
 * so the handler can update that dialog.
 */
package com.telmeno.core.login.dialogs;

/** What the login and register dialogs call back. */
public interface DialogListener {

    void onLogin(LoginDialogView dialog, String userName, String password, boolean checkboxValue);

    void onRegisterSubmit(RegisterDialogView dialog, String userName, String code);

    void onTouristMode();

    void onClose();
}
