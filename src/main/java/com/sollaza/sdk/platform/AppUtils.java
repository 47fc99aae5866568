/*
 * Returns the running app's package name from the given Context.
 */
package com.sollaza.sdk.platform;

import android.content.Context;

public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
