/*
 * Checks the launcher path through the splash screen. It must be the app's launch activity and
 * must request phone-state and storage permissions when they are missing. On grant it shows the
 * splash ad a second later; on denial it moves straight to the agreement screen. With permissions
 * already granted, the agreement screen starts and the splash finishes once the ad closes.
 */
package com.sollaza.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.xplay.MusicCar.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChannelSplashActivityTest {

    /**
     * Order matters, because assertArrayEquals compares the requested array element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts the app as the launcher does. */
    private ChannelSplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent from the manifest checks that the splash, not another
        // activity, is the entry point.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ChannelSplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChannelSplashActivity.class, intent).setup().get();
    }

    private static void assertWentToAgreement(ChannelSplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The splash ad shows in splash_view one second after the SDK is ready. */
    private static void assertSplashAdShows(ChannelSplashActivity activity) {
        FrameLayout splashView = activity.findViewById(R.id.splash_view);
        assertEquals(0, splashView.getChildCount());
        // One second of idle runs the delayed show; before that the container is empty.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, splashView.getChildCount());
    }

    @Test
    public void grantedShowsTheSplashAdThenTheAgreement() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ChannelSplashActivity activity = launch();
        assertSplashAdShows(activity);
        // Back is expected to be consumed while the ad shows, so it neither closes the splash nor
        // skips ahead.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Three more seconds let the ad close by itself, which leads on to the agreement screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertWentToAgreement(activity);
    }

    @Test
    public void grantedOnRequestShowsTheSplashAd() {
        ChannelSplashActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Results are handed back by hand, because Robolectric records the request but never
        // answers it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertSplashAdShows(activity);
    }

    @Test
    public void deniedGoesToTheAgreement() {
        ChannelSplashActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertWentToAgreement(activity);
    }
}
