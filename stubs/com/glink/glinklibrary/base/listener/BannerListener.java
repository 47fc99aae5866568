/*
 * Stand-in for the GLink ad SDK (an ad service that is not rebuilt here): just what the app
 * calls, so that its code runs. Ads are plain placeholders.
 */
package com.glink.glinklibrary.base.listener;

public interface BannerListener {
    void onReady();

    void onFail(String code, String msg);

    void onClicked();

    void onShow();

    void onClose();
}
