/*
 * Stand-in for the GLink ad SDK (an ad service that is not rebuilt here): just what the app
 * calls, so that its code runs. Ads are plain placeholders.
 */
package com.glink.glinklibrary.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.glink.glinklibrary.base.listener.SplashListener;
import com.glink.glinklibrary.entity.ADInfo;

public class SplashAD {

    /** How long the splash shows before it closes by itself. */
    static final long SHOW_MILLIS = 3000;

    public SplashAD(Activity activity, String placement) {
    }

    public void getSplashAD(Activity activity, ADInfo info, final SplashListener listener) {
        info.adView.removeAllViews();
        info.adView.addView(AdPlaceholder.view(activity, 0xFF1A237E),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onReady();
        listener.onShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        }, SHOW_MILLIS);
    }
}
