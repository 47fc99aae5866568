package com.sollaza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import org.xplay.MusicCar.R;

/**
 * The user agreement, opened from its key phrase in the privacy prompt.
 */
public class TermsActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
    }
}
