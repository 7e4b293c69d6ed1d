/*
 * Once the device ID library reports a box id, this callback logs it and starts the token check
 * for the held application.
 */
package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.utils.DeviceIDManager;

public final class DeviceIdRiskCallback implements DeviceIDManager.SmRiskListener {

    public final MyApplication app;

    public DeviceIdRiskCallback(MyApplication app) {
        this.app = app;
    }

    @Override
    public final void onSuccess(String str) {
        Log.i("MyApplication", "数美 boxId 获取成功: " + str);
        MyApplication.startTokenCheck(this.app);
    }
}
