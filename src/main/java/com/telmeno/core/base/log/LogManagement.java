/*
 * Eager singleton whose isDisabled answers false for every tag, so callers that ask it never
 * suppress a log.
 */
package com.telmeno.core.base.log;

/**
 * Which log tags are switched off; none is in this build.
 */
public class LogManagement {
    private static final LogManagement instance = new LogManagement();

    public static LogManagement getInstance() {
        return instance;
    }

    public boolean isDisabled(String tag) {
        return false;
    }
}
