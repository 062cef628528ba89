/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls.
 */
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
