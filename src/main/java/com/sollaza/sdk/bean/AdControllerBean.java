/*
 * Maps the saved ad-control JSON onto plain objects: one SettingBean of global switches and a list
 * of GameBean entries, each tied to a game by its bundle name and adding per-game times and
 * frequencies. Every value is held as a String, so callers compare or parse it themselves. The
 * outer class and SettingBean have no setters, so their fields change only through direct field
 * writes, such as a reflective JSON parser's. A GameBean can still be edited after parsing.
 */
package com.sollaza.sdk.bean;

import java.util.List;

/**
 * The saved ad-control JSON: a global setting, then one entry per game. Unset switches read as
 * "1" (on), unset times and frequencies as "0".
 */
public class AdControllerBean {

    /**
     * No setter exists, so this holds whatever the parser wrote, or null by Java's default if it
     * wrote nothing.
     */
    private SettingBean setting;
    /**
     * One entry per game, from which a caller picks its own; null, like setting, if the parser
     * never wrote it.
     */
    private List<GameBean> game;

    public SettingBean getSetting() {
        return setting;
    }

    public List<GameBean> getGame() {
        return game;
    }

    /**
     * Switches only, with no times or frequencies; each stays "1" unless the parser writes over
     * it.
     */
    public static class SettingBean {
        private String showBanner = "1";
        private String showInters = "1";
        private String showInterVideo = "1";

        public String getShowBanner() {
            return showBanner;
        }

        public String getShowInters() {
            return showInters;
        }

        public String getShowInterVideo() {
            return showInterVideo;
        }
    }

    /**
     * Unlike SettingBean this has setters, so code can copy values into an entry after parsing,
     * for example global switches into one game's entry.
     */
    public static class GameBean {
        private String gid;
        private String bundleName;
        private String name;
        private String showBanner = "1";
        private String showInters = "1";
        private String showInterVideo = "1";
        /**
         * Numbers held as text, so any arithmetic on them needs a parse first; "0" is what an
         * absent key leaves.
         */
        private String showBanner_time = "0";
        private String showInters_time = "0";
        private String showInterVideo_time = "0";
        private String showInters_frequency = "0";
        private String showInterVideo_frequency = "0";
        private String showStart_time = "0";

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getBundleName() {
            return bundleName;
        }

        public void setBundleName(String bundleName) {
            this.bundleName = bundleName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShowBanner() {
            return showBanner;
        }

        public void setShowBanner(String showBanner) {
            this.showBanner = showBanner;
        }

        public String getShowInters() {
            return showInters;
        }

        public void setShowInters(String showInters) {
            this.showInters = showInters;
        }

        public String getShowInterVideo() {
            return showInterVideo;
        }

        public void setShowInterVideo(String showInterVideo) {
            this.showInterVideo = showInterVideo;
        }

        public String getShowBanner_time() {
            return showBanner_time;
        }

        public void setShowBanner_time(String showBanner_time) {
            this.showBanner_time = showBanner_time;
        }

        public String getShowInters_time() {
            return showInters_time;
        }

        public void setShowInters_time(String showInters_time) {
            this.showInters_time = showInters_time;
        }

        public String getShowInterVideo_time() {
            return showInterVideo_time;
        }

        public void setShowInterVideo_time(String showInterVideo_time) {
            this.showInterVideo_time = showInterVideo_time;
        }

        public String getShowInters_frequency() {
            return showInters_frequency;
        }

        public void setShowInters_frequency(String showInters_frequency) {
            this.showInters_frequency = showInters_frequency;
        }

        public String getShowInterVideo_frequency() {
            return showInterVideo_frequency;
        }

        public void setShowInterVideo_frequency(String showInterVideo_frequency) {
            this.showInterVideo_frequency = showInterVideo_frequency;
        }

        public String getShowStart_time() {
            return showStart_time;
        }

        public void setShowStart_time(String showStart_time) {
            this.showStart_time = showStart_time;
        }
    }
}
