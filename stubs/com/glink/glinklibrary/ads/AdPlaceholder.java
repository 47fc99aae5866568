/*
 * Stand-in for the GLink ad SDK (an ad service that is not rebuilt here): just what the app
 * calls, so that its code runs. Ads are plain placeholders.
 */
package com.glink.glinklibrary.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The placeholder every ad shows: a solid shape in the ad kind's colour with the word 广告.
 */
final class AdPlaceholder {

    private AdPlaceholder() {
    }

    static TextView view(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    /**
     * A dialog with the placeholder and a close button; onClose runs whenever it goes away.
     */
    static AlertDialog.Builder dialog(Activity activity, int color, final Runnable onClose) {
        TextView view = view(activity, color);
        view.setMinHeight(600);
        return new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onClose.run();
                    }
                });
    }
}
