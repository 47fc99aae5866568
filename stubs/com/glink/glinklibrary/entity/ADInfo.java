/*
 * Stand-in for the GLink ad SDK (an ad service that is not rebuilt here): just what the app
 * calls, so that its code runs. Ads are plain placeholders.
 */
package com.glink.glinklibrary.entity;

import android.view.ViewGroup;

/**
 * Where an ad is shown: its kind, the view that holds it and its height in pixels.
 */
public class ADInfo {
    public ADType adType;
    public ViewGroup adView;
    public int adHeigth;

    public void setAdView(ViewGroup adView) {
        this.adView = adView;
    }
}
