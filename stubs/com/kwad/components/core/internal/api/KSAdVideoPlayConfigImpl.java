/*
 * Stand-in for Kuaishou's ad SDK (not served): the SDK's own play config of a native ad's video view. The
 * stand-in's native ads have no video, so it changes nothing.
 */
package com.kwad.components.core.internal.api;

import com.kwad.sdk.api.KsAdVideoPlayConfig;

public class KSAdVideoPlayConfigImpl implements KsAdVideoPlayConfig {

    public void setVideoSoundEnable(boolean enable) {
    }
}
