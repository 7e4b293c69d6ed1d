/*
 * Caches welfare page gate settings from a config response. onSuccess picks a config object,
 * normalises its ad count, texts, open flag, links and tab visibility string, then writes them to
 * SharedPreferences in one editor batch. The config is the response's data object, or failing that
 * the result of Tools.matchWelfareConfig with the app's channel and sub-channel ids. No config
 * found, or any exception inside the try, means nothing is written. onFailure ignores errors too,
 * so values cached by an earlier success stay.
 */
package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.utils.Tools;

import org.json.JSONObject;

import kotlin.text.StringsKt;

// 福利配置解析回调
    public final class WelfareConfigListener implements Tools.WelfareConfigCallback {
        public final MainActivity activity;

        public WelfareConfigListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            MainActivity mainActivity = this.activity;
            try {
                String channel = mainActivity.getString(R.string.channel);
                // -1 is used when toIntOrNull returns null for the channel string; the sub-channel
                // below follows the same rule.
                int parseInt = StringsKt.toIntOrNull(channel, 10) != null ? StringsKt.toIntOrNull(channel, 10).intValue() : -1;
                String subChannel = mainActivity.getString(R.string.sub_channel_id);
                int parseInt1 = StringsKt.toIntOrNull(subChannel, 10) != null ? StringsKt.toIntOrNull(subChannel, 10).intValue() : -1;
                JSONObject matchWelfareConfig = response.optJSONObject("data");
                // The channel ids matter only when data is missing; a response carrying data is
                // used as is, whatever channel the resources name.
                if (matchWelfareConfig == null) {
                    matchWelfareConfig = Tools.matchWelfareConfig(response, parseInt, parseInt1);
                }
                if (matchWelfareConfig == null) {
                    return;
                }
                // Missing keys fall back to 0 ads and the Chinese title, text and button strings
                // given here.
                int optInt = matchWelfareConfig.optInt("tab4Adtimes", 0);
                String optString = matchWelfareConfig.optString("tab4Adtitle", "解锁福利页");
                String optString2 = matchWelfareConfig.optString("tab4Adtxt", "观看激励视频后即可进入福利页");
                String optString3 = matchWelfareConfig.optString("tab4AdBtn", "立即领取");
                // The gate is open only when tab4Adopen is exactly 1 and
                // cached_unlock_permanent_open is not true. So tab4Adopen 1 with the unlock flag
                // true gives false, as does tab4Adopen 0 or 2.
                boolean adOpen = true;
                boolean enabled = matchWelfareConfig.optInt("tab4Adopen", 0) == 1;
                boolean optBoolean = matchWelfareConfig.optBoolean("cached_unlock_permanent_open", false);
                if (!enabled || optBoolean) {
                    adOpen = false;
                }
                // Each link is trimmed and is stored as null when missing or when
                // it is blank.
                String optString4 = matchWelfareConfig.optString("tab4_link_1", null);
                String str = null;
                String checkBlankState = optString4 != null ? StringsKt.trim((CharSequence) optString4).toString() : null;
                if (checkBlankState == null || StringsKt.isBlank(checkBlankState)) {
                    checkBlankState = null;
                }
                String optString5 = matchWelfareConfig.optString("tab4_link_2", null);
                String checkBlankState2 = optString5 != null ? StringsKt.trim((CharSequence) optString5).toString() : null;
                if (checkBlankState2 == null || StringsKt.isBlank(checkBlankState2)) {
                    checkBlankState2 = null;
                }
                String optString6 = matchWelfareConfig.optString("tab4_link_3", null);
                if (optString6 != null) {
                    str = StringsKt.trim((CharSequence) optString6).toString();
                }
                if (str == null || StringsKt.isBlank(str)) {
                    str = null;
                }
                // Commas are stripped from the tab string, so "1,1,0,1,1,1" is stored as "110111",
                // and a missing key gives "111111".
                String replace = StringsKt.replace(matchWelfareConfig.optString("tab", "111111"), ",", "", false);
                // Mode 0 is MODE_PRIVATE, and apply updates memory at once while writing the file
                // in the background. The stored ad count is forced to 0 when the page is
                // permanently unlocked. Blank title, text or button strings fall back to their
                // defaults. The first link is saved under both cached_welfare_url and
                // cached_welfare_url_1.
                mainActivity.getSharedPreferences(mainActivity.getWelfareGateSpName(), 0).edit()
                        .putInt("cached_tab4Adtimes", optBoolean ? 0 : optInt)
                        .putString("cached_tab4Adtitle", (optString == null || StringsKt.isBlank(optString)) ? "解锁福利页" : optString)
                        .putString("cached_tab4Adtxt", (optString2 == null || StringsKt.isBlank(optString2)) ? "观看激励视频后即可进入福利页" : optString2)
                        .putString("cached_tab4AdBtn", (optString3 == null || StringsKt.isBlank(optString3)) ? "立即领取" : optString3)
                        .putBoolean("cached_tab4Adopen", adOpen)
                        .putString("cached_welfare_url", checkBlankState)
                        .putString("cached_welfare_url_1", checkBlankState)
                        .putString("cached_welfare_url_2", checkBlankState2)
                        .putString("cached_welfare_url_3", str)
                        .putString("cached_tab_visibility", replace)
                        .apply();
                Log.d(mainActivity.getTAG(), "福利配置已预缓存：urls=[" + checkBlankState + ", " + checkBlankState2 + ", " + str + "], tab4Adopen=" + adOpen + ", tabVisibility=" + replace);
            } catch (Exception ignored) {
            }
        }

        @Override
        public final void onFailure(String error) {
        }
    }
