/*
 * Stand-in for the vivo channel SDK (not rebuilt here): just what the app calls, so that its
 * code runs.
 */
package com.xplaygamevivo;

import android.app.Activity;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void exit(Activity activity) {
        activity.finish();
    }
}
