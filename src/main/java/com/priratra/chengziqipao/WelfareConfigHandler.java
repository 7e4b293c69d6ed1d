/*
 * Takes the result of the welfare configuration request and turns it into cached ad settings. On
 * success it picks a config object, either the "data" wrapper or the entry matched to this build's
 * channel and sub-channel. It reads each field with a default and writes the results to the static
 * AdConfig and to the SharedPreferences files "welfare_config_cache", "welfare_ad_config" and
 * "pre_ad_config". On failure it copies the values AdConfig already holds into "pre_ad_config" and
 * then applies the ad switches through MyApplication. Both paths write status_type 3 to
 * "pre_ad_config", so later readers see the same marker whichever path ran.
 */
package com.priratra.chengziqipao;

import com.priratra.chengziqipao.api.model.AdConfigData;
import com.priratra.chengziqipao.utils.Tools;

/**
 * 福利配置回调实现
 * 用于处理后台福利配置的获取结果
 */
public final class WelfareConfigHandler implements Tools.WelfareConfigCallback {

        /**
         * Supplies both the string resources for the channel ids and every SharedPreferences file
         * written here.
         */
        public final MyApplication app;

        /**
         * 构造函数
         *
         * @param app MyApplication实例
         */
        public WelfareConfigHandler(MyApplication app) {
            this.app = app;
        }

        // ========== 常量定义 ==========

        /**
         * 日志标签
         */
        private static final String TAG = "MyApplication";

        /**
         * 福利配置缓存的SharedPreferences名称
         */
        private static final String SP_WELFARE_CONFIG = "welfare_config_cache";

        /**
         * 福利配置缓存键：welTime（秒）
         */
        private static final String KEY_WEL_TIME = "wel_time";

        /**
         * 福利配置缓存键：maintab
         */
        private static final String KEY_MAINTAB = "maintab";

        /**
         * 福利配置缓存键：AudioApi 地址
         */
        private static final String KEY_AUDIO_API = "AudioApi";

        /**
         * 福利配置缓存键：NovelApi 地址
         */
        private static final String KEY_NOVEL_API = "NovelApi";

        /**
         * 空字符串默认值
         */
        private static final String CONFIG_EMPTY_STRING = "";

        /**
         * 默认子渠道ID
         */
        private static final int DEFAULT_SUB_CHANNEL_ID = 1;

        // ========== 回调方法实现 ==========

        /**
         * 福利配置获取成功回调
         *
         * @param dataValue 配置数据的JSONObject
         */
        @Override
        public void onSuccess(org.json.JSONObject dataValue) {
            try {
                // 解析channel（int类型），用于匹配配置
                String channelStr = app.getString(R.string.channel);
                // An empty resource falls back to 1. A non-numeric value throws
                // NumberFormatException, which the outer catch logs, and in that case nothing at
                // all is cached.
                int channel = channelStr.isEmpty() ? 1 : Integer.parseInt(channelStr);
                
                // 解析subChannel（int类型），用于匹配配置
                String subChannelStr = app.getString(R.string.sub_channel_id);
                // Falls back to DEFAULT_SUB_CHANNEL_ID on an empty resource, with the same
                // parse-failure rule as channel.
                int subChannel = subChannelStr.isEmpty() ? DEFAULT_SUB_CHANNEL_ID : Integer.parseInt(subChannelStr);
                
                // 提取配置数据
                org.json.JSONObject configData;
                // 检查是否是 code/data 格式
                configData = dataValue.optJSONObject("data");
                // When a "data" object is present, channel and sub-channel are ignored and no
                // matching is done.
                if (configData != null) {
                    android.util.Log.i(TAG, "配置格式为 code/data 格式，直接使用 data 对象");
                    // configData 已经是 data 对象，直接使用
                } else {
                    // 匹配对应渠道的配置
                    configData = com.priratra.chengziqipao.utils.Tools.matchWelfareConfig(dataValue, channel, subChannel);
                }
                // With no matching config the method returns silently: nothing is written and the
                // onFailure fallback does not run, so previously cached values remain.
                if (configData == null) {
                    return;
                }

                // 解析外置广告冷却时间（tab4Adskip，分钟）
                int tab4Adskip = (int) configData.optInt("tab4Adskip", 30);
                // Defaults to 30 minutes when the key is absent. It is saved before any other
                // field, so it persists even if a later step throws.
                com.priratra.chengziqipao.utils.Tools.savePreAdSkipMinutes(app, tab4Adskip);
                android.util.Log.i(TAG, "福利配置获取成功，外置广告冷却时间: " + tab4Adskip + "分钟");

                // 解析并缓存福利配置（welTime，秒）
                int welTime = (int) configData.optInt("welTime", 0);
                // welTime and maintab are committed through separate editors on the same file, and
                // each apply is independent.
                app.getSharedPreferences(SP_WELFARE_CONFIG, android.content.Context.MODE_PRIVATE)
                        .edit()
                        .putInt(KEY_WEL_TIME, welTime)
                        .apply();
                android.util.Log.i(TAG, "已缓存 welTime: " + welTime + " 秒");

                // 解析并缓存 maintab
                int mainTab = (int) configData.optInt(KEY_MAINTAB, 0);
                app.getSharedPreferences(SP_WELFARE_CONFIG, android.content.Context.MODE_PRIVATE)
                        .edit()
                        .putInt(KEY_MAINTAB, mainTab)
                        .apply();
                android.util.Log.i(TAG, "已缓存 maintab: " + mainTab);

                // 解析并缓存 AudioApi 与 NovelApi（可独立存在）
                String audioApi = configData.optString(KEY_AUDIO_API, CONFIG_EMPTY_STRING);
                String novelApi = configData.optString(KEY_NOVEL_API, CONFIG_EMPTY_STRING);
                audioApi = audioApi != null ? audioApi.trim() : "";
                novelApi = novelApi != null ? novelApi.trim() : "";
                // Empty addresses are not written, so an address cached earlier stays in place.
                // For example, NovelApi absent and AudioApi " x " stores only AudioApi as "x".
                if (!audioApi.isEmpty() || !novelApi.isEmpty()) {
                    android.content.SharedPreferences.Editor editor = app.getSharedPreferences(SP_WELFARE_CONFIG, android.content.Context.MODE_PRIVATE).edit();
                    if (!audioApi.isEmpty()) {
                        editor.putString(KEY_AUDIO_API, audioApi);
                    }
                    if (!novelApi.isEmpty()) {
                        editor.putString(KEY_NOVEL_API, novelApi);
                    }
                    editor.apply();
                    android.util.Log.i(TAG, "已缓存 AudioApi: " + audioApi + ", NovelApi: " + novelApi);
                }

                // 解析配置字段（图片地址去掉反引号）
                String imageOfAds = configData.optString("imageOfAds", "").trim().replace("`", "");
                String openScreenImage = configData.optString("openScreenImage", "").trim().replace("`", "");
                String titleOfAds = configData.optString("titleOfAds", "").trim();
                int numberOfAds = (int) configData.optInt("numberOfAds", 3);
                int combineInterstitial = (int) configData.optInt("combineInterstitial", 1);
                int buttonCooldown = (int) configData.optInt("buttonCooldown", 0);
                // 广告按钮文字：默认「看广告」，后台有配置时使用后台配置
                String externalButtonText = "看广告";
                
                // 解析广告按钮文字：有 buttonSettings[1] 时使用外置配置，否则使用内置配置 buttonSettings[0]
                org.json.JSONArray externalButtonSettingsArray = configData.optJSONArray("buttonSettings");
                android.util.Log.i(TAG, "buttonSettingsArray: " + (externalButtonSettingsArray != null ? externalButtonSettingsArray.length() : "null"));
                // With two or more entries only buttonSettings[1] is consulted. If it is disabled
                // or has empty text, the default text is kept, and entry 0 is not tried as a
                // fallback.
                if (externalButtonSettingsArray != null && externalButtonSettingsArray.length() > 1) {
                    try {
                        org.json.JSONObject externalButtonSettingObj = externalButtonSettingsArray.getJSONObject(1);
                        android.util.Log.i(TAG, "外置模式使用 buttonSettings[1]: enabled=" + externalButtonSettingObj.optInt("enabled") + ", button1Text=" + externalButtonSettingObj.optString("button1Text"));
                        // 外置按钮enabled=1且文字非空时使用外置按钮配置
                        if (externalButtonSettingObj.optInt("enabled", 0) == 1) {
                            String externalButtonText1 = externalButtonSettingObj.optString("button1Text", "");
                            if (!externalButtonText1.isEmpty()) {
                                externalButtonText = externalButtonText1;
                                android.util.Log.i(TAG, "选中外置按钮文字: " + externalButtonText);
                            }
                        }
                    } catch (Exception e) {
                        android.util.Log.w(TAG, "解析外置按钮设置失败", e);
                    }
                } else if (externalButtonSettingsArray != null && externalButtonSettingsArray.length() > 0) {
                    // Reached only when the array has exactly one entry. That entry's text is used
                    // when enabled equals 1 and the text is non-empty.
                    try {
                        // 内置按钮 buttonSettings[0]，启用时使用
                        org.json.JSONObject builtInButtonSettingObj = externalButtonSettingsArray.getJSONObject(0);
                        int builtInEnabled = builtInButtonSettingObj.optInt("enabled", 0);
                        if (builtInEnabled == 1) {
                            String builtInText = builtInButtonSettingObj.optString("button1Text", "");
                            if (!builtInText.isEmpty()) {
                                externalButtonText = builtInText;
                            }
                        }
                    } catch (Exception e) {
                        android.util.Log.w(TAG, "解析内置按钮设置失败", e);
                    }
                }
                
                // 解析外部广告弹窗文字（将数组转换为字符串，用|分隔）
                StringBuilder externalPopupWords = new StringBuilder();
                org.json.JSONArray externalPopupWordsArray = configData.optJSONArray("popupWords");
                // Non-empty words are joined with "|", so ["a","","b"] gives "a|b". An element
                // that fails to parse is logged and skipped, and the rest are still read.
                if (externalPopupWordsArray != null && externalPopupWordsArray.length() > 0) {
                    for (int i = 0; i < externalPopupWordsArray.length(); i++) {
                        try {
                            String word = externalPopupWordsArray.getString(i);
                            if (!word.isEmpty()) {
                                if (externalPopupWords.length() > 0) {
                                    externalPopupWords.append("|");
                                }
                                externalPopupWords.append(word);
                            }
                        } catch (Exception e) {
                            android.util.Log.w(TAG, "解析弹窗文字失败", e);
                        }
                    }
                }
                
                // 福利广告开关: interAd=插屏, feedAd=信息流, bannerAd=横幅, rewardAd=激励, splashAd=开屏
                int welfareInterAd = (int) configData.optInt("interAd", 1);
                int welfareFeedAd = (int) configData.optInt("feedAd", 1);
                int welfareBannerAd = (int) configData.optInt("bannerAd", 1);
                int welfareRewardAd = (int) configData.optInt("rewardAd", 1);
                int welfareSplashAd = (int) configData.optInt("splashAd", 0);
                android.util.Log.i(TAG, "福利广告开关: inter=" + welfareInterAd + ", feed=" + welfareFeedAd + ", banner=" + welfareBannerAd + ", reward=" + welfareRewardAd + ", splash=" + welfareSplashAd);
                AdConfig.setWelfareSplashAdValue(welfareSplashAd);
                AdConfig.setWelfareRewardAdValue(welfareRewardAd);
                AdConfig.setWelfareBannerAdValue(welfareBannerAd);
                AdConfig.setWelfareFeedAdValue(welfareFeedAd);
                AdConfig.setWelfareInterAdValue(welfareInterAd);
                app.getSharedPreferences("welfare_ad_config", android.content.Context.MODE_PRIVATE)
                        .edit()
                        .putInt("welfare_splash_ad", welfareSplashAd)
                        .putInt("welfare_reward_ad", welfareRewardAd)
                        .putInt("welfare_banner_ad", welfareBannerAd)
                        .putInt("welfare_feed_ad", welfareFeedAd)
                        .putInt("welfare_inter_ad", welfareInterAd)
                        .apply();
                android.util.Log.i(TAG, "福利广告开关已缓存到 SharedPreferences");

                // 更新到 AdConfig
                AdConfigData adConfigData = new AdConfigData();
                adConfigData.setNumberOfAds(numberOfAds);
                // An empty title takes the title of the server config AdConfig holds before
                // updateFromServer below. If AdConfig has none, it takes the built-in text.
                adConfigData.setTitleOfAds(titleOfAds.isEmpty() ? (AdConfig.getServerConfig() != null ? AdConfig.getServerConfig().getTitleOfAds() : "全网海量小说，免费看!") : titleOfAds);
                adConfigData.setImageOfAds(imageOfAds);
                adConfigData.setOpenScreenImage(openScreenImage);
                adConfigData.setCombineInterstitial(combineInterstitial);
                adConfigData.setButtonCooldown(buttonCooldown);
                
                // 转换按钮设置列表
                java.util.ArrayList<AdConfigData.ButtonSetting> adButtonSettings = new java.util.ArrayList<>();
                // Unlike the single button text chosen above, this list keeps every entry,
                // disabled ones included, each with its own enabled flag and text.
                if (externalButtonSettingsArray != null && externalButtonSettingsArray.length() > 0) {
                    for (int i = 0; i < externalButtonSettingsArray.length(); i++) {
                        try {
                            org.json.JSONObject buttonObj = externalButtonSettingsArray.getJSONObject(i);
                            AdConfigData.ButtonSetting setting = new AdConfigData.ButtonSetting();
                            setting.setEnabled((int) buttonObj.optInt("enabled", 0));
                            setting.setButton1Text(buttonObj.optString("button1Text", ""));
                            adButtonSettings.add(setting);
                        } catch (Exception e) {
                            android.util.Log.w(TAG, "解析按钮设置失败", e);
                        }
                    }
                }
                adConfigData.setButtonSettings(adButtonSettings);
                
                // 转换弹窗文字列表
                java.util.ArrayList<String> adPopupWords = new java.util.ArrayList<>();
                // Same filtering as the joined string above, kept here as a list for AdConfigData.
                if (externalPopupWordsArray != null && externalPopupWordsArray.length() > 0) {
                    for (int i = 0; i < externalPopupWordsArray.length(); i++) {
                        try {
                            String word = externalPopupWordsArray.getString(i);
                            if (!word.isEmpty()) {
                                adPopupWords.add(word);
                            }
                        } catch (Exception e) {
                            android.util.Log.w(TAG, "解析弹窗文字失败", e);
                        }
                    }
                }
                adConfigData.setPopupWords(adPopupWords);
                
                // Called after both lists are set, so AdConfig receives the complete object in one
                // update.
                AdConfig.updateFromServer(adConfigData);
                android.util.Log.i(TAG, "福利配置已更新到 AdConfig, imageOfAds: " + imageOfAds + ", openScreenImage: " + openScreenImage);

                // 保存到 pre_ad_config SharedPreferences
                String effectiveButtonText = externalButtonText;
                String effectivePopupWords = externalPopupWords.toString();
                // This title expression runs after updateFromServer, so getServerConfig is read at
                // this point, after the update.
                app.getSharedPreferences("pre_ad_config", android.content.Context.MODE_PRIVATE)
                        .edit()
                        .putInt("status_type", 3)
                        .putInt("number_of_ads", numberOfAds)
                        .putString("image_of_ads", imageOfAds)
                        .putString("open_screen_image", openScreenImage)
                        .putString("title_of_ads", titleOfAds.isEmpty() ? (AdConfig.getServerConfig() != null ? AdConfig.getServerConfig().getTitleOfAds() : "全网海量小说，免费看!") : titleOfAds)
                        .putInt("button_cooldown", buttonCooldown)
                        .putInt("combine_interstitial", combineInterstitial)
                        .putString("button_text", effectiveButtonText)
                        .putString("popup_words", effectivePopupWords)
                        .apply();
                android.util.Log.i(TAG, "福利配置已保存到 pre_ad_config SharedPreferences");

            } catch (Exception e) {
                // Writes already applied before the failure stay in place, so an exception can
                // leave the caches partly updated.
                android.util.Log.e(TAG, "解析福利配置失败", e);
            }
        }

        /**
         * 福利配置获取失败回调
         *
         * @param errorMsg 错误信息
         */
        @Override
        public void onFailure(String errorMsg) {
            // Rebuilds "pre_ad_config" from what AdConfig already holds rather than from new data.
            android.util.Log.w(TAG, "后台获取福利配置失败: " + errorMsg + "，使用本地配置作为回退");
            try {
                // 使用本地配置作为回退
                String localImageOfAds = AdConfig.getServerImageOfAds() != null ? AdConfig.getServerImageOfAds() : "";
                String localOpenScreenImage = AdConfig.getServerOpenScreenImage() != null ? AdConfig.getServerOpenScreenImage() : "";
                String localTitleOfAds = AdConfig.getServerConfig() != null && AdConfig.getServerConfig().getTitleOfAds() != null
                        ? AdConfig.getServerConfig().getTitleOfAds() : "全网海量小说，免费看!";
                int localNumberOfAds = AdConfig.getServerNumberOfAds();
                int localButtonCooldown = AdConfig.getServerButtonCooldown();
                int localCombineInterstitial = AdConfig.getServerCombineInterstitial();
                String localButtonText = AdConfig.getExternalModeButtonText();
                String localPopupWords = "";
                java.util.List<String> localPopupWordsList = AdConfig.getPopupWords();
                // Unlike the success path, empty entries are not skipped here: ["a","","b"] gives
                // "a||b". A null or empty list leaves the stored words empty.
                if (localPopupWordsList != null && !localPopupWordsList.isEmpty()) {
                    StringBuilder popupWordsBuilder = new StringBuilder();
                    for (int i = 0; i < localPopupWordsList.size(); i++) {
                        if (i > 0) {
                            popupWordsBuilder.append("|");
                        }
                        popupWordsBuilder.append(localPopupWordsList.get(i));
                    }
                    localPopupWords = popupWordsBuilder.toString();
                }

                // 保存到 pre_ad_config SharedPreferences
                app.getSharedPreferences("pre_ad_config", android.content.Context.MODE_PRIVATE)
                        .edit()
                        .putInt("status_type", 3)
                        .putInt("number_of_ads", localNumberOfAds)
                        .putString("image_of_ads", localImageOfAds)
                        .putString("open_screen_image", localOpenScreenImage)
                        .putString("title_of_ads", localTitleOfAds)
                        .putInt("button_cooldown", localButtonCooldown)
                        .putInt("combine_interstitial", localCombineInterstitial)
                        .putString("button_text", localButtonText)
                        .putString("popup_words", localPopupWords)
                        .apply();
                android.util.Log.i(TAG, "本地配置已保存到 pre_ad_config SharedPreferences");

                // 运行福利广告开关
                MyApplication.applyWelfareAdSwitches(app);
            } catch (Exception e) {
                // If building or saving the fallback throws, the default switches are applied
                // instead of the welfare switches.
                android.util.Log.e(TAG, "保存回退配置失败", e);
                // 保存失败时运行默认广告开关
                MyApplication.applyDefaultAdSwitches(app);
            }
        }
    }
