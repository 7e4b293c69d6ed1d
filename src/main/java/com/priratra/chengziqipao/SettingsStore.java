package com.priratra.chengziqipao;

import android.content.SharedPreferences;

import java.io.File;

/**
 * 设置/缓存持久化层.
 *
 *  - 普通 key 存在默认的 SharedPreferences 里.
 *  - BookCacheUtil 认定的 key 存在单独的缓存文件里.
 *  - 启动种子 bookstore_launch_seed_v1 单独存一份 SharedPreferences.
 */
public final class SettingsStore {

    public final String readValue(String key) {
        if (key.equals("bookstore_launch_seed_v1")) {
            SharedPreferences sp = (SharedPreferences) ((i4.f) seedPrefs).getValue();
            return sp != null ? sp.getString(key, null) : null;
        }
        if (!BookCacheUtil.isLargeCacheKey(key)) {
            SharedPreferences sp = (SharedPreferences) ((i4.f) defaultPrefs).getValue();
            return sp != null ? sp.getString(key, null) : null;
        }
        // 读缓存文件时持锁
        String cached;
        synchronized (BookCacheUtil.cacheLock) {
            File file = BookCacheUtil.cacheFileFor(key);
            if (file == null || !file.isFile()) {
                cached = null;
            } else {
                Object readResult;
                try {
                    readResult = t4.k.e0(file, e5.a_2.a);
                } catch (Throwable e) {
                    readResult = new i4.j_2(e);
                }
                cached = (String) (readResult instanceof i4.j_2 ? null : readResult);
            }
        }
        if (cached != null) {
            return cached;
        }
        // 文件里没有时回退到 SharedPreferences 里的旧值, 并写入缓存文件
        SharedPreferences sp = (SharedPreferences) ((i4.f) defaultPrefs).getValue();
        String legacy = sp != null ? sp.getString(key, null) : null;
        if (legacy != null) {
            BookCacheUtil.writeCacheFile(key, legacy, false);
            return legacy;
        }
        return null;
    }

    public final void writeValue(String key, String value) {
        if (key.equals("bookstore_launch_seed_v1")) {
            SharedPreferences sp = (SharedPreferences) ((i4.f) seedPrefs).getValue();
            SharedPreferences.Editor editor = sp != null ? sp.edit() : null;
            SharedPreferences.Editor updated = editor != null ? editor.putString(key, value) : null;
            if (updated != null) {
                updated.apply();
            }
        } else if (BookCacheUtil.isLargeCacheKey(key)) {
            BookCacheUtil.writeCacheFile(key, value, true);
        } else {
            SharedPreferences sp = (SharedPreferences) ((i4.f) defaultPrefs).getValue();
            SharedPreferences.Editor editor = sp != null ? sp.edit() : null;
            SharedPreferences.Editor updated = editor != null ? editor.putString(key, value) : null;
            if (updated != null) {
                updated.apply();
            }
        }
    }

    /** 默认 SharedPreferences, 懒加载. */
    public final Object defaultPrefs;

    /** 启动种子专用的 SharedPreferences, 懒加载. */
    public final Object seedPrefs;

    public SettingsStore() {
        this.defaultPrefs = i4.a_2.c(i4.g_2.SYNCHRONIZED, new PrefsLoader(8));
        this.seedPrefs = i4.a_2.c(i4.g_2.SYNCHRONIZED, new PrefsLoader(9));
    }
}
