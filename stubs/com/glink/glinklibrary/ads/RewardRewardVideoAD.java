/*
 * Stand-in for the GLink ad SDK (an ad service that is not rebuilt here): just what the app
 * calls, so that its code runs. Ads are plain placeholders.
 */
package com.glink.glinklibrary.ads;

import android.app.Activity;
import android.content.DialogInterface;

import com.glink.glinklibrary.base.listener.RewardVideoListener;

public class RewardRewardVideoAD {

    private final Activity activity;
    private RewardVideoListener listener;
    private boolean ready;

    public RewardRewardVideoAD(Activity activity, String placement) {
        this.activity = activity;
    }

    public void init() {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        listener.onReady();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the video's placeholder in a dialog. Watching to the end (看完) rewards, then closes;
     * closing early (关闭) only closes.
     */
    public void show() {
        ready = false;
        AdPlaceholder.dialog(activity, 0xFF4A148C, new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        }).setPositiveButton("看完", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onReward();
            }
        }).show();
        listener.onShow();
    }
}
