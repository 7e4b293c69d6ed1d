/*
 * Handles the system-info response. On error it logs and still starts the app's post-config SDK
 * setup. On success it caches the response, stores the ad id when present, and installs the normal
 * user ad config, falling back to the member config.
 */
package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.api.service.SystemInfoService;

public final class SystemInfoCallbackHandler implements SystemInfoService.SystemInfoCallback {
	public final MyApplication app;

	public SystemInfoCallbackHandler(MyApplication app) {
		this.app = app;
	}

	@Override
	public final void onError(String message) {
		Log.e("MyApplication", "获取系统信息失败: " + message);
		app.initTakuSDKAfterServerConfig();
	}

	@Override
	public final void onSuccess(com.priratra.chengziqipao.api.model.SystemInfoResponse response) {
		// The response is cached before the null check, so a null response is cached as well.
		MyApplication.cacheSystemInfoResponse(response);
		if (response != null && response.getData() != null) {
			if (response.getData().getAd() != null) {
				MyApplication.setCachedAdId(response.getData().getAd().getId());
				Log.i("MyApplication", "获取到广告 ID: " + MyApplication.getCachedAdId());
			}
			com.priratra.chengziqipao.api.model.SystemInfoResponse.UserAdConfig userAdConfigNormal = response.getData().getUserAdConfigNormal();
			if (userAdConfigNormal == null) {
				userAdConfigNormal = response.getData().getUserAdConfigMember();
			}
			// The warning is logged only when both configs are null; if data itself is null,
			// nothing is set and nothing is logged.
			if (userAdConfigNormal != null) {
				AdConfig.setCurrentUserAdConfig(userAdConfigNormal);
				Log.i("MyApplication", "用户广告配置已设置 (userType=" + userAdConfigNormal.getUserType() + ")");
				return;
			}
			Log.w("MyApplication", "⚠️ userAdConfigNormal 和 userAdConfigMember 均为 null，广告配置将使用默认值");
		}
	}
}
