/*
 * Connects a Cocos2d-x game to a third-party ad library for banner, interstitial and
 * rewarded-video ads, and adds an exit prompt. initMadsSdk has to run first. It stores the
 * activity, fills gameBean from a JSON config kept in local storage, and starts the ad library,
 * whose success callback waits two seconds and then creates each ad kind and a repeating banner
 * refresh timer. The game then polls getIntersFlag and getVideoFlag and calls showInters or
 * showVideo, and the rewarded-video listener reports each outcome back to JavaScript through
 * PlayVideoCallBack. Ad calls are posted to the UI thread and script calls to the GL thread.
 */
package com.sollaza.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollaza.sdk.bean.AdControllerBean;
import com.sollaza.sdk.platform.AppUtils;
import com.sollaza.sdk.platform.Constant;
import com.sollaza.sdk.platform.LogUtil;
import com.sollaza.sdk.platform.StoreUtils;
import com.glink.glinklibrary.ads.BannerAD;
import com.glink.glinklibrary.ads.InterstitialAD;
import com.glink.glinklibrary.ads.RewardRewardVideoAD;
import com.glink.glinklibrary.base.listener.ADListener;
import com.glink.glinklibrary.base.listener.BannerListener;
import com.glink.glinklibrary.base.listener.InterstitialListener;
import com.glink.glinklibrary.base.listener.RewardVideoListener;
import com.glink.glinklibrary.entity.ADInfo;
import com.glink.glinklibrary.entity.ADType;
import com.glink.glinklibrary.manager.GLinkADManager;
import com.glink.glinklibrary.utils.ADLog;
import com.google.gson.Gson;
import com.xplaygamevivo.Platform;
import com.xplaygamevivo.Sdk;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.xplay.MusicCar.R;

/**
 * One shared instance, reached through getInstance; most methods use mainAct, which only
 * initMadsSdk sets.
 */
public class MAdsManager {

    /**
     * Created lazily on the first getInstance call and then kept in this static field.
     */
    private static MAdsManager instance = null;
    /**
     * All three open flags copy this value at construction, so as written initDelay creates
     * banner, interstitial and video ads.
     */
    private boolean defaultsOpen = true;
    private boolean isBannerOpen = defaultsOpen;
    private boolean isIntersOpen = defaultsOpen;
    private boolean isVideosOpen = defaultsOpen;

    private Cocos2dxActivity mainAct;
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private BannerAD banner;
    private FrameLayout bannerView = null;
    /**
     * Counts banner load failures since the last successful load; onReady sets it to 1 rather than
     * 0, and the refresh timer stops loading once it exceeds 5.
     */
    private int limit_cnt = 0;
    /**
     * Set when the user closes the banner; the refresh timer then counts skipped ticks in
     * isCloseBannerCnt before it loads again.
     */
    private boolean isCloseBanner = false;
    private int isCloseBannerCnt = 0;
    /**
     * Last interstitial reference time read back from storage in getIntersFlag, in milliseconds
     * since the epoch.
     */
    private Long interstitialCloseTime;

    private MAdsManager() {
    }

    public static MAdsManager getInstance() {
        if (instance == null) {
            instance = new MAdsManager();
        }
        return instance;
    }

    /**
     * Call once with the game activity before any other ad call; the activity is kept for
     * inflating views, posting to the UI thread and reading storage.
     */
    public void initMadsSdk(Cocos2dxActivity mainAct) {
        ADLog.log_D("=============== init ads");
        this.mainAct = mainAct;


        //读取本地保存的广告控制配置
        try {
            Gson gson = new Gson();
            // If the stored text is null, Gson returns null and the bean check below skips the
            // config, leaving gameBean with its defaults; malformed JSON throws and lands in the
            // catch below.
            AdControllerBean bean = gson.fromJson(StoreUtils.getString(this.mainAct, "AD_CONTROLLER_DATA"), AdControllerBean.class);
            if (bean != null) {
                // Global settings are applied first, so a matching per-game entry below can
                // override the three show switches.
                if (bean.getSetting() != null) {
                    gameBean.setShowBanner(bean.getSetting().getShowBanner());
                    gameBean.setShowInters(bean.getSetting().getShowInters());
                    gameBean.setShowInterVideo(bean.getSetting().getShowInterVideo());
                }
                // Entries are matched by the app's package name; if several match, the last one
                // wins because each match overwrites the same fields.
                for (AdControllerBean.GameBean game : bean.getGame()) {
                    if (game.getBundleName().equals(AppUtils.getPackageName(this.mainAct))) {
                        gameBean.setShowBanner(game.getShowBanner());
                        gameBean.setShowInters(game.getShowInters());
                        gameBean.setShowInterVideo(game.getShowInterVideo());
                        gameBean.setGid(game.getGid());
                        gameBean.setBundleName(game.getBundleName());
                        gameBean.setName(game.getName());
                        // A banner interval of "0" is stored as "20", so the refresh timer never
                        // gets a zero period, which Timer.scheduleAtFixedRate rejects.
                        gameBean.setShowBanner_time(game.getShowBanner_time().equals("0") ? "20" : game.getShowBanner_time());
                        gameBean.setShowInters_time(game.getShowInters_time());
                        gameBean.setShowInterVideo_time(game.getShowInterVideo_time());

                        gameBean.setShowInters_frequency(game.getShowInters_frequency());
                        gameBean.setShowInterVideo_frequency(game.getShowInterVideo_frequency());
                        gameBean.setShowStart_time(game.getShowStart_time());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        /**
         * 初始化广告  mainAct：上下文
         * 每个广告仅需初始化一次，不要多次调用
         */
        GLinkADManager.init(mainAct, new ADListener() {
            // On success, creating the ad objects waits 2000 ms; new Handler() here binds to the
            // looper of the thread that delivers this callback.
            @Override
            public void Success() {

                ADLog.log_D("=============== init ads suc");
                //初始化成功后延迟创建各类广告
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        initDelay();
                    }
                }, 2000); //换算成秒:  1000=1s  5000=5s

            }

            @Override
            public void Failed(String s) {
                // On failure no ad object is created, so the banner, interstitial and video
                // references stay null, and the show and flag methods do nothing or return false
                // for them.
                ADLog.log_D("=============== init ads fail");
            }
        });
    }

    /**
     * Runs once after a successful init; the banner refresh timer starts only together with the
     * banner.
     */
    private void initDelay() {
        ADLog.log_D("=============== init ads delay");
        if (isBannerOpen) {
            initBanner();
            startBannerRefreshTimer();
        }
        if (isIntersOpen) {
            initInters();
        }
        if (isVideosOpen) {
            initVideo();
        }
    }

    public void initOthers() {
        mainAct.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

//--------------------------------------横幅---------------------------------------------------------

    AdControllerBean.GameBean gameBean = new AdControllerBean.GameBean();
    /**
     * Counts interstitials shown and is advanced in showInters; when the configured frequency is
     * at or below it, showInters resets showInterVideo_frequency_local to 1.
     */
    private int showInters_frequency_local = 1;
    private int showInterVideo_frequency_local = 1;
    /**
     * Gate counter for the interstitial frequency check in getIntersFlag; showInters resets it to
     * 1 after each show attempt.
     */
    private int intersFlag = 1;

    /**
     * ads: 横幅广告初始化
     */
    private void initBanner() {
        // Inflates a full-size overlay layout on top of the game view; the banner container inside
        // it becomes bannerView, which showBanner and hideBanner toggle.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(mainAct).inflate(R.layout.activity_banner, null);
        mainAct.addContentView(view, layoutParams);

        bannerView = view.findViewById(R.id.app_layout_banner);
        if (bannerView == null) {
            ADLog.log_D("Banner =============== bannerView is null");
            return;
        }

        ADInfo adInfo = new ADInfo(); // ads: 横幅广告
        adInfo.adType = ADType.BANNER;// ads: 横幅广告
        adInfo.adView = bannerView; // ads: 横幅广告容器
        // Requested banner height, handed to the ad library together with the container.
        adInfo.adHeigth = 100; // ads: 横幅广告的高度

        banner = new BannerAD(mainAct, adInfo, "Banner");
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReady() {
                //横幅广告加载完成的事件回调
                ADLog.log_D("Banner =============== onReady");
                // A successful load resets the failure count to 1, so five more failures in a row
                // (reaching 6) stop the refresh timer from loading.
                limit_cnt = 1;
            }

            @Override
            public void onFail(String errCode, String errInfo) {
                //横幅广告加载失败的事件回调, Called when banner loading failed
                ADLog.log_D("Banner =============== onFail： code: " + errCode + "   msg:" + errInfo);
                limit_cnt++;
            }

            @Override
            public void onClicked() {
                //横幅广告在页面被点击时的事件回调
                //Called while banner got clicked
                ADLog.log_D("Banner =============== onClicked");
            }
            @Override
            public void onShow() {
                //横幅广告在页面显示的事件回调
                ADLog.log_D("Banner =============== onShow");
            }

            @Override
            public void onClose() {
                ADLog.log_D("Banner =============== onClose");
                // Only marks the close; the refresh timer reads this flag to pause reloading.
                isCloseBanner = true;
            }
        });
        loadBanner();
    }

    /**
     * banner.load is posted to the UI thread because the refresh timer calls this method from the
     * Timer's background thread.
     */
    private void loadBanner() {
        mainAct.runOnUiThread(new Runnable() {
            public void run() {
                //加载横幅广告
                banner.load();
            }
        });
    }

    /**
     * Only changes the container's visibility; it does not load a new ad.
     */
    public void showBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }


    public void hideBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    //20秒后加载横幅,间隔后面配置的时间
    public void startBannerRefreshTimer() {
        // Runs on the Timer thread; each tick either does nothing, counts a close pause or posts a
        // load.
        TimerTask task = new TimerTask() {
            public void run() {
                ADLog.log_D("startBannerRefreshTimer ================= limit_cnt : " + limit_cnt);
                if (limit_cnt > 5) return; // 连续失败过多时不再加载
                // Example: after onClose, the next ticks raise the counter to 1, 2 and 3; at 3 the
                // flag clears without loading, so three ticks pass with no load and the fourth
                // loads again.
                if (isCloseBanner) {  //用户关闭横幅后，跳过几次刷新再加载
                    isCloseBannerCnt++;
                    if (isCloseBannerCnt > 2) {
                        isCloseBannerCnt = 0;
                        isCloseBanner = false;
                    }
                } else {
                    loadBanner();
                }

            }
        };
        // Each call starts a separate Timer with its own schedule.
        Timer timer = new Timer();
        // The first tick comes after 20 s, then one every ShowBanner_time seconds, with "0"
        // treated as 20; for "30", ticks come at 20 s, 50 s, 80 s and so on. Integer.parseInt
        // throws on non-numeric text.
        timer.scheduleAtFixedRate(task, 20 * 1000, Integer.parseInt(gameBean.getShowBanner_time().equals("0") ? "20" : gameBean.getShowBanner_time()) * 1000);

    }

//----------------------------------------------插屏---------------------------------------------------------------

    private InterstitialAD interstitial = null; //插屏广告

    /**
     * ads: 插屏广告
     */
    private void initInters() {
        // The listener is attached before the first load below, so that load's callbacks are
        // received.
        interstitial = new InterstitialAD(mainAct, "Interstitial");//仅需要初始化一次
        interstitial.init();

        interstitial.setInterstitialListener(new InterstitialListener() { //回调
            @Override
            public void onReady() {
                //插屏广告加载完成事件回调
                ADLog.log_D("Inters ===================== onReady ");
            }

            @Override
            public void onFail(String code, String msg) {
                //插屏广告加载失败事件回调
                ADLog.log_D("Inters ===================== onFail： code: " + code + "   msg:" + msg);
            }

            @Override
            public void onClicked() {  //插屏广告点击
                ADLog.log_D("Inters ===================== onClicked");
            }

            @Override
            public void onShow() {  //插屏广告展示回调
                ADLog.log_D("Inters ===================== onShow");
            }

            @Override
            public void onClose() {
                //记录插屏关闭时间，并重新加载插屏广告
                StoreUtils.putLong(mainAct, "SP_INTERS_OR_INTERVIDEO_LOCAL_TIME", System.currentTimeMillis());
                // The close time stored here starts the interval that getIntersFlag checks, and
                // reloading at once lets the next show find an ad ready.
                loadInters();

                ADLog.log_D("Inters ===================== onClose");
            }
        });

        //加载插屏广告
        loadInters();
    }

    private void loadInters() { //加载插屏广告
        mainAct.runOnUiThread(new Runnable() {
            public void run() {
                if (interstitial != null) {
                    interstitial.load();
                }
            }
        });
    }

    //根据配置的开关、频率和时间间隔判断当前是否可以展示插屏
    public boolean getIntersFlag() {
        // Gates in order: first ever call, global switch, frequency skip, time since the stored
        // timestamp, then ad readiness; the first gate that fails returns false.
        ADLog.log_D("=============== getIntersFlag");
        // The stored flag goes 0 (never asked), then 1 (timestamp recorded, no show allowed yet),
        // then 2 (start delay passed); it lives in StoreUtils storage, not in a field.
        if (StoreUtils.getInt(mainAct, "SP_IS_FIRST_GET_INTERS_FLAGA", 0) == 0) {
            //首次调用，只记录时间
            StoreUtils.putLong(mainAct, "SP_INTERS_OR_INTERVIDEO_LOCAL_TIME", System.currentTimeMillis());
            StoreUtils.putInt(mainAct, "SP_IS_FIRST_GET_INTERS_FLAGA", 1);
            LogUtil.log_E("MAdManager===============getIntersFlag===1");
            return false;
        }

        if (gameBean.getShowInters().equals("0")) {
            return false;
        }

        LogUtil.log_E(showInters_frequency_local + "==========getIntersFlag===========" + gameBean.getShowInters_frequency());
        //显示频率大于一次
        if (!gameBean.getShowInters_frequency().equals("0") && intersFlag <= Integer.parseInt(gameBean.getShowInters_frequency())) {
            // Example with frequency "2": intersFlag values 1 and 2 both pass this check and
            // return false, and at 3 the call falls through, so two calls are skipped before each
            // allowed show; "0" turns skipping off.
            intersFlag++;
            return false;
        }

        // Seconds are counted from the time under SP_INTERS_OR_INTERVIDEO_LOCAL_TIME, written by the
        // first-call branch above and again each time an interstitial closes.
        interstitialCloseTime = StoreUtils.getLong(mainAct, "SP_INTERS_OR_INTERVIDEO_LOCAL_TIME", 0);//上次记录的时间毫秒数
        // Elapsed whole seconds, cut down by integer division.
        Long diffTime = (System.currentTimeMillis() - interstitialCloseTime) / 1000; //距上次记录的秒数

        // By this point the stored value is 1 or 2, since the first-call branch already wrote 1;
        // the default is only a fallback.
        int first_used = StoreUtils.getInt(mainAct, "SP_IS_FIRST_GET_INTERS_FLAGA", 1);//一旦使用就设置2
        // The first window uses ShowStart_time and later windows use ShowInters_time; for example,
        // with ShowStart_time "30" and a timestamp 12 s old, this returns false until 30 s have
        // passed.
        if (first_used > 1) {
            //大于第二次使用
            if (diffTime < Long.parseLong(gameBean.getShowInters_time()))
                return false;

        } else {
            if (diffTime < Long.parseLong(gameBean.getShowStart_time()))
                return false;
        }

        // Written before the readiness check, so later calls use ShowInters_time even if no ad was
        // ready this time.
        StoreUtils.putInt(mainAct, "SP_IS_FIRST_GET_INTERS_FLAGA", 2);

        if (interstitial != null) {
            // An ad that is not ready triggers a load but still reports false on this call.
            if (!interstitial.isReady()) loadInters();
            return interstitial.isReady();
        }
        return false;
    }

    /**
     * Resets the frequency gate, so getIntersFlag again skips the configured number of calls after
     * this attempt, whether or not an ad shows.
     */
    public void showInters() {
        intersFlag = 1;
        //播放插屏
        ADLog.log_D("=============== showInters");
        mainAct.runOnUiThread(new Runnable() {
            public void run() {
                if (interstitial != null) {
                    if (interstitial.isReady()) {
                        interstitial.show();
                        if (Integer.parseInt(gameBean.getShowInters_frequency()) <= showInters_frequency_local) {
                            showInterVideo_frequency_local = 1;
                        }
                        showInters_frequency_local++;
                    } else {
                        loadInters();
                    }
                }
            }
        });

    }

//--------------------------------------------------------激励视频-------------------------------------------------

    private RewardRewardVideoAD rewardRewardVideoAD = null; //激励视频广告

    /**
     * ads: 激励视频广告
     */

    private void initVideo() {
        ADLog.log_D("=============== initVideo");
        // The listener is registered before the first load, and all of its outcome callbacks go
        // through PlayVideoCallBack.
        rewardRewardVideoAD = new RewardRewardVideoAD(mainAct, "Video");
        rewardRewardVideoAD.init();

        rewardRewardVideoAD.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onReward() {
                //激励视频获得奖励事件回调
                isReward = true;
                ADLog.log_D("video ad is onReward");
                //延迟回调游戏
                new Handler().postDelayed(new Runnable() {
                    // Posted after 500 ms; because onReward sets isReward before posting, the
                    // first PlayVideoCallBack to run sends the success result even if onClose also
                    // posts one.
                    public void run() {
                        PlayVideoCallBack("vivo");
                    }
                }, 500); //换算成秒:  1000=1s  5000=5s

            }

            @Override
            public void onReady() {
                //激励视频广告加载完成事件回调
                ADLog.log_D("video ad is ready");
            }

            @Override
            public void onFail(String errorCode, String msg) {
                //激励视频广告加载失败事件回调，按无奖励回调游戏
                isReward = false;

                // A load failure reports no reward, but PlayVideoCallBack sends nothing unless
                // showVideo has started a playback, so failures of background loads are dropped.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        PlayVideoCallBack("vivo");
                    }
                }, 500); //换算成秒:  1000=1s  5000=5s
                ADLog.log_D("video ad is fail, code: " + errorCode + "    msg:" + msg);
            }

            @Override
            public void onClicked() {
                //激励视频广告点击事件回调, Called while rewarded video got clicked
                ADLog.log_D("video ad is onClicked");
            }

            @Override
            public void onShow() {
                //激励视频广告页面展示事件回调 Called while rewarded video got shown
                ADLog.log_D("video ad is onshow");
                isRewardBack = false;
            }

            @Override
            public void onClose() {

                // A close with no earlier onReward leaves isReward false, so the game gets "0";
                // after a reward, the earlier call has already reported and this one returns
                // early.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        PlayVideoCallBack("vivo");
                    }
                }, 500); //换算成秒:  1000=1s  5000=5s

                //Called while rewarded video closed
                ADLog.log_D("video ad is onClose");
            }

        });

        loadVideo();//加载激励视频广告
    }

    private void loadVideo() {
        mainAct.runOnUiThread(new Runnable() {
            public void run() {
                if (rewardRewardVideoAD != null) {
                    rewardRewardVideoAD.load();//加载激励视频广告
                }
            }
        });
    }

    /**
     * Returns true only when the video is ready; otherwise it starts a load and returns false, so
     * callers must poll again later.
     */
    public boolean getVideoFlag() {
        //获取激励视频 是否加载成功
        ADLog.log_D("=============== getVideoFlag");
        if (rewardRewardVideoAD != null) {
            if (rewardRewardVideoAD.isReady()) {
                return rewardRewardVideoAD.isReady();
            } else {
                loadVideo();
            }
        }
        return false;
    }

    public void showVideo() {
        //播放激励视频
        ADLog.log_D("=============== showVideo");
        mainAct.runOnUiThread(new Runnable() {
            public void run() {
                if (rewardRewardVideoAD != null) {
                    if (rewardRewardVideoAD.isReady()) {
                        // show is called only when the video is ready; otherwise a load starts,
                        // nothing plays and no result is sent to the game.
                        rewardRewardVideoAD.show();

                        // Arms PlayVideoCallBack so that at most one result is sent for this
                        // playback.
                        isFirstPlayVideoCallBack = true; //等待本次播放的回调
                    } else {
                        loadVideo();
                    }
                }
            }
        });
    }

    /**
     * True from a started playback until its first result is sent.
     */
    public boolean isFirstPlayVideoCallBack = false;

    /**
     * Set by onReward, cleared by onFail and after each report, so a reward never carries over to
     * the next playback.
     */
    public boolean isReward = false;
    private boolean isRewardBack = false;

    //奖励、失败、关闭时都会调用，每次播放只回调游戏一次
    public void PlayVideoCallBack(String callChannel_name) {
        // Called by the video listener with a channel literal; the body runs only when that
        // literal equals Constant.CHANNEL_NAME in lower case, and otherwise the call does nothing.
        LogUtil.log_E("video ===================== PlayVideoCallBack back two");
        if (Constant.CHANNEL_NAME.name().toLowerCase().equals(callChannel_name)) {

            // Later calls for the same playback return here, because the first call clears this
            // flag below.
            if (isFirstPlayVideoCallBack == false) return;

            // The result reaches the game as the string argument to window.VideoCallback, "1" for
            // a reward and "0" otherwise, and runs on the Cocos2d-x GL thread, where script
            // evaluation happens.
            if (isReward) {
                LogUtil.log_E("video ===================== PlayVideoCallBack back two=====1");
                //激励成功
                mainAct.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.VideoCallback(\"1\");");
                    }
                });
            } else {
                LogUtil.log_E("video ===================== PlayVideoCallBack back two====2");
                //激励失败
                mainAct.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.VideoCallback(\"0\");");
                    }
                });
            }
            // The branch is already chosen and its runnable queued, so clearing isReward here does
            // not change the result just sent.
            isFirstPlayVideoCallBack = false;

            isRewardBack = true;
            isReward = false;
            // Loads the next video ahead of time so getVideoFlag can report ready again.
            loadVideo();
        }

    }

    //--------------------------------------------------------退出游戏-------------------------------------------------

    public void exitGame() {
        ADLog.log_D("=============== MAdsManager 退出");
        //Call this function to exit game
        if (Platform.getInstance().isShowExitDialog()) { //是否显示直接退出的方法
            // When the platform flag is true, the game exits at once without this class's
            // confirmation dialog.
            Sdk.getInstance().exit(mainAct);
        } else {
            // Otherwise the player is asked to confirm; the negative button has a null listener,
            // which just dismisses the dialog.
            new AlertDialog.Builder(mainAct)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(mainAct);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }


    /**
     * mainThreadHandler is set at construction, so posting through it is the normal path; the
     * activity fallback applies only if the handler were null.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else {
            if (mainAct != null) {
                mainAct.runOnUiThread(runnable);
            }
        }
    }

}
