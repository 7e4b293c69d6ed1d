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
            MyApplication.runTriggerLogin(this.app, str, null, DeviceIDManager.boxId, 0);
        } else {
            MyApplication.runFallbackToUmid(this.app);
        }
    }

    @Override
    public final void onError(String str) {
        android.support.v4.media.a_2.C("getOaidAsync error: ", str, "MyApplication");
        MyApplication.runFallbackToUmid(this.app);
    }
}
