/*
 * Stand-in for the vivo channel SDK (not rebuilt here): just what the app calls, so that its
 * code runs.
 */
package com.xplaygamevivo;

public class Platform {

    private static final Platform INSTANCE = new Platform();

    private boolean showExitDialog;

    public static Platform getInstance() {
        return INSTANCE;
    }

    /** Whether the channel exits at once, with no confirm dialog: false unless set. */
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }
}
