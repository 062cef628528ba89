/*
 * Routes ad rule checks and event records through an ordered list of strategies held by one shared
 * instance. The constructor registers a frequency limiter first and then a sampler. evaluateRules
 * asks each strategy in that order and returns the first positive code, so the limiter's code wins
 * when both would block. updateConfig passes each strategy only its own settings, picked by
 * concrete type. recordStart and recordEnd go to every strategy, so each one can track events that
 * are in flight and events that have finished.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class AdRuleManager {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * half-built manager.
     */
    private static volatile AdRuleManager instance = null;
    private ArrayList<AdRuleStrategy> strategies = new ArrayList<>();

    public AdRuleManager() {
        AdRuleStrategy frequencyLimit = new FrequencyLimitStrategy();
        strategies.add(frequencyLimit);
        AdRuleStrategy sampler = new EventSampler();
        strategies.add(sampler);
    }

    public static AdRuleManager getInstance() {
        if (instance == null) {
            synchronized (AdRuleManager.class) {
                if (instance == null) {
                    instance = new AdRuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first positive code. Zero or negative codes let the loop move on, and 0 means no
     * strategy blocked the event.
     */
    public int evaluateRules(String event, String stage, String scene, boolean active, boolean force) {
        for (AdRuleStrategy item : strategies) {
            int retValue = item.evaluate(event, stage, scene, active, force);
            if (retValue > 0) {
                return retValue;
            }
        }
        return 0;
    }

    /**
     * Strategies of any other type are left unchanged. FrequencyLimitStrategy disables itself
     * unless both windowSeconds and maxCount are positive.
     */
    public void updateConfig(int windowSeconds, int maxCount, int maxSize, List<String> sampleRanges) {
        for (AdRuleStrategy item : strategies) {
            if (item instanceof FrequencyLimitStrategy) {
                ((FrequencyLimitStrategy) item).configure(windowSeconds, maxCount);
            } else if (item instanceof EventSampler) {
                ((EventSampler) item).configure(maxSize, sampleRanges);
            }
        }
    }

    public void logInfo(String tag, String message) {
        // The decoded prefix is put in front of every tag that strategies pass in.
        String key = StringDecoder.decode("");
        LogUtils.logi(key + tag, message);
    }

    public void recordStart(String event, String action, String scene) {
        for (AdRuleStrategy item : strategies) {
            item.recordStart(event, action, scene);
        }
    }

    public void recordEnd(String event, String action, String scene, int retCode, String detail) {
        for (AdRuleStrategy item : strategies) {
            item.recordEnd(event, action, scene, retCode, detail);
        }
    }
}
