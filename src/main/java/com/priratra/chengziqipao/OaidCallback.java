/*
 * Handles the asynchronous device-identifier result. A valid identifier goes to
 * MyApplication.requestLogin together with DeviceIDManager.boxId. An invalid identifier or an
 * error switches to MyApplication.startUmidFallback. Both outcomes are logged under the
 * MyApplication tag.
 */
package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.utils.DeviceIDManager;

public final class OaidCallback implements DeviceIDManager.OaidListener {
    public final MyApplication app;

    public OaidCallback(MyApplication myApplication) {
        this.app = myApplication;
    }

    @Override
    public final void onSuccess(String str) {
        Log.d("MyApplication", "getOaidAsync success: " + str);
        if (DeviceIDManager.isValidIdentity(str)) {
            MyApplication.requestLogin(this.app, str, null, DeviceIDManager.boxId, 0);
        } else {
            MyApplication.startUmidFallback(this.app);
        }
    }

    @Override
    public final void onError(String str) {
        Log.d("MyApplication", "getOaidAsync error: " + str);
        MyApplication.startUmidFallback(this.app);
    }
}
