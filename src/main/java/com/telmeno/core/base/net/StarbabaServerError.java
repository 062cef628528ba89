/*
 * Volley error carrying a numeric code and its own message; getMessage is overridden to return
 * that field, so any superclass message is ignored and it is null until setMessage runs.
 */
package com.telmeno.core.base.net;

import com.android.volley.VolleyError;

/** An answer of the server whose code is not the success code. */
public class StarbabaServerError extends VolleyError {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
