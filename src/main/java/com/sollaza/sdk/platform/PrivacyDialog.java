package com.sollaza.sdk.platform;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import org.xplay.MusicCar.R;

/**
 * The privacy prompt. Its layout is set here, so its views can be found before show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
    }
}
