/*
 * Runs the ad manager end to end from the game's side under Robolectric. Every test starts through
 * startGame, which resets the manager's singleton so that initMadsSdk runs afresh on the new
 * activity. Each test then advances the main looper by hand, which lets the delayed ad setup
 * finish. Covered here: how saved AD_CONTROLLER_DATA combines the global setting with this
 * package's entry, the banner's timing and visibility, the interstitial's gates, the video's
 * callback to the scripts, and exit.
 */
package com.sollaza.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.sollaza.sdk.bean.AdControllerBean;
import com.sollaza.sdk.platform.StoreUtils;
import com.xplaygamevivo.Platform;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.xplay.MusicCar.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's ad jobs, called as the game's scripts call them: through AppActivity's static methods.
 */
@RunWith(RobolectricTestRunner.class)
public class MAdsManagerTest {

    /**
     * Stores the last interstitial or video timestamp; the tests back-date it to skip real waits.
     */
    private static final String TIME_KEY = "SP_INTERS_OR_INTERVIDEO_LOCAL_TIME";

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetChannel() {
        // The channel's exit flag is process-wide, so it is cleared after each test to keep it
        // from reaching the others.
        Platform.getInstance().setShowExitDialog(false);
    }

    /** Starts the game's activity with a fresh ad manager, as a new process would. */
    private AppActivity startGame() throws Exception {
        // Clearing the private static instance makes getInstance build a new manager; otherwise an
        // earlier test's manager would keep its state and old activity.
        Field instance = MAdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> scriptsSent() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void savedAdControlAppliesTheSettingThenThisGamesEntry() throws Exception {
        StoreUtils.putString(context, "AD_CONTROLLER_DATA", "{\"setting\":{\"showBanner\":\"0\",\"showInters\":\"0\"},\"game\":[]}");
        startGame();
        // With no entry for this package, the global switch "0" reaches the game bean.
        assertEquals("0", MAdsManager.getInstance().gameBean.getShowBanner());

        StoreUtils.putString(context, "AD_CONTROLLER_DATA", "{\"setting\":{\"showBanner\":\"0\",\"showInters\":\"1\"},\"game\":["
                + "{\"bundleName\":\"org.xplay.MusicCar\",\"showInters\":\"0\",\"showBanner_time\":\"0\",\"showInters_time\":\"30\"},"
                + "{\"bundleName\":\"com.other.game\",\"showInters_time\":\"99\"}]}");
        startGame();
        // Two seconds covers the delayed ad setup, so an interstitial is loaded before the flag is
        // read.
        idle(2000);
        AdControllerBean.GameBean bean = MAdsManager.getInstance().gameBean;
        // The expected values are showBanner "1" and showBanner_time "20", though the setting and
        // entry both say "0". The entry's own interstitial time "30" is kept, and the other
        // package's "99" is ignored.
        assertEquals("1", bean.getShowBanner());
        assertEquals("20", bean.getShowBanner_time());
        assertEquals("30", bean.getShowInters_time());
        // The entry's switch "0" keeps interstitials off, though one is ready.
        assertFalse(AppActivity.getIntersFlag());
        // A second call also returns false, so the switch blocks every call, not just the first.
        assertFalse(AppActivity.getIntersFlag());
    }

    @Test
    public void bannerIsCreatedAfterInitThenHiddenAndShown() throws Exception {
        AppActivity activity = startGame();
        // At 1900 ms no banner container exists; the next 100 ms reaches 2000 ms, when it appears
        // holding one ad view.
        idle(1900);
        assertNull(activity.findViewById(R.id.app_layout_banner));
        idle(100);
        FrameLayout banner = activity.findViewById(R.id.app_layout_banner);
        assertEquals(1, banner.getChildCount());

        AppActivity.hideBanner();
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        AppActivity.showBanner();
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialKeepsFrequencyStartDelayAndIntervalAfterClose() throws Exception {
        StoreUtils.putString(context, "AD_CONTROLLER_DATA", "{\"game\":[{\"bundleName\":\"org.xplay.MusicCar\","
                + "\"showInters_frequency\":\"1\",\"showStart_time\":\"60\",\"showInters_time\":\"30\"}]}");
        startGame();
        idle(2000);
        // Trace with frequency 1, start 60 s and interval 30 s: call one stamps TIME_KEY, call two
        // is skipped by frequency, and call three finds under 60 s elapsed. Back-dating the stamp
        // by 61 s lets call four pass.
        assertFalse("the first call only stamps the time", AppActivity.getIntersFlag());
        assertFalse("the frequency skips a call", AppActivity.getIntersFlag());
        assertFalse("the start delay has not passed", AppActivity.getIntersFlag());
        StoreUtils.putLong(context, TIME_KEY, System.currentTimeMillis() - 61000);
        assertTrue(AppActivity.getIntersFlag());

        AppActivity.showInters();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        // Closing dismisses the ad, and the close is expected to restamp the time, so the next
        // gate counts from the close.
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(ad.isShowing());

        assertFalse("the frequency skips a call", AppActivity.getIntersFlag());
        assertFalse("the interval since the close has not passed", AppActivity.getIntersFlag());
        // 31 s back is just past the 30 s interval, and this call passes although it is under 60
        // s, so the start delay no longer applies.
        StoreUtils.putLong(context, TIME_KEY, System.currentTimeMillis() - 31000);
        assertTrue(AppActivity.getIntersFlag());
    }

    @Test
    public void rewardedVideoCallsBackOncePerShow() throws Exception {
        startGame();
        idle(2000);
        assertTrue(AppActivity.getVideoFlag());
        AppActivity.showVideo();
        // The positive button rewards before the dialog closes; within the second of idle the
        // scripts receive "1".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals(Arrays.asList("window.VideoCallback(\"1\");"), scriptsSent());

        assertTrue(AppActivity.getVideoFlag());
        AppActivity.showVideo();
        // Closing early sends "0", and the log then holds exactly one callback per show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1000);
        assertEquals(Arrays.asList("window.VideoCallback(\"1\");", "window.VideoCallback(\"0\");"), scriptsSent());
    }

    @Test
    public void exitAsksFirst() throws Exception {
        AppActivity activity = startGame();
        AppActivity.exitGame();
        idle(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());

        AppActivity.exitGame();
        idle(0);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitIsDirectWhenTheChannelSaysSo() throws Exception {
        // Set before the game starts; the flag makes exit finish at once with no dialog.
        Platform.getInstance().setShowExitDialog(true);
        AppActivity activity = startGame();
        AppActivity.exitGame();
        idle(0);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
