package com.sollaza.sdk.platform;

public class Constant {

    /**
     * The channels the app can be built for.
     */
    public enum Channel {
        VIVO
    }

    public static final Channel CHANNEL_NAME = Channel.VIVO;
}
