/*
 * Logs the outcome of a user info request: failures at error level with the message, success at
 * info level. The returned JSON is neither logged nor kept.
 */
package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.api.service.UserService;

// 记录用户信息请求的结果
    public final class UserInfoCallbackLogger implements UserService.FindUserInfoCallback {
        @Override
        public final void onError(String error) {
            Log.e("MyApplication", "获取用户信息失败: " + error);
        }

        @Override
        public final void onSuccess(String json) {
            Log.i("MyApplication", "✅ 用户信息获取成功");
        }
    }
