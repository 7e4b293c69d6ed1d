/*
 * Keeps the login token, uid and show-user id in one private preferences file, with one shared
 * instance per application context. saveToken writes all three keys in one edit, clearToken
 * removes them together, and getToken reads the token back, returning null when none is stored.
 */
package com.priratra.chengziqipao.api.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.priratra.chengziqipao.api.model.LoginResponse;

/**
 * 登录 Token 存储（SharedPreferences token_info，HttpUtil 从同一处读取 token 作为 satoken 请求头）
 */
public class TokenManager {
    private static final String PREFS_NAME = "token_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_SHOW_USER_ID = "show_user_id";
    private static volatile TokenManager instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private TokenManager(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 与当前 Application 绑定的实例
     */
    public static TokenManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        TokenManager current = instance;
        // A different application context replaces the instance. The second check under the lock
        // stops two threads that both saw a stale value from each creating an instance.
        if (current == null || current.appContext != appContext) {
            synchronized (TokenManager.class) {
                if (instance == null || instance.appContext != appContext) {
                    instance = new TokenManager(appContext);
                }
                current = instance;
            }
        }
        return current;
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    /**
     * 保存登录接口返回的 Token 与用户标识
     */
    public void saveToken(LoginResponse response) {
        // apply() writes to disk in the background but updates the in-memory values at once, so
        // getToken sees the new token right away. A null field removes its key instead of storing
        // null.
        prefs.edit()
                .putString(KEY_TOKEN, response.getToken())
                .putString(KEY_UID, response.getUid())
                .putString(KEY_SHOW_USER_ID, response.getShowUserId())
                .apply();
    }

    public void clearToken() {
        prefs.edit().remove(KEY_TOKEN).remove(KEY_UID).remove(KEY_SHOW_USER_ID).apply();
    }
}
