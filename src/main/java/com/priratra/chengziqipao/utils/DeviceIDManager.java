/*
 * Collects three device identifiers and keeps them in static fields that callers read through
 * async getters: an OAID from Umeng, a UMID polled from Umeng, and a boxId obtained through
 * SmRiskUtils. initUMConfigure starts Umeng and the UMID fetch, while startCollectDeviceId starts
 * the OAID and boxId fetches. Each identifier has one static listener slot. An async getter fills
 * its slot and answers at once if a value is already present; otherwise the fetch callback answers
 * later through whatever listener is in the slot at that time. OAID and UMID first try values
 * cached in SharedPreferences, and isValidIdentity decides whether any value counts.
 */
package com.priratra.chengziqipao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import com.priratra.chengziqipao.MyApplication;
import com.priratra.chengziqipao.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import kotlin.text.StringsKt;

import java.util.Timer;
import java.util.TimerTask;

@StabilityInferred(parameters = 1)
public final class DeviceIDManager {
    public static final int $stable = 0;
    private static final String SP_DEVICE = "device_id_info";
    private static final String KEY_CACHED_OAID = "cached_oaid";
    private static final String KEY_CACHED_UMID = "cached_umid";
    private static final String TAG = "DeviceIDManager";
    public static final DeviceIDManager INSTANCE = new DeviceIDManager();
    public static String umid = null;
    public static String oaid = null;
    public static String boxId = null;
    // Umeng 已回调过 OAID（结果可能为空）
    static boolean oaidFetched = false;
    /**
     * Each slot holds a single listener; a new async call replaces the previous listener, which
     * then receives nothing.
     */
    static SmRiskListener smRiskListener;
    static OaidListener oaidListener;
    static UmidListener umidListener;

    private DeviceIDManager() {
    }

    private final void fetchBoxId() {
        SmRiskUtils riskUtils = new SmRiskUtils();
        // The boxId is stored even when no listener is registered, so a later getBoxIdAsync can
        // answer from the field.
        riskUtils.setSmRiskListence(new SmRiskListener() { 
            public void onSuccess(String boxId) {
                DeviceIDManager.boxId = boxId;
                DeviceIDManager.SmRiskListener smRiskListener = DeviceIDManager.smRiskListener;
                if (smRiskListener != null) {
                    smRiskListener.onSuccess(boxId);
                }

            }
        });
        riskUtils.getBoxId(MyApplication.getContext());
    }

    private final void fetchOaid() {
        Log.d(TAG, "fetchOaid>>>>>>>");
        // getCacheOaid assigns the static oaid as a side effect. A valid cached value ends the
        // fetch without calling Umeng and leaves oaidFetched false.
        getCacheOaid();
        if (isValidIdentity(oaid)) {
            return;
        }

        UMConfigure.getOaid(MyApplication.getContext(), new OnGetOaidListener() { 
            public void onGetOaid(String strOaid) {
                // The result is stored and oaidFetched is set before notifying, so a listener
                // registered later is answered at once by getOaidAsync. A null result reaches the
                // listener as an empty string.
                DeviceIDManager.oaid = strOaid;
                DeviceIDManager.oaidFetched = true;
                if (DeviceIDManager.oaidListener != null) {
                    DeviceIDManager.OaidListener oaidListener1 = DeviceIDManager.oaidListener;
                    String str = DeviceIDManager.oaid;
                    if (str == null) {
                        str = "";
                    }
                    oaidListener1.onSuccess(str);
                }
            }
        });
    }

    private final void fetchUmid() {
        getCacheUmid();
        if (isValidIdentity(umid)) {
            Log.d(TAG, "cache umid: " + umid + " >>>");
            return;
        }

        // Polls getUmid at once and then every 200 ms until it returns true, that is until Umeng
        // yields a valid UMID, which getUmid also caches and reports.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() { 
            public void run() {
                if (DeviceIDManager.INSTANCE.getUmid()) {
                    timer.cancel();
                }
            }
        }, 0L, 200L);

        // After 5000 ms, if umid is still invalid, getUmid is tried once more and a failure sends
        // onError. If polling already succeeded, the condition short-circuits and nothing is
        // reported. Both timers are cancelled either way.
        Timer timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() { 
            public void run() {
                if (!isValidIdentity(DeviceIDManager.umid) && !DeviceIDManager.INSTANCE.getUmid()) {
                    DeviceIDManager.UmidListener umidListener = DeviceIDManager.umidListener;
                    if (umidListener != null) {
                        umidListener.onError("umid is null");
                    }
                }
                timer.cancel();
                timeoutTimer.cancel();
            }
        }, 5000L);
    }

    /**
     * Clearing the slots does not stop pending fetches; their results still land in the static
     * fields for later getters.
     */
    public final void cleanListener() {
        smRiskListener = null;
        oaidListener = null;
        umidListener = null;
    }

    public static final void getBoxIdAsync(SmRiskListener listener) {
        smRiskListener = listener;
        // Only a valid boxId is delivered now; otherwise the listener waits for the fetch
        // callback.
        if (isValidIdentity(boxId)) {
            SmRiskListener smRiskListener = DeviceIDManager.smRiskListener;
            if (smRiskListener != null) {
                String str = boxId;
                smRiskListener.onSuccess(str != null ? str : "");
            }
        } else {
            Log.d(TAG, "awaiting boxId get>>>");
        }
    }

    private final String getCacheOaid() {
        SharedPreferences sharedPref = MyApplication.getContext().getSharedPreferences(SP_DEVICE, 0);
        // Reading the cache overwrites the static field even with null, replacing any earlier
        // in-memory value.
        return oaid = sharedPref.getString(KEY_CACHED_OAID, null);
    }

    public static final String getCacheUmid() {
        SharedPreferences sharedPref = MyApplication.getContext().getSharedPreferences(SP_DEVICE, 0);
        return umid = sharedPref.getString(KEY_CACHED_UMID, null);
    }

    public static final void getOaidAsync(OaidListener listener) {
        oaidListener = listener;
        // OAID 已回调（即使为空）时立即交给监听器，由其决定是否降级到 umid
        if (isValidIdentity(oaid) || oaidFetched) {
            OaidListener oaidListener = DeviceIDManager.oaidListener;
            if (oaidListener != null) {
                String str = oaid;
                oaidListener.onSuccess(str != null ? str : "");
            }
        } else {
            Log.d(TAG, "awaiting oaid get>>>");
        }
    }

    final boolean getUmid() {
        // Each call overwrites umid with whatever Umeng returns, including null, so the field can
        // be invalid while polling. Only a valid value is persisted under KEY_CACHED_UMID and
        // reported, and returning true stops the polling timer.
        umid = UMConfigure.getUMIDString(MyApplication.getContext());
        Log.d(TAG, "getUmid: " + umid);
        if (umid != null) {
            if (isValidIdentity(umid)) {
                SharedPreferences sharedPref = MyApplication.getContext().getSharedPreferences(SP_DEVICE, 0);
                sharedPref.edit().putString(KEY_CACHED_UMID, umid).apply();
                UmidListener listener = DeviceIDManager.umidListener;
                if (listener != null) {
                    listener.onSuccess(umid);
                }
                return true;
            }
        }
        return false;
    }

    public static final void getUmidAsync(UmidListener listener) {
        umidListener = listener;
        // A UMID from the cache or from a successful poll is delivered at once. An invalid one
        // leaves the listener to be called later by getUmid or by the timeout's onError.
        if (isValidIdentity(umid)) {
            UmidListener umidListener = DeviceIDManager.umidListener;
            if (umidListener != null) {
                String str = umid;
                umidListener.onSuccess(str != null ? str : "");
            }
        } else {
            Log.d(TAG, "awaiting umid get>>>");
        }
    }

    public static final void initUMConfigure() {
        Log.d(TAG, "initUMConfigure>>>>>>>");
        Context context = MyApplication.getContext();
        // The policy grant is submitted before init; the app key and channel come from string
        // resources.
        UMConfigure.submitPolicyGrantResult(context, true);
        UMConfigure.init(context, context.getResources().getString(R.string.um_appkey), context.getResources().getString(R.string.channel), 1, null);
        INSTANCE.fetchUmid();
    }

    // 空串、"0" 以及全由 '0' 组成的标识均视为无效
    public static final boolean isValidIdentity(String value) {
        // Worked cases: null becomes "" and is invalid; " 000 " trims to "000" and fails the loop;
        // "a0" returns true at its first character.
        CharSequence trimmed = value != null ? StringsKt.trim((CharSequence) value).toString() : null;
        if (trimmed == null) {
            trimmed = "";
        }
        if (trimmed.length() == 0 || trimmed.equals("0")) {
            return false;
        }
        // Returns true at the first character that is not '0', so only strings made entirely of
        // '0' reach the final false.
        for (int i = 0; i < trimmed.length(); i++) {
            if (trimmed.charAt(i) != '0') {
                return true;
            }
        }
        return false;
    }

    public static final void startCollectDeviceId() {
        // UMID is not fetched here; its fetch starts from initUMConfigure.
        DeviceIDManager device = INSTANCE;
        device.fetchOaid();
        device.fetchBoxId();
    }

    public interface SmRiskListener {
        void onSuccess(String p0);
    }

    public interface OaidListener {
        void onError(String p0);
        void onSuccess(String p0);
    }

    public interface UmidListener {
        void onError(String p0);
        void onSuccess(String p0);
    }
}
