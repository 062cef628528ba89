package com.telmeno.core;

import unnamed.StringDecoder;

/**
 * 广告加载规则策略接口。
 */
public interface AdRuleStrategy {
    static final String TAG = StringDecoder.decode("");

    public void reportEvent(String name, String type, String content);

    public void reportEventWithCount(String name, String content, String type,
                                     int count, String userId);

    public int queryEventStatus(String name, String account, String role,
                                boolean isLogin, boolean isCached);
}
