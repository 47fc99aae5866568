/*
 * Stand-in for the GLink ad SDK (an ad service that is not rebuilt here): just what the app
 * calls, so that its code runs. Ads are plain placeholders.
 */
package com.glink.glinklibrary.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.glink.glinklibrary.base.listener.BannerListener;
import com.glink.glinklibrary.entity.ADInfo;

public class BannerAD {

    private final Activity activity;
    private final ADInfo info;
    private BannerListener listener;

    public BannerAD(Activity activity, ADInfo info, String placement) {
        this.activity = activity;
        this.info = info;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /** Fills the banner view with a new placeholder; a tap on it closes it. */
    public void load() {
        View ad = AdPlaceholder.view(activity, 0xFFE65100);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info.adView.removeAllViews();
                listener.onClose();
            }
        });
        info.adView.removeAllViews();
        info.adView.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, info.adHeigth));
        listener.onReady();
        listener.onShow();
    }
}
