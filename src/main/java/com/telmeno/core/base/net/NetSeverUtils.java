/*
 * Builds the server hosts, URLs and JSON payload pieces this module's network calls use. Every
 * host getter picks a value by the ad service's current net mode and passes it through
 * StringDecoder.decode. The payload helpers wrap request bodies under a single key, and
 * parseParamJsonObject unwraps objects of that shape. getPheadJson gathers device, channel,
 * version and user fields into one header object, encrypting the device identifiers first. getUrl
 * adds a query suffix and the current time in milliseconds to a host and path.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetSeverUtils {

    /**
     * Looks the service up through ModuleService on every call rather than caching it, so each
     * host getter sees the mode in effect at that moment.
     */
    private static IModuleSceneAdService getAdService(){
        return ModuleService.getService(IModuleSceneAdService.class);
    }


    public static String getHuSanHost() {
        String host = "";
        // Only two outcomes here: mode 0 takes the first branch, and every other mode, including
        // 1, 2 and 3, takes the else branch.
        if (getAdService().getNetMode() == 0) {
            host = "";
        } else {
            host = "";
        }

        return StringDecoder.decode(host);
    }

    public static String getBaseHost() {
        IModuleSceneAdService adService = getAdService();
        String host = "";
        // getNetMode() is read again for each comparison. Modes 0, 2 and 3 each pick a value. Any
        // other mode, such as 1, keeps the initial value, which is still decoded and returned. The
        // host getters below follow the same three-branch pattern.
        if (adService.getNetMode() == 0) {
            host = "";
        } else if (adService.getNetMode() == 2) {
            host = "";
        } else if (adService.getNetMode() == 3) {
            host = "";
        }

        return StringDecoder.decode(host);
    }

    public static String getWebHost() {
        IModuleSceneAdService adService = getAdService();
        String host = "";
        if (adService.getNetMode() == 0) {
            host = "";
        } else if (adService.getNetMode() == 2) {
            host = "";
        } else if (adService.getNetMode() == 3) {
            host = "";
        }

        return StringDecoder.decode(host);
    }


    public static String getHost3() {
        IModuleSceneAdService adService = getAdService();
        String host = "";
        if (adService.getNetMode() == 0) {
            host = "";
        } else if (adService.getNetMode() == 2) {
            host = "";
        } else if (adService.getNetMode() == 3) {
            host = "";
        }

        return StringDecoder.decode(host);
    }

    public static String getHostCommerceNew() {
        IModuleSceneAdService adService = getAdService();
        String host = "";
        if (adService.getNetMode() == 0) {
            host = "";
        } else if (adService.getNetMode() == 2) {
            host = "";
        } else if (adService.getNetMode() == 3) {
            host = "";
        }

        return StringDecoder.decode(host);
    }


    public static String getHost2() {
        IModuleSceneAdService adService = getAdService();
        String host = "";
        if (adService.getNetMode() == 0) {
            host = "";
        } else if (adService.getNetMode() == 2) {
            host = "";
        } else if (adService.getNetMode() == 3) {
            host = "";
        }

        return StringDecoder.decode(host);
    }

    public static String getHostSdkYingzhong() {
        IModuleSceneAdService adService = getAdService();
        String host = "";
        if (adService.getNetMode() == 0) {
            host = "";
        } else if (adService.getNetMode() == 2) {
            host = "";
        } else if (adService.getNetMode() == 3) {
            host = "";
        }

        return StringDecoder.decode(host);
    }

    public static String getHostXmsensors() {
        IModuleSceneAdService adService = getAdService();
        String host = "";
        if (adService.getNetMode() == 0) {
            host = "";
        } else if (adService.getNetMode() == 2) {
            host = "";
        } else if (adService.getNetMode() == 3) {
            host = "";
        }

        return StringDecoder.decode(host);
    }

    public static String getJPush() {
        IModuleSceneAdService adService = getAdService();
        String host = "";
        if (adService.getNetMode() == 0) {
            host = "";
        } else if (adService.getNetMode() == 2) {
            host = "";
        } else if (adService.getNetMode() == 3) {
            host = "";
        }

        return StringDecoder.decode(host);
    }
    public static String getWebUrl(String url) {
        // Plain concatenation with no separator, so url must already begin with whatever joins it
        // to the web host.
        return getWebHost()+url;
    }

    // Wraps the params; if wrapping fails the original object is returned
    public static JSONObject getParamJsonObject(JSONObject params){
        // On success the caller gets a new object holding params under one decoded key. If put
        // throws, the exception is swallowed and params comes back unwrapped, so callers can
        // receive either shape.
        JSONObject postObj = new JSONObject();
        try {
            postObj.put(StringDecoder.decode(""), params);
            params = postObj;
        }catch (Exception e){}

        return params;
    }
    public static JSONObject getParamJsonArray(JSONArray params){
        // Unlike getParamJsonObject, this always returns the new wrapper. If put fails, the
        // wrapper is empty and the array is dropped.
        JSONObject postObj = new JSONObject();
        try {
            postObj.put(StringDecoder.decode(""), params);
        }catch (Exception e){}

        return postObj;
    }

    @Nullable
    public static JSONObject parseParamJsonObject(JSONObject params){
        if(params == null){
            return null;
        }
        // This unwraps what getParamJsonObject builds. optJSONObject returns null when the key is
        // absent or holds a non-object, so a payload from getParamJsonArray also yields null here.
        return params.optJSONObject(StringDecoder.decode(""));
    }

    public static JSONObject getPheadJson(Context context) {
        // A null context skips all filling and returns this empty object.
        JSONObject pheadObj = new JSONObject();
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        IUserService userService = ModuleService.getService(IUserService.class);
        if (context != null) {
            try {

                String androidId;
                // When the ad service disables the Android ID, a fixed decoded value is used.
                // Otherwise the mid-info device ID wins, and the system Android ID is the
                // fallback: with "" from getMidInfoDeviceId and "abc" from Machine, androidId
                // becomes "abc".
                if (!adService.isDisableAndroidId()) {
                    androidId = adService.getMidInfoDeviceId();
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = Machine.getAndroidId(context);
                    }
                } else {
                    androidId = StringDecoder.decode("");
                }
                try {

                    // The same ID is stored twice, once AES-encrypted and once through
                    // EncodeUtils. An empty ID stores "" for both instead of calling either
                    // encoder.
                    String android_id_encrypt = (!TextUtils.isEmpty(androidId)) ? AESUtils.encrypt(androidId) : "";
                    pheadObj.put(StringDecoder.decode(""), android_id_encrypt);

                    String android_id_s = (!TextUtils.isEmpty(androidId)) ?EncodeUtils.encode(androidId) : "";
                    pheadObj.put(StringDecoder.decode(""), android_id_s);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Each identifier block has its own try, so an encryption failure loses only that
                // field while the rest of the header is still filled.
                try {
                    String imei = Machine.getIMEI(context);
                    String imei_encrypt = (!TextUtils.isEmpty(imei)) ? AESUtils.encrypt(imei) : "";
                    pheadObj.put(StringDecoder.decode(""), imei_encrypt);
                }catch (Exception e){
                    e.printStackTrace();
                }
                pheadObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
                pheadObj.put(StringDecoder.decode(""), adService.getPrdId());
                pheadObj.put(StringDecoder.decode(""), adService.getActivityChannel());//活动渠道
                pheadObj.put(StringDecoder.decode(""), adService.getCurChannel());//渠道
                pheadObj.put(StringDecoder.decode(""), adService.getSDKVersionName());//版本号（格式：x.x.x）
                pheadObj.put(StringDecoder.decode(""), adService.getSDKVersionCode());//版本号[code]（数字）
                pheadObj.put(StringDecoder.decode(""), AppUtils.getAppVersionName(context,context.getPackageName())); //应用版本号x.x.x（格式：x.x.x）
                pheadObj.put(StringDecoder.decode(""), adService.getAppVersionCode());//应用版本号（数字）
                pheadObj.put(StringDecoder.decode(""), adService.getAppPversionCode());

                try {
                    String oaid = adService.getOaId();
                    // The OAID field is added only when a non-empty OAID exists. The other
                    // identifier fields are always present, possibly as "".
                    if (!TextUtils.isEmpty(oaid)) {
                        String encrypt = AESUtils.encrypt(oaid);
                        pheadObj.put(StringDecoder.decode(""), encrypt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String t_channel = adService.getStartFrom();
                // The start-from value is URL-encoded with a decoded charset name. An unsupported
                // charset throws UnsupportedEncodingException to the outer catch, which ends
                // filling here, so the device and package fields after it would be missing.
                pheadObj.put(StringDecoder.decode(""), !TextUtils.isEmpty(t_channel)? URLEncoder.encode(t_channel,StringDecoder.decode("")):"");
                pheadObj.put(StringDecoder.decode(""), Build.BRAND);
                pheadObj.put(StringDecoder.decode(""), Build.MANUFACTURER);
                pheadObj.put(StringDecoder.decode(""), Build.MODEL);
                pheadObj.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
                pheadObj.put(StringDecoder.decode(""), context.getPackageName());
                // getCdId() is called twice. The field is written only when the value is
                // non-empty.
                if (!TextUtils.isEmpty(adService.getCdId())) {
                    pheadObj.put(StringDecoder.decode(""), adService.getCdId());
                }
                // The user ID field needs both a registered user service and a stored login
                // result. Otherwise it is left out.
                if(userService != null){
                    WxUserLoginResult wxUserInfo = userService.getWxUserInfo();
                    if (wxUserInfo != null) {
                        pheadObj.put(StringDecoder.decode(""), wxUserInfo.getUserId());
                    }
                }
                pheadObj.put(StringDecoder.decode(""),adService.getShumeiDeviceId());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pheadObj;
    }

    public static String getAndroidId(Context context) {
        // This uses the same fallback order as getPheadJson but never checks isDisableAndroidId,
        // so it always returns a device-derived value when one exists.
        String androidId= ModuleService.getService(IModuleSceneAdService.class).getMidInfoDeviceId();
        if(TextUtils.isEmpty(androidId)){
            androidId = Machine.getAndroidId(context);
        }

        return androidId;
    }

    public static String getUrl(String url, String host, String requestPath) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append(host).append(requestPath);
        // If the built URL does not yet contain the decoded marker, one suffix is appended, and if
        // it does, another. The time parameter that follows therefore joins onto either a bare
        // path or an existing query.
        if (sb.indexOf(StringDecoder.decode("")) == -1) {
            sb.append(StringDecoder.decode(""));
        } else {
            sb.append(StringDecoder.decode(""));
        }
        // Appending System.currentTimeMillis() makes each call's URL differ from the previous one,
        // even for identical arguments.
        sb.append(StringDecoder.decode("")).append(System.currentTimeMillis());
        return sb.toString();
    }

}
