/*
 * Every method except onCancel has an empty default, so an implementer overrides only the side it
 * plays and calls to the other side are silently ignored. onCancel has no default and must always
 * be implemented.
 */
package com.telmeno.core.login.dialogs;

/**
 * A login dialog as seen from both sides: what the dialog shows when told to (implemented by the dialogs),
 * and what happens in it, told to whoever asked for it (the typed input, shown, failed, closed, done).
 * Each side implements its part; the other part does nothing.
 */
public interface LoginDialogView {

    default void showMessage(String msg) {
    }

    default void showPasswordError() {
    }

    default void showPrivacyError() {
    }

    default void dismissDialog() {
    }

    default void onInput(String input) {
    }

    default void onShow() {
    }

    default void onError() {
    }

    default void onDismiss() {
    }

    void onCancel();
}
