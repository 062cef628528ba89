package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.base.IModuleService;

public class IUserService implements IModuleService {
    private WxUserLoginResult wxUserInfo;
    private long userAttributionTime;

    @Override
    public void init(Application application) {
    }

    public WxUserLoginResult getWxUserInfo() {
        return wxUserInfo;
    }

    public void setWxUserInfo(WxUserLoginResult wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }

    /** When the user was attributed (ms); some ad values are reported only in the 24 h after it. */
    public long getUserAttributionTime() {
        return userAttributionTime;
    }

    public void setUserAttributionTime(long userAttributionTime) {
        this.userAttributionTime = userAttributionTime;
    }
}
