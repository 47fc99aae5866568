/*
 * Stand-in for the GLink ad SDK (an ad service that is not rebuilt here): just what the app
 * calls, so that its code runs. Ads are plain placeholders.
 */
package com.glink.glinklibrary.utils;

import android.util.Log;

public class ADLog {

    private static final String TAG = "GLinkAD";

    public static void log_D(String msg) {
        Log.d(TAG, msg);
    }
}
