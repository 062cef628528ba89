/*
 * Stand-in for Kuaishou's ad SDK (not served): the data an ad was made from, its ads' infos.
 */
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList;
}
