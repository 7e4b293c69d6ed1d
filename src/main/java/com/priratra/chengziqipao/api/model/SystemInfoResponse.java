/*
 * Read-only reply tree for the initial system info. The top level holds code, message and a
 * SystemInfoData, which holds one SystemInfoAd and two UserAdConfig objects, and each UserAdConfig
 * holds a list of InterstitialPosition entries. Any level may be null, so a chain such as
 * getData().getAd().getRewardId() needs a check at each step.
 */
package com.priratra.chengziqipao.api.model;

import java.util.List;

/**
 * 系统初始信息响应：广告 ID 与普通/会员用户的广告配置
 */
public class SystemInfoResponse {
    private int code;
    private String message;
    private SystemInfoData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public SystemInfoData getData() {
        return data;
    }

    /**
     * Both configs share one type, and nothing here picks which one applies; the caller decides.
     */
    public static class SystemInfoData {
        private SystemInfoAd ad;
        private UserAdConfig userAdConfigNormal;
        private UserAdConfig userAdConfigMember;

        public SystemInfoAd getAd() {
            return ad;
        }

        public UserAdConfig getUserAdConfigNormal() {
            return userAdConfigNormal;
        }

        public UserAdConfig getUserAdConfigMember() {
            return userAdConfigMember;
        }
    }

    /**
     * 广告 ID（Taku 应用 ID/密钥与各广告位 ID）
     */
    public static class SystemInfoAd {
        /**
         * Every id except this numeric one is a string and stays null when absent.
         */
        private int id;
        private String appId;
        private String takuKey;
        private String splashId;
        private String rewardId;
        private String interstitialId;
        private String bannerId;
        private String feedId;

        public int getId() {
            return id;
        }

        public String getAppId() {
            return appId;
        }

        public String getTakuKey() {
            return takuKey;
        }

        public String getSplashId() {
            return splashId;
        }

        public String getRewardId() {
            return rewardId;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public String getBannerId() {
            return bannerId;
        }

        public String getFeedId() {
            return feedId;
        }
    }

    /**
     * 用户广告配置：各类型广告开关（0 关闭）与定时插屏间隔（秒）
     */
    public static class UserAdConfig {
        /**
         * Every switch and interval is a primitive int, so a value never filled in reads as 0:
         * switched off, with a zero-second interval.
         */
        private int userType;
        private int rewardAd;
        private int splashAd;
        private int bannerAd;
        private int feedAd;
        private int globalInterstitialAd;
        private int globalInterstitialInterval;
        private int pageInterstitialAd;
        private int pageInterstitialInterval;
        /**
         * Per-page switches for page interstitials. The list is null until filled, and the getter
         * returns this same list, not a copy.
         */
        private List<InterstitialPosition> pageInterstitialPages;

        public int getUserType() {
            return userType;
        }

        public int getRewardAd() {
            return rewardAd;
        }

        public int getSplashAd() {
            return splashAd;
        }

        public int getBannerAd() {
            return bannerAd;
        }

        public int getFeedAd() {
            return feedAd;
        }

        public int getGlobalInterstitialAd() {
            return globalInterstitialAd;
        }

        public int getGlobalInterstitialInterval() {
            return globalInterstitialInterval;
        }

        public int getPageInterstitialAd() {
            return pageInterstitialAd;
        }

        public int getPageInterstitialInterval() {
            return pageInterstitialInterval;
        }

        public List<InterstitialPosition> getPageInterstitialPages() {
            return pageInterstitialPages;
        }
    }

    /**
     * 插屏广告位置配置：页面或场景编码（home/category/welfare/profile/search/read/detail、clickNovel、outAdsBack）与开关（1 开启）
     */
    public static class InterstitialPosition {
        private String code;
        /**
         * An unset enabled stays 0, so such a position reads as off.
         */
        private int enabled;

        public String getCode() {
            return code;
        }

        public int getEnabled() {
            return enabled;
        }

        @Override
        public String toString() {
            // Prints both fields, so a logged list shows each page code with its switch.
            return "InterstitialPosition{code='" + code + "', enabled=" + enabled + "}";
        }
    }
}
