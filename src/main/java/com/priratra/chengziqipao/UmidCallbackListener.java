package com.priratra.chengziqipao;

import com.priratra.chengziqipao.utils.DeviceIDManager;

// 获取 umid 后触发登录
    public final class UmidCallbackListener implements DeviceIDManager.UmidListener {
        public final MyApplication app;

        public UmidCallbackListener(MyApplication app) {
            this.app = app;
        }

        @Override
        public final void onSuccess(String umid) {
            android.support.v4.media.a_2.C("getUmidAsync success: ", umid, "MyApplication");
            // Login is triggered on both outcomes; here with the umid and final argument 1.
            MyApplication.runTriggerLogin(this.app, null, umid, DeviceIDManager.boxId, 1);
        }

        @Override
        public final void onError(String error) {
            android.support.v4.media.a_2.C("getUmidAsync error: ", error, "MyApplication");
            // On error the umid is null and the final argument is 2.
            MyApplication.runTriggerLogin(this.app, null, null, DeviceIDManager.boxId, 2);
        }
    }
