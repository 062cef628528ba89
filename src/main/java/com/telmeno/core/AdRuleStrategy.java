/*
 * Interface that records the start and end of an ad action, with a return code and detail, and
 * returns an int verdict for an event, stage and scene.
 */
package com.telmeno.core;

import unnamed.StringDecoder;

/**
 * 广告加载规则策略接口。
 */
public interface AdRuleStrategy {
    static final String TAG = StringDecoder.decode("");

    public void recordStart(String event, String action, String scene);

    public void recordEnd(String event, String action, String scene,
                          int retCode, String detail);

    public int evaluate(String event, String stage, String scene,
                        boolean active, boolean force);
}
