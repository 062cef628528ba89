/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS5 padding, using UTF-8 for text and
 * Base64 without line breaks for ciphertext. A new Cipher is made for each call because a Cipher
 * instance is stateful and not thread-safe.
 */
package com.telmeno.core.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5, Base64 text in and out, with a fixed 16-byte key and IV that the SDK's server must share: the
 * texts below, chosen for this build.
 */
public class AESUtils {
    /**
     * Both arrays must be exactly 16 bytes, for AES-128 and the 16-byte CBC IV; any other length
     * makes init throw.
     */
    private static final byte[] KEY = "tlmn.sdk.aes.key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "tlmn.sdk.aes.iv.".getBytes(StandardCharsets.UTF_8);

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String text) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the output on one line, which suits headers and JSON fields.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        // Bad Base64, a wrong length or wrong padding makes this throw, so the caller must handle
        // the exception.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }
}
