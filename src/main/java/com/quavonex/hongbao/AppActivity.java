package com.quavonex.hongbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.view.ChooseClientDialog;
import com.quavonex.hongbao.view.PassCheckActivity;
import com.telmeno.core.ChannelResolver;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.services.ModuleService;

public class AppActivity extends Activity {

    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppGlobalData.channelCode = ChannelResolver.getChannel(this);
        BaseApplicationProxy.init(getApplication());
        AdStatsReporter.init(getApplication(), new SdkParams().setChannel(AppGlobalData.channelCode));
        ModuleService.init(getApplication());
        AntiAddictionAPI.getInstance().init(getApplication());

        ChooseClientDialog dialog = new ChooseClientDialog(this);
        dialog.setListener(url -> {
            AppGlobalData.serverUrl = url;
            startActivity(new Intent(this, PassCheckActivity.class));
        });
        dialog.show();
    }
}
