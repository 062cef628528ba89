/*
 * Obtains a device identifier (cdid) from the Main library, checks it, stores it in
 * AdStatsReporter and uploads it to the user service, persisting it locally only after the upload
 * succeeds. init restores any saved value, configures Main and starts the query; the asynchronous
 * result reaches onQueryIdReceived. That method retries once on an empty or all-zero id and
 * otherwise passes the id to updateCdid. Without user info, the upload waits in pendingCdid until
 * retryPendingUpload runs, and the CdidCallback from the SDK params is told the outcome.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.android.volley.VolleyError;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.base.utils.toast.ToastUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;
import unnamed.CdidCallback;

public class DeviceIdManager {
    private Context context;
    private static volatile DeviceIdManager instance = null;
    /**
     * Holds an id that could not be uploaded yet; retryPendingUpload sends and clears it.
     */
    private String pendingCdid;
    /**
     * Never reset, so over the instance's life at most one retry is made.
     */
    private int retryCount = 0;
    public static DeviceIdManager getInstance() {
        if(instance==null){
            synchronized (DeviceIdManager.class){
                if(instance==null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化Cdid
     */
    private void requestQueryId() {
        // The lambda runs when Main delivers the id; the context field must already have been set
        // by init.
        Main.getQueryID(context, AdStatsReporter.getChannel(), null, 1, s -> {
            onQueryIdReceived(s);
        });
    }

    private static void logVolleyError (VolleyError error) {
        String msg = StringDecoder.decode("") + error.networkResponse;
        LogUtils.logi(StringDecoder.decode(""), msg);
    }


    private void onQueryIdReceived(String queryid) {

        boolean success = false;
        // An id counts as valid only if, after trimming, it has a character other than '0': "0000"
        // fails, " 00a1 " passes.
        if (!TextUtils.isEmpty(queryid)) {
            String cdid =  queryid.trim();
            char[] array = cdid.toCharArray();

            for (char c : array) {
                if (c != '0') {
                    success = true;
                    break;
                }
            }
        }

        String msg = StringDecoder.decode("") + queryid;
        LogUtils.logi(StringDecoder.decode(""), msg);

        if (!success) {
            msg = StringDecoder.decode("");
            LogUtils.loge(StringDecoder.decode(""), msg);
           if (AdStatsReporter.isDebug() && Machine.isNetworkOK(context)) {
                ToastUtils.showSingleToast(context, msg, true);
            }
            // The first failure makes retryCount 1 and queries again without calling back; a
            // second failure makes it 2 and falls through to report failure.
            retryCount++;
            if(retryCount <=1) {
                requestQueryId();
                return;
            }
        }else {
            String content = StringDecoder.decode("");
            LogUtils.logi(StringDecoder.decode(""), content);
            updateCdid(queryid);
        }

        // The callback gets whatever cdid AdStatsReporter holds now, which after a failure may be
        // the one restored from preferences in init.
        CdidCallback callback = AdStatsReporter.getParams().getCdidCallback();
        if (callback != null) {
            callback.onCdidResult(success, AdStatsReporter.getDeviceInfo().getCdid());
        }

    }
    /**
     * Runs only from the upload's success handler, so the stored value is one the server accepted.
     */
    private void saveCdid(String cdid, JSONObject res){

        SharePrefenceUtils sp = new SharePrefenceUtils(context, StringDecoder.decode(""));
        sp.putString(StringDecoder.decode(""), cdid);
        String msg = StringDecoder.decode("");
        LogUtils.logi(StringDecoder.decode(""), msg);

    }

    private void updateCdid(String cdid) {
        String oldCdid = AdStatsReporter.getDeviceInfo().getCdid();
        // An id equal to the current one is neither set nor uploaded, only logged.
        if (!cdid.equals(oldCdid)) {
            AdStatsReporter.setCdid(cdid);
            // When no user info is present, the id is held back; a later pending id overwrites an
            // earlier one.
            if (ModuleService.getService(IUserService.class).getWxUserInfo() == null) {
                //上传需要登陆 无法上传时缓存，登陆后重试
                pendingCdid = cdid;
                LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
            }else {
                uploadCdid(cdid);
            }
        }else {
            String content = StringDecoder.decode("");
            LogUtils.logw(StringDecoder.decode(""), content);
        }
    }

    private void uploadCdid(final String cdid) {
        ModuleService.getService(IUserService.class).updateUserCdid(cdid,
                res -> {
                    saveCdid(cdid,res);
                },err -> {
                    logVolleyError(err);
                });
    }

    /**
     * Without an app key the callback gets failure with a null id, context stays unset and no
     * query is made.
     */
    public void init(Application context, SdkParams config) {
        final String appKey =config.getShuzilmAppKey();
        if (TextUtils.isEmpty(appKey)) {
            CdidCallback callback = config.getCdidCallback();
            if (callback != null) {
                callback.onCdidResult(false, null);
            }
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        this.context = context;
        SharePrefenceUtils sp = new SharePrefenceUtils(context, StringDecoder.decode(""));
        String savedCdid = sp.getString(StringDecoder.decode(""));
        // A saved id is restored first, so the reporter has one before the new query answers.
        if (!TextUtils.isEmpty(savedCdid)) {
            AdStatsReporter.setCdid( savedCdid);
        }

        Main.init(context, appKey);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        requestQueryId();

    }

    /**
     * pendingCdid is cleared as soon as the upload is issued, whether or not it then succeeds.
     */
    public void retryPendingUpload() {
        if (!TextUtils.isEmpty(pendingCdid)) {
            uploadCdid(pendingCdid);
            pendingCdid = null;
        }
    }
}
