/*
 * Wraps the anti-fraud SDK. getBoxId builds the SDK options from the sm_appid and sm_key string
 * resources, registers a result callback and then creates the SDK. The box ID from the server goes
 * to whichever listener setSmRiskListence last stored.
 */
package com.priratra.chengziqipao.utils;

import android.content.Context;
import android.util.Log;

import com.ishumei.smantifraud.SmAntiFraud;
import com.priratra.chengziqipao.R;

/**
 * 数美风控 SDK 封装：初始化 SDK 并把返回的 boxId 交给监听器
 */
public final class SmRiskUtils {
    private static final String TAG = "SmRiskUtils";
    private DeviceIDManager.SmRiskListener listener;

    public void setSmRiskListence(DeviceIDManager.SmRiskListener listener) {
        this.listener = listener;
    }

    public void getBoxId(Context context) {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setAppId(context.getString(R.string.sm_appid));
        option.setPublicKey(context.getString(R.string.sm_key));
        // The callback is registered before create() starts the SDK. A failure is only logged, and
        // a success with no listener set is dropped, so the listener hears only successful IDs.
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String boxId) {
                if (listener != null) {
                    listener.onSuccess(boxId);
                }
            }

            @Override
            public void onError(int code) {
                Log.e(TAG, "获取 boxId 失败: " + code);
            }
        });
        SmAntiFraud.create(context, option);
    }
}
