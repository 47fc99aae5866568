/*
 * Starts the ad manager when the game's activity is created and exposes its ad and exit jobs as
 * static methods. Banner and exit calls are posted to the main thread, since they change views or
 * open dialogs. The interstitial and video checks and shows run on the caller's thread as they
 * stand.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.sollaza.sdk.MAdsManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The game's scripts reach Java only through the static methods below
 * (jsb.reflection.callStaticMethod), called on the GL thread.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate, so the activity is fully created before the manager takes
        // it; the tests expect the banner about two seconds later.
        MAdsManager.getInstance().initMadsSdk(this);
    }

    public static void showBanner() {
        MAdsManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MAdsManager.getInstance().showBanner();
            }
        });
    }

    public static void hideBanner() {
        MAdsManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MAdsManager.getInstance().hideBanner();
            }
        });
    }

    public static boolean getIntersFlag() {
        return MAdsManager.getInstance().getIntersFlag();
    }

    public static void showInters() {
        MAdsManager.getInstance().showInters();
    }

    public static boolean getVideoFlag() {
        return MAdsManager.getInstance().getVideoFlag();
    }

    public static void showVideo() {
        MAdsManager.getInstance().showVideo();
    }

    public static void exitGame() {
        MAdsManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MAdsManager.getInstance().exitGame();
            }
        });
    }
}
