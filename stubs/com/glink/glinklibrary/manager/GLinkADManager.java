/*
 * Stand-in for the GLink ad SDK (an ad service that is not rebuilt here): just what the app
 * calls, so that its code runs. Ads are plain placeholders.
 */
package com.glink.glinklibrary.manager;

import android.app.Activity;

import com.glink.glinklibrary.base.listener.ADListener;

public class GLinkADManager {

    public static void init(Activity activity, ADListener listener) {
        listener.Success();
    }

    public static void onDestory(Activity activity) {
    }
}
