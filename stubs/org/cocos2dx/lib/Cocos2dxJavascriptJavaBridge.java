/*
 * Stand-in for the Cocos2d-x engine (not rebuilt here): just what the app calls, so that its
 * code runs.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJsBridge";

    /** Logs the script that the engine would run in the game. */
    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
