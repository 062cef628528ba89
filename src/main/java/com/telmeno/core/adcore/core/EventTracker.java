/*
 * Forwards a named event and its JSON properties to the module service registered for
 * IModuleSceneAdService, which does the tracking.
 */
package com.telmeno.core.adcore.core;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

public class EventTracker {

    public static void trackEvent(String event, JSONObject properties) {
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(event, properties);
    }
}
