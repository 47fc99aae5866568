/*
 * Checks the agreement screen under Robolectric. With no saved consent it shows the privacy prompt
 * after a short delay: exit closes without saving, while agree stores "1" under isAgreeXieYi and
 * moves on to the game. A consent already saved skips the prompt entirely. Two more tests check
 * that each key phrase in the prompt is styled as a link and opens its own document screen. The
 * tests drive the main looper by hand, so posted delays run only when idleFor is called.
 */
package com.sollaza.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.sdk.platform.PrivacyDialog;
import com.sollaza.sdk.platform.StoreUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xplay.MusicCar.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    /**
     * Set by showPrompt, or directly by a test, before any assertion reads it.
     */
    private AgreementActivity activity;

    /** Opens the agreement screen with nothing agreed yet: the prompt shows after 200 ms. */
    private PrivacyDialog showPrompt() {
        // setup() runs create, start and resume, yet the prompt waits on a delayed post, so no
        // dialog exists until the looper advances.
        activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Advancing exactly 200 ms must run that post; a longer delay in the activity would leave
        // the dialog null here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void assertStarted(Class<? extends Activity> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void exitClosesWithoutSaving() {
        PrivacyDialog dialog = showPrompt();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Nothing saved reads as null through the one-argument getString, so this proves exit
        // wrote no flag.
        assertNull(StoreUtils.getString(activity, "isAgreeXieYi"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeSavesTheFlagAndStartsTheGame() {
        PrivacyDialog dialog = showPrompt();
        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals("1", StoreUtils.getString(activity, "isAgreeXieYi"));
        assertStarted(AppActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreedBeforeGoesStraightToTheGame() {
        // Saved before the activity is built, so its onCreate already finds the flag.
        StoreUtils.putString(RuntimeEnvironment.getApplication(), "isAgreeXieYi", "1");
        activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertStarted(AppActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstKeyPhraseOpensTheTerms() {
        openFromKeyPhrase(R.string.privacy_tips_key1, TermsActivity.class, R.string.terms_text);
    }

    @Test
    public void secondKeyPhraseOpensThePrivacyPolicy() {
        openFromKeyPhrase(R.string.privacy_tips_key2, PrivacyPolicyActivity.class, R.string.privacy_policy_text);
    }

    /** The key phrase is blue, 18 dp and clickable; its click opens a screen showing its text. */
    private void openFromKeyPhrase(int keyRes, Class<? extends Activity> screen, int textRes) {
        TextView tips = showPrompt().findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        String key = activity.getString(keyRes);
        // The phrase is located in the rendered text, so the span checks hold wherever it sits;
        // the key must occur in the text.
        int start = text.toString().indexOf(key);
        int end = start + key.length();

        ForegroundColorSpan color = text.getSpans(start, end, ForegroundColorSpan.class)[0];
        assertEquals(activity.getResources().getColor(R.color.colorBlue), color.getForegroundColor());
        assertEquals(18, text.getSpans(start, end, AbsoluteSizeSpan.class)[0].getSize());
        ClickableSpan link = text.getSpans(start, end, ClickableSpan.class)[0];
        // The clickable range must match the phrase exactly, not just overlap it, so a span over
        // the whole sentence fails.
        assertEquals(start, text.getSpanStart(link));
        assertEquals(end, text.getSpanEnd(link));

        link.onClick(tips);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        // The screen's layout is expected to hold a container whose first child is the TextView
        // with the document's text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(opened.getString(textRes), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
