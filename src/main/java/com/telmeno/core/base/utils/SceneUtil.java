/*
 * Each call yields a new random, type 4 UUID string.
 */
package com.telmeno.core.base.utils;

import java.util.UUID;

public class SceneUtil {

    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }
}
