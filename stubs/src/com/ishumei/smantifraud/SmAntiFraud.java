package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stands in for the Shumei anti-fraud SDK's entry point com.ishumei.smantifraud.SmAntiFraud (not served): only the
 * calls the app makes. create() derives a device id (the "boxId") that stays the same on this device and hands it to
 * the registered callback on the main looper, as the SDK does once its server answers.
 */
public final class SmAntiFraud {
    private static IServerSmidCallback serverIdCallback;

    private SmAntiFraud() {
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static void create(Context context, SmOption option) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (androidId == null ? "" : androidId) + "|" + context.getPackageName() + "|" + option.appId;
        String id = "BX" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            IServerSmidCallback callback = serverIdCallback;
            if (callback != null) {
                callback.onSuccess(id);
            }
        });
    }

    public interface IServerSmidCallback {
        void onSuccess(String boxId);

        void onError(int code);
    }

    public static final class SmOption {
        String appId;
        String publicKey;
        int autoUploadDevData;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public int getAutoUploadDevData() {
            return autoUploadDevData;
        }
    }
}
