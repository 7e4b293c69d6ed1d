/*
 * Handles the result of the login request. Both paths first clear the login-in-progress flag. On
 * success with a non-empty uid, it stores showUserId under "user_uid" in the "user_info"
 * preferences, broadcasts USER_INFO_UPDATED with the same value, and starts
 * DeviceIDManager.initUMConfigure only when umInit is true. Whether or not the uid was present, it
 * then marks the app logged in, requests user info, and starts the system-info fetch.
 */
package com.priratra.chengziqipao;

import android.content.Intent;
import android.util.Log;

import com.priratra.chengziqipao.api.model.LoginResponse;
import com.priratra.chengziqipao.api.service.UserService;
import com.priratra.chengziqipao.utils.DeviceIDManager;

public final class LoginCallbackHandler implements UserService.LoginCallback {
	public final MyApplication app;
	public final UserService userService;

	public LoginCallbackHandler(MyApplication app, UserService userService) {
		this.app = app;
		this.userService = userService;
	}

	@Override
	public final void onError(String message) {
		MyApplication.clearLoginInProgress();
		Log.e("MyApplication", "登录请求失败: " + message);
	}

	@Override
	public final void onSuccess(LoginResponse response) {
		MyApplication.clearLoginInProgress();
		String uid = response.getUid();
		MyApplication app = this.app;
		// The check is on uid, but the value stored and broadcast is showUserId.
		if (uid != null && !response.getUid().isEmpty()) {
			app.getApplicationContext().getSharedPreferences("user_info", 0).edit()
					.putString("user_uid", response.getShowUserId()).apply();
			Intent intent = new Intent("com.priratra.chengziqipao.USER_INFO_UPDATED");
			intent.putExtra("user_uid", response.getShowUserId());
			app.getApplicationContext().sendBroadcast(intent);
			Log.i("MyApplication", "登录成功 - showUserId: " + response.getShowUserId());
			if (response.isUmInit()) {
				Log.i("MyApplication", "umInit=true，初始化友盟SDK");
				DeviceIDManager.initUMConfigure();
			} else {
				Log.i("MyApplication", "umInit=false，不初始化友盟（扣量）");
			}
		} else {
			Log.e("MyApplication", "登录失败 - UID 为空");
		}
		// Runs even when the uid is empty.
		MyApplication.markLoggedIn();
		try {
			// An exception here is caught and logged, so startSystemInfoFetch still runs.
			userService.findUserInfo(new UserInfoCallbackLogger());
		} catch (Exception e) {
			Log.e("MyApplication", "获取用户信息异常: " + e.getMessage());
		}
		MyApplication.startSystemInfoFetch(app);
	}
}
