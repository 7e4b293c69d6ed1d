/*
 * Reads and writes string values by key, sending each key to one of three stores.
 * bookstore_launch_seed_v1 goes to the zq_store preferences, keys accepted by
 * ActivityHolder.isLargeCacheKey go to a per-key cache file, and all other keys go to
 * library_prefs. The preference files are opened lazily from ActivityHolder.appContext; if that is
 * null on first use, the Lazy keeps null, so that store returns null and ignores writes for the
 * life of this instance. Reading a cache file holds ActivityHolder.cacheLock, and a missing file
 * is filled from an older value in library_prefs.
 */
package com.priratra.chengziqipao;

import android.content.SharedPreferences;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * 设置/缓存持久化层.
 *
 *  - 普通 key 存在默认的 SharedPreferences 里.
 *  - BookCacheUtil 认定的 key 存在单独的缓存文件里.
 *  - 启动种子 bookstore_launch_seed_v1 单独存一份 SharedPreferences (zq_store, where MainActivity writes it).
 */
public final class SettingsStore {

    /**
     * Returns null when no store holds the key.
     */
    public final String readValue(String key) {
        if (key.equals("bookstore_launch_seed_v1")) {
            SharedPreferences sp = (SharedPreferences) ((Lazy) seedPrefs).getValue();
            return sp != null ? sp.getString(key, null) : null;
        }
        if (!ActivityHolder.isLargeCacheKey(key)) {
            SharedPreferences sp = (SharedPreferences) ((Lazy) defaultPrefs).getValue();
            return sp != null ? sp.getString(key, null) : null;
        }
        // 读缓存文件时持锁
        String cached;
        synchronized (ActivityHolder.cacheLock) {
            File file = ActivityHolder.cacheFileFor(key);
            if (file == null || !file.isFile()) {
                cached = null;
            } else {
                Object readResult;
                try {
                    // Any Throwable while reading counts as a missing file, which leads to the
                    // library_prefs fallback below.
                    readResult = FilesKt.readText(file, Charsets.UTF_8);
                } catch (Throwable e) {
                    readResult = null;
                }
                cached = (String) readResult;
            }
        }
        if (cached != null) {
            return cached;
        }
        // 文件里没有时回退到 SharedPreferences 里的旧值, 并写入缓存文件
        SharedPreferences sp = (SharedPreferences) ((Lazy) defaultPrefs).getValue();
        String legacy = sp != null ? sp.getString(key, null) : null;
        if (legacy != null) {
            // Copies the older value into the cache file so later reads find it there; this passes
            // false where writeValue passes true.
            ActivityHolder.writeCacheFile(key, legacy, false);
            return legacy;
        }
        return null;
    }

    /**
     * apply() makes the value visible in memory at once but writes it to disk asynchronously.
     */
    public final void writeValue(String key, String value) {
        if (key.equals("bookstore_launch_seed_v1")) {
            SharedPreferences sp = (SharedPreferences) ((Lazy) seedPrefs).getValue();
            SharedPreferences.Editor editor = sp != null ? sp.edit() : null;
            SharedPreferences.Editor updated = editor != null ? editor.putString(key, value) : null;
            if (updated != null) {
                updated.apply();
            }
        } else if (ActivityHolder.isLargeCacheKey(key)) {
            ActivityHolder.writeCacheFile(key, value, true);
        } else {
            SharedPreferences sp = (SharedPreferences) ((Lazy) defaultPrefs).getValue();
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
        // Mode 0 is Context.MODE_PRIVATE; the SYNCHRONIZED lazy opens each file at most once, even
        // across threads.
        this.defaultPrefs = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> ActivityHolder.appContext != null ? ActivityHolder.appContext.getSharedPreferences("library_prefs", 0) : null);
        this.seedPrefs = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> ActivityHolder.appContext != null ? ActivityHolder.appContext.getSharedPreferences("zq_store", 0) : null);
    }
}
