/*
 * Splash screen that obtains the phone-state and storage permissions, starts the ad SDK, shows a
 * splash ad, and then hands off to AgreementActivity. Control runs from onCreate either to initAds
 * or to a permission request whose result leads to initAds or to jumpGame. Init success schedules
 * showSplash, while init failure, ad failure, timeout, ad close or an exception all end in
 * jumpGame. While the splash view is visible, the back key is swallowed.
 */
package com.sollaza.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sollaza.sdk.platform.LogUtil;
import com.glink.glinklibrary.ads.SplashAD;
import com.glink.glinklibrary.base.listener.ADListener;
import com.glink.glinklibrary.base.listener.SplashListener;
import com.glink.glinklibrary.entity.ADInfo;
import com.glink.glinklibrary.manager.GLinkADManager;
import com.glink.glinklibrary.utils.ADLog;

import org.xplay.MusicCar.R;

public class ChannelSplashActivity extends Activity {
    /**
     * Set to this in onCreate, and jumpGame finishes the screen through it.
     */
    public Activity activity;
    /**
     * Assigned only in showSplash and null before that, so the back key works normally until the
     * ad view has been looked up.
     */
    public FrameLayout splashView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;

        try {
            // Ads start only when both permissions are granted. Otherwise, or if the check throws,
            // both permissions are requested with code 1.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initAds();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void initAds() {
        ADLog.log_D("initAds ===================== initAds");
        GLinkADManager.init(this, new ADListener() {
            @Override
            public void Success() {
                ADLog.log_D("SplashAD ===================== suc");
                // The splash is requested 1000 ms after the SDK reports success, unless the screen
                // was left in the meantime. Init failure skips straight to jumpGame.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showSplash();
                        }
                    }
                },1000);
            }

            @Override
            public void Failed(String i) {
                ADLog.log_D("SplashAD ===================== false");
                jumpGame();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, for READ_PHONE_STATE, decides the outcome. A denial or an empty
        // result still moves on through jumpGame instead of blocking.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAds();
        } else {
            jumpGame();
        }
    }

    public void showSplash() {
        splashView = findViewById(R.id.splash_view);
        ADInfo mADInfo = new ADInfo();
        mADInfo.setAdView(splashView);
        // The "Splash" string is passed to SplashAD along with the activity.
        SplashAD splashAD = new SplashAD(this, "Splash");
        try {
            // Of the callbacks, only onTimeOut, onFail and onClose move on to jumpGame; onClicked,
            // onShow and onReady just log.
            splashAD.getSplashAD(this, mADInfo, new SplashListener() {
                @Override
                public void onTimeOut() {
                    jumpGame();
                }

                @Override
                public void onFail(String code, String msg) {
                    ADLog.log_D("SplashAD onFail: " + msg);
                    jumpGame();
                }

                @Override
                public void onClicked() {
                    ADLog.log_D("SplashAD onClicked");
                }

                @Override
                public void onShow() {
                    ADLog.log_D("SplashAD onShow");
                }

                @Override
                public void onClose() {
                    ADLog.log_D("SplashAD onClose");
                    jumpGame();
                }

                @Override
                public void onReady() {
                    ADLog.log_D("SplashAD onReady");
                }
            });
        } catch (Exception e) {
            // An exception thrown while requesting the ad also falls through to jumpGame, so the
            // user is not left on the splash screen.
            e.printStackTrace();
            LogUtil.log_E("ChannelSplashActivity==============Exception");
            jumpGame();
        }
    }

    /**
     * Leads to AgreementActivity rather than to the game, so the consent check always runs before
     * play.
     */
    public void jumpGame() {
        Intent intent = new Intent();
        intent.setClass(this, AgreementActivity.class);
        startActivity(intent);
        activity.finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (splashView != null && splashView.getVisibility() == View.VISIBLE) {
                // Consuming the back key keeps the user from leaving while the ad view is showing.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs before the SDK cleanup, and an exception from either call is caught
        // and dropped.
        try {
            super.onDestroy();
            GLinkADManager.onDestory(this);
        } catch (Exception e) {

        }
    }
}
