package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.utils.Tools;

import org.json.JSONObject;

// 福利配置解析回调
    public final class WelfareConfigListener implements Tools.WelfareConfigCallback {
        public final MainActivity activity;

        public WelfareConfigListener(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Any exception is swallowed; if it happens before the edit, the earlier cache stays as it
         * was.
         */
        @Override
        public final void onSuccess(JSONObject response) {
            MainActivity mainActivity = this.activity;
            try {
                String channel = mainActivity.getString(R.string.channel);
                // -1 is used when e5.u.e0 returns null for the channel string; the sub-channel
                // below follows the same rule.
                int parseInt = e5.u.e0(10, channel) != null ? e5.u.e0(10, channel).intValue() : -1;
                String subChannel = mainActivity.getString(R.string.sub_channel_id);
                int parseInt1 = e5.u.e0(10, subChannel) != null ? e5.u.e0(10, subChannel).intValue() : -1;
                // An object under "data" wins; Tools.matchWelfareConfig is consulted only when
                // that is missing.
                JSONObject matchWelfareConfig = response.optJSONObject("data");
                if (matchWelfareConfig == null) {
                    matchWelfareConfig = Tools.matchWelfareConfig(response, parseInt, parseInt1);
                }
                // With no config found nothing is written.
                if (matchWelfareConfig == null) {
                    return;
                }
                int optInt = matchWelfareConfig.optInt("tab4Adtimes", 0);
                String optString = matchWelfareConfig.optString("tab4Adtitle", "解锁福利页");
                String optString2 = matchWelfareConfig.optString("tab4Adtxt", "观看激励视频后即可进入福利页");
                String optString3 = matchWelfareConfig.optString("tab4AdBtn", "立即领取");
                boolean adOpen = true;
                // Only tab4Adopen equal to 1 enables the gate, and cached_unlock_permanent_open
                // true disables it regardless; that flag also stores 0 ad times.
                boolean enabled = matchWelfareConfig.optInt("tab4Adopen", 0) == 1;
                boolean optBoolean = matchWelfareConfig.optBoolean("cached_unlock_permanent_open", false);
                if (!enabled || optBoolean) {
                    adOpen = false;
                }
                // Each link goes through e5.q.V0 and is stored as null when missing or when
                // e5.q.u0 holds for it.
                String optString4 = matchWelfareConfig.optString("tab4_link_1", null);
                String str = null;
                String checkBlankState = optString4 != null ? e5.q.V0(optString4).toString() : null;
                if (checkBlankState == null || e5.q.u0(checkBlankState)) {
                    checkBlankState = null;
                }
                String optString5 = matchWelfareConfig.optString("tab4_link_2", null);
                String checkBlankState2 = optString5 != null ? e5.q.V0(optString5).toString() : null;
                if (checkBlankState2 == null || e5.q.u0(checkBlankState2)) {
                    checkBlankState2 = null;
                }
                String optString6 = matchWelfareConfig.optString("tab4_link_3", null);
                if (optString6 != null) {
                    str = e5.q.V0(optString6).toString();
                }
                if (str == null || e5.q.u0(str)) {
                    str = null;
                }
                String replace = e5.u.b0(matchWelfareConfig.optString("tab", "111111"), ",", "");
                // cached_welfare_url and cached_welfare_url_1 both receive the first link. apply()
                // updates memory at once and writes to disk in the background.
                mainActivity.getSharedPreferences(mainActivity.welfareGateSpName, 0).edit()
                        .putInt("cached_tab4Adtimes", optBoolean ? 0 : optInt)
                        .putString("cached_tab4Adtitle", (optString == null || e5.q.u0(optString)) ? "解锁福利页" : optString)
                        .putString("cached_tab4Adtxt", (optString2 == null || e5.q.u0(optString2)) ? "观看激励视频后即可进入福利页" : optString2)
                        .putString("cached_tab4AdBtn", (optString3 == null || e5.q.u0(optString3)) ? "立即领取" : optString3)
                        .putBoolean("cached_tab4Adopen", adOpen)
                        .putString("cached_welfare_url", checkBlankState)
                        .putString("cached_welfare_url_1", checkBlankState)
                        .putString("cached_welfare_url_2", checkBlankState2)
                        .putString("cached_welfare_url_3", str)
                        .putString("cached_tab_visibility", replace)
                        .apply();
                Log.d(mainActivity.TAG, "福利配置已预缓存：urls=[" + checkBlankState + ", " + checkBlankState2 + ", " + str + "], tab4Adopen=" + adOpen + ", tabVisibility=" + replace);
            } catch (Exception ignored) {
            }
        }

        /**
         * Failure writes nothing; the cache from an earlier success remains.
         */
        @Override
        public final void onFailure(String error) {
        }
    }
