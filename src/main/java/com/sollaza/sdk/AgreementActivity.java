/*
 * Decides whether the player must accept the privacy terms before the game starts, using a string
 * flag kept through StoreUtils. onCreate reads the flag: if it is "1" the game starts at once,
 * otherwise showPrivacy runs after a short delay. showPrivacy fills a dialog with tip text in
 * which two key phrases are coloured, enlarged and made clickable to open the terms and privacy
 * policy screens, then sizes the dialog to 80% of the screen width. Exit closes this screen
 * without saving anything, while enter stores "1" and calls startGame, which opens AppActivity and
 * finishes this activity.
 */
package com.sollaza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollaza.sdk.platform.PrivacyDialog;
import com.sollaza.sdk.platform.StoreUtils;

import org.cocos2dx.javascript.AppActivity;
import org.xplay.MusicCar.R;

public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cutout mode applies from API P on. Short-edge mode lets the layout extend into the
        // notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_agreement);
        // A missing flag reads as "0", so a first launch, or any value other than "1", leads to
        // the dialog.
        if (!StoreUtils.getString(AgreementActivity.this, "isAgreeXieYi", "0").equals("1")) {
            // The dialog is posted to run 200 ms after onCreate rather than shown directly inside
            // it, and not at all if the screen was left in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showPrivacy();
                    }
                }
            }, 200L);
        } else {
            startGame();
        }
    }

    private void showPrivacy() {
        final PrivacyDialog pd = new PrivacyDialog(this);
        TextView tv_privacy_tips = pd.findViewById(R.id.tv_privacy_tips);
        TextView tv_exit = pd.findViewById(R.id.btn_exit);
        TextView tv_enter = pd.findViewById(R.id.btn_enter);
        pd.show();
        String s1 = getResources().getString(R.string.privacy_tips);
        String s2 = getResources().getString(R.string.privacy_tips_key1);
        String s3 = getResources().getString(R.string.privacy_tips_key2);
        // Each key phrase is found by its first occurrence in the tip text, and every span below
        // covers the range from that index up to index plus length; a phrase at index 10 with
        // length 6 gets characters 10 to 15.
        int i1 = s1.indexOf(s2);
        int i2 = s1.indexOf(s3);
        SpannableString spannableString = new SpannableString(s1);
        //前景色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), i1, i1 + s2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), i2, i2 + s3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //插入绝对大小
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), i1, i1 + s2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), i2, i2 + s3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AgreementActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, i1, i1 + s2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second phrase works the same way but opens PrivacyPolicyActivity.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AgreementActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, i2, i2 + s3.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what passes taps to the ClickableSpans, and the transparent
        // highlight hides the coloured flash on the tapped phrase.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = pd.getWindow().getAttributes();
        // The dialog width is 80% of the display width, so a 1080 px wide display gives 864 px.
        p.width = (int) (display.getWidth() * 0.8);
        pd.getWindow().setAttributes(p);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is left unset, so the dialog appears again on the next launch.
                pd.dismiss();
                finish();
            }
        });
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before leaving, so the next onCreate goes straight to
                // startGame.
                StoreUtils.putString(AgreementActivity.this, "isAgreeXieYi", "1");
                pd.dismiss();
                startGame();
            }
        });
    }

    private void startGame() {
        Intent intent = new Intent();
        intent.setClass(this, AppActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back in the game does not
        // return here.
        finish();
    }
}
