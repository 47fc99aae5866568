package com.sollaza.sdk.platform;

public class Constant {

    /**
     * The channels the app can be built for.
     */
    public enum Channel {
        VIVO
    }

    public static final Channel CHANNER_NAME = Channel.VIVO;
}
