/*
 * Stand-in for the GLink ad SDK (an ad service that is not rebuilt here): just what the app
 * calls, so that its code runs. Ads are plain placeholders.
 */
package com.glink.glinklibrary.ads;

import android.app.Activity;

import com.glink.glinklibrary.base.listener.InterstitialListener;

public class InterstitialAD {

    private final Activity activity;
    private InterstitialListener listener;
    private boolean ready;

    public InterstitialAD(Activity activity, String placement) {
        this.activity = activity;
    }

    public void init() {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        listener.onReady();
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the placeholder in a dialog; closing it is the ad's close. */
    public void show() {
        ready = false;
        AdPlaceholder.dialog(activity, 0xFF1B5E20, new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        }).show();
        listener.onShow();
    }
}
