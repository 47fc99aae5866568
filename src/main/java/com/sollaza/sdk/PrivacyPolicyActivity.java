package com.sollaza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import org.xplay.MusicCar.R;

/**
 * The privacy policy, opened from its key phrase in the privacy prompt.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
