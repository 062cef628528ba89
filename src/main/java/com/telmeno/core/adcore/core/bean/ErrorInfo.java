/*
 * Both fields are final and set once by the constructor, so an error's code and message never
 * change after it is made.
 */
package com.telmeno.core.adcore.core.bean;

/** An ad error: its code and message. */
public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
