/*
 * Adds an encrypted access key and an HMAC signature to a request header JSON object. The key and
 * the secret come from the IModuleSceneAdService module service. The access key is AES-encrypted
 * once and cached in a volatile field. The signature is an uppercase hex HMAC over a payload built
 * from fields of the same header object. Both fields are written only when both values are
 * non-empty, so a missing key, missing secret or failed HMAC leaves the header untouched.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.encode.AESUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 请求鉴定签名，相关机密字符
 */
public class SecureVerifier {
    private static final String ENCRYPTED_AK_KEY = StringDecoder.decode("");
    private static final String SIGNATURE_KEY = StringDecoder.decode("");

    private static volatile String encryptedAk;

    private static final String HMAC_ALGORITHM = StringDecoder.decode("");
    private static final String CHARSET_NAME = StringDecoder.decode("");

    public static void SecureVerifyAdHead(JSONObject headerJsonObject) {
        // Both values are computed from the header as passed in, before either new field is
        // written into it.
        String encryptedAk = getEncryptedAk();
        String signature = buildSignature(headerJsonObject);
        if (!TextUtils.isEmpty(encryptedAk) && !TextUtils.isEmpty(signature)) {
            try {
                headerJsonObject.put(ENCRYPTED_AK_KEY, encryptedAk);
                headerJsonObject.put(SIGNATURE_KEY, signature);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getEncryptedAk() {
        // The encrypted value is cached only once it is non-null. If the key is empty or
        // encryption fails, the field stays null and encryption is retried on the next call.
        if (encryptedAk == null) {
            synchronized (SecureVerifier.class) {
                String ak = getAk();
                try {
                    encryptedAk = !TextUtils.isEmpty(ak) ? AESUtils.encrypt(ak) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return encryptedAk;
    }

    private static String computeHmac(String key, String data) throws Exception {
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(CHARSET_NAME), HMAC_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes(CHARSET_NAME));
        StringBuilder hexString = new StringBuilder();
        for (byte b : rawHmac) {
            // OR-ing with 0x100 forces three hex digits so substring(1,3) keeps a zero-padded
            // pair. For example, byte 0x0A becomes 0x10A, then "10a", then "0a", and finally "0A"
            // after toUpperCase.
            hexString.append(Integer.toHexString((0xFF & b) | 0x100).substring(1, 3));
        }
        return hexString.toString().toUpperCase();
    }

    /**
     * Returns null when the secret is empty or computeHmac throws. SecureVerifyAdHead treats null
     * as "do not sign".
     */
    private static String buildSignature(JSONObject jsonObject) {
        String sk = getSk();
        if (TextUtils.isEmpty(sk)) {
            return null;
        }
        String signPayload = buildSignPayload(jsonObject);
        String signature = null;
        try {
            signature = computeHmac(sk, signPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }


    private static String getAk() {
        return ModuleService.getService(IModuleSceneAdService.class).getAk();
    }

    /**
     * The body string is taken from one field. If that is empty and a second field exists, the
     * second field's value is AES-decrypted instead. If decryption fails, the undecrypted text is
     * signed.
     */
    private static String buildSignPayload(JSONObject jsonObject) {
        String bodyJsonStr = jsonObject.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(bodyJsonStr) && jsonObject.has(StringDecoder.decode(""))) {
            // 回退到加密字段并解密
            bodyJsonStr = jsonObject.optString(StringDecoder.decode(""));
            try {
                bodyJsonStr = AESUtils.decrypt(bodyJsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The payload joins fixed separators with a string field, the body and a long field.
        // optLong yields 0 when that field is missing, so the payload is still built.
        return StringDecoder.decode("")
                + jsonObject.optString(StringDecoder.decode(""))
                 + StringDecoder.decode("")
                + bodyJsonStr
                + StringDecoder.decode("")
                + jsonObject.optLong(StringDecoder.decode(""));
    }

    private static String getSk() {
        return ModuleService.getService(IModuleSceneAdService.class).getSk();
    }
}
