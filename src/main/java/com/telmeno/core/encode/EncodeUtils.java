/*
 * Signs a JSON object with the MD5 of its text and can AES-encrypt that digest. It also wraps
 * AESUtils so that its checked exceptions become IllegalStateException.
 */
package com.telmeno.core.encode;

import com.telmeno.core.base.utils.device.Md5Utils;

import org.json.JSONObject;

/**
 * Request coding: the common header's signature (the MD5 of the header, AES-encrypted for the open
 * requests) and the body, which is sent AES-encrypted and answered the same way.
 */
public class EncodeUtils {

    /**
     * The digest depends on json.toString(), so key order and formatting must match whatever the
     * server hashes.
     */
    public static String encodeJson(JSONObject json) {
        return Md5Utils.MD5Encode(json.toString());
    }

    public static String encryptJson(JSONObject json) {
        return encode(encodeJson(json));
    }

    public static String encode(String text) {
        try {
            return AESUtils.encrypt(text);
        } catch (Exception e) {
            // Unchecked, so callers need no try block; any crypto or Base64 failure surfaces as a
            // runtime exception unless it is caught.
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text) {
        try {
            return AESUtils.decrypt(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
