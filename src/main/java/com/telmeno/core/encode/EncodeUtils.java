package com.telmeno.core.encode;

/**
 * Request body coding: the body is sent AES-encrypted and the answer decrypted.
 */
public class EncodeUtils {

    public static String encode(String text) {
        try {
            return AESUtils.encrypt(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
