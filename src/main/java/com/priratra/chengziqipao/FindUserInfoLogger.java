/*
 * Logs the result of the user-info lookup made after the token check: the error message on failure
 * and a fixed line on success.
 */
package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.api.service.UserService;

public final class FindUserInfoLogger implements UserService.FindUserInfoCallback {
    @Override
    public final void onError(String str) {
        Log.e("MyApplication", "获取用户信息失败（Token校验后）: " + str);
    }

    @Override
    public final void onSuccess(String str) {
        Log.i("MyApplication", "✅ 用户信息获取成功（Token校验后）");
    }
}
