/*
 * Receives the result of a token check. On success, it stores a non-empty show-user id in the
 * user_info preferences and broadcasts it. It initialises analytics through DeviceIDManager only
 * when the response's umInit is true, marks the app logged in under the login lock, requests user
 * info, and starts the system info fetch. On failure, it clears the stored token and restarts
 * login from the device-identifier step.
 */
package com.priratra.chengziqipao;

import android.content.Intent;
import android.util.Log;

import com.priratra.chengziqipao.api.manager.TokenManager;
import com.priratra.chengziqipao.api.model.LoginResponse;
import com.priratra.chengziqipao.api.service.UserService;
import com.priratra.chengziqipao.utils.DeviceIDManager;

public final class TokenValidationCallback implements UserService.LoginValidCallback {

    public final MyApplication app;

    public final UserService userService;

    public TokenValidationCallback(MyApplication myApplication, UserService userService) {
        this.app = myApplication;
        this.userService = userService;
    }

    @Override
    public final void onSuccess(LoginResponse loginResponse) {
        Log.i("MyApplication", "✅ Token校验成功, showUserId: " + loginResponse.getShowUserId() + ", umInit: " + loginResponse.isUmInit());
        // A null or empty id skips both the preference write and the broadcast, so any previously
        // stored user_uid is kept.
        if (loginResponse.getShowUserId() != null && !loginResponse.getShowUserId().isEmpty()) {
            // Mode 0 is a private preferences file, and apply writes in the background.
            this.app.getSharedPreferences("user_info", 0).edit().putString("user_uid", loginResponse.getShowUserId()).apply();
            Intent intent = new Intent("com.priratra.chengziqipao.USER_INFO_UPDATED");
            intent.putExtra("user_uid", loginResponse.getShowUserId());
            // The broadcast carries the same id in its user_uid extra.
            this.app.sendBroadcast(intent);
        }
        if (loginResponse.isUmInit()) {
            Log.i("MyApplication", "Token校验 umInit=true，初始化友盟SDK");
            DeviceIDManager.initUMConfigure();
        } else {
            Log.i("MyApplication", "Token校验 umInit=false，不初始化友盟（扣量）");
        }
        // The logged-in mark is set while holding the shared login lock.
        synchronized (MyApplication.getLoginLock()) {
            MyApplication.markLoggedIn();
        }
        Log.i("MyApplication", "✅ hasLoggedIn 已设置为 true（Token校验方式）");
        // An exception thrown while starting the user info request is logged, and the system info
        // fetch below still runs.
        try {
            this.userService.findUserInfo(new FindUserInfoLogger());
        } catch (Exception e) {
            Log.e("MyApplication", "获取用户信息异常: " + e.getMessage());
        }
        MyApplication.startSystemInfoFetch(this.app);
    }

    @Override
    public final void onError(String str) {
        Log.w("MyApplication", "Token校验失败(" + str + ")，清除Token并走完整登录流程");
        // The token is cleared before the new login starts.
        TokenManager.getInstance(this.app).clearToken();
        MyApplication.startOaidLogin(this.app);
    }
}
