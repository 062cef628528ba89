/*
 * Unlike LoginDialogView, every method here is abstract, so an implementer must handle all five.
 */
package com.telmeno.core.login.dialogs;

/** The real-name register dialog, told how a registration went. */
public interface RegisterDialogView {

    void reset();

    void showRegisterError();

    void showErrorMessage(String msg);

    void showInfoMessage(String msg);

    void dismissDialog();
}
