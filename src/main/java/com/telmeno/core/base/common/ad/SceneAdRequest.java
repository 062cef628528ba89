/*
 * Pairs an ad position id with the path it came from; the id is kept as text and parsed on demand,
 * and the product id is looked up from the settings service on every call rather than stored.
 */
package com.telmeno.core.base.common.ad;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;

/** One ad request: its position (scene ad id) and the path it came from. */
public class SceneAdRequest {
    private final String sceneAdId;
    private final SceneAdPath adPath;

    public SceneAdRequest(String sceneAdId, SceneAdPath adPath) {
        this.sceneAdId = sceneAdId;
        this.adPath = adPath;
    }

    public int getSceneAdIdInt() {
        try {
            return Integer.parseInt(sceneAdId);
        } catch (NumberFormatException e) {
            // A non-numeric or null id gives -1 instead of throwing: "12" gives 12, "abc" gives
            // -1.
            return -1;
        }
    }

    public String getAdProductId() {
        return ModuleService.getService(IModuleSceneAdService.class).getPrdId();
    }

    public String getActivityEntrance() {
        return adPath == null ? null : adPath.getActivityEntrance();
    }

    public String getActivitySource() {
        return adPath == null ? null : adPath.getActivitySource();
    }
}
