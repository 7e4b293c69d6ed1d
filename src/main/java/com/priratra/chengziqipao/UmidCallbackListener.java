/*
 * Forwards the outcome of DeviceIDManager's asynchronous umid lookup to
 * MyApplication.requestLogin. Each outcome is logged first, and both pass DeviceIDManager.boxId
 * with a last argument of 1 on success or 2 on failure.
 */
package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.utils.DeviceIDManager;

// 获取 umid 后触发登录
    public final class UmidCallbackListener implements DeviceIDManager.UmidListener {
        public final MyApplication app;

        public UmidCallbackListener(MyApplication app) {
            this.app = app;
        }

        @Override
        public final void onSuccess(String umid) {
            Log.d("MyApplication", "getUmidAsync success: " + umid);
            MyApplication.requestLogin(this.app, null, umid, DeviceIDManager.boxId, 1);
        }

        @Override
        public final void onError(String error) {
            Log.d("MyApplication", "getUmidAsync error: " + error);
            // Login is still requested on failure, with null in place of the umid.
            MyApplication.requestLogin(this.app, null, null, DeviceIDManager.boxId, 2);
        }
    }
