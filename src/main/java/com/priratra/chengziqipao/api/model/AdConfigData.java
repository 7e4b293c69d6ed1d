/*
 * Holds one ad configuration as plain fields with getters, and setters for most of them.
 * configName, imageJson and isFallback have getters only, so no method here changes them. Each
 * getter returns the stored object itself, so changing a list taken from it also changes this
 * config.
 */
package com.priratra.chengziqipao.api.model;

import java.util.List;

/**
 * 广告配置（服务端下发或本地 assets/ad_config_local.json）
 * statusType: 0=关闭, 1=正常, 2=内置, 3=外置
 */
public class AdConfigData {
    private String configName;
    /**
     * An int left unset stays 0, which the status codes above read as off.
     */
    private int statusType;
    private int numberOfAds;
    private String imageOfAds;
    /**
     * Strings and lists stay null, not empty, until something fills them, so callers must check
     * before iterating.
     */
    private List<String> imageJson;
    private String titleOfAds;
    private String openScreenImage;
    private int combineInterstitial;
    private int buttonCooldown;
    /**
     * Each entry pairs an on/off int with one text, and the list may be null.
     */
    private List<ButtonSetting> buttonSettings;
    private List<String> popupWords;
    private boolean isFallback;

    public String getConfigName() {
        return configName;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public int getNumberOfAds() {
        return numberOfAds;
    }

    public void setNumberOfAds(int numberOfAds) {
        this.numberOfAds = numberOfAds;
    }

    public String getImageOfAds() {
        return imageOfAds;
    }

    public void setImageOfAds(String imageOfAds) {
        this.imageOfAds = imageOfAds;
    }

    public List<String> getImageJson() {
        return imageJson;
    }

    public String getTitleOfAds() {
        return titleOfAds;
    }

    public void setTitleOfAds(String titleOfAds) {
        this.titleOfAds = titleOfAds;
    }

    public String getOpenScreenImage() {
        return openScreenImage;
    }

    public void setOpenScreenImage(String openScreenImage) {
        this.openScreenImage = openScreenImage;
    }

    public int getCombineInterstitial() {
        return combineInterstitial;
    }

    public void setCombineInterstitial(int combineInterstitial) {
        this.combineInterstitial = combineInterstitial;
    }

    public int getButtonCooldown() {
        return buttonCooldown;
    }

    public void setButtonCooldown(int buttonCooldown) {
        this.buttonCooldown = buttonCooldown;
    }

    public List<ButtonSetting> getButtonSettings() {
        return buttonSettings;
    }

    public void setButtonSettings(List<ButtonSetting> buttonSettings) {
        this.buttonSettings = buttonSettings;
    }

    public List<String> getPopupWords() {
        return popupWords;
    }

    public void setPopupWords(List<String> popupWords) {
        this.popupWords = popupWords;
    }

    public boolean getIsFallback() {
        return isFallback;
    }

    @Override
    public String toString() {
        // Only the name, status, count, title, interstitial and cooldown values are printed. The
        // image fields, button settings, popup words and fallback flag are left out of the log
        // line.
        return "AdConfigData{configName='" + configName + "', statusType=" + statusType + ", numberOfAds=" + numberOfAds
                + ", titleOfAds='" + titleOfAds + "', combineInterstitial=" + combineInterstitial
                + ", buttonCooldown=" + buttonCooldown + "}";
    }

    /**
     * 按钮设置：enabled=1 时使用 button1Text
     */
    public static class ButtonSetting {
        /**
         * enabled defaults to 0, so a setting never given a value does not use button1Text.
         */
        private int enabled;
        private String button1Text;

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public String getButton1Text() {
            return button1Text;
        }

        public void setButton1Text(String button1Text) {
            this.button1Text = button1Text;
        }
    }
}
