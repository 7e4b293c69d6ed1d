/*
 * Holds process-wide static state (current activity, application context, a callback list) and
 * moves large cache payloads out of the "library_prefs" preferences into JSON files. Each cache
 * key maps to a file in a "book_data_cache" directory under the app's files directory, named by a
 * hash of the key. migrateLegacyCache copies matching string values into those files through
 * writeCacheFile once, then deletes them from preferences. The file helpers need appContext set
 * first.
 */
package com.priratra.chengziqipao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public abstract class ActivityHolder {
    private static final String LARGE_CACHE_MIGRATION_PREFS = "book_cache_migration";
    private static final String LARGE_CACHE_MIGRATION_KEY = "large_cache_files_v1";
    public static Activity currentActivity;
    /**
     * Read on every call by cacheFileFor, migrateLegacyCache and readAssetText, which give up when
     * it is null.
     */
    public static Context appContext;
    public static Function0 sharedHolder;
    /**
     * runPendingCallbacks invokes these without removing them.
     */
    public static final ArrayList<Function0> pendingCallbacks = new ArrayList<>();
    /**
     * Serializes writeCacheFile, whose temporary file name is shared by all writers of the same
     * key.
     */
    public static final Object cacheLock = new Object();

    /**
     * Matches six exact names plus five case-sensitive prefixes: "novel_books_cache_v3_42"
     * matches, "Novel_books_cache_v3_42" does not. The argument must be non-null, since equals is
     * called on it.
     */
    public static final boolean isLargeCacheKey(String str) {
        return str.equals("home_config_cache_v2") ||
                str.equals("listen_config_cache_v2") ||
                str.equals("home_snapshot_cache_v2") ||
                str.equals("novel_book_pool_cache_v2") ||
                str.equals("novel_book_index_v3") ||
                str.equals("bookstore_startup_snapshot_v1") ||
                StringsKt.startsWith(str, "novel_books_cache_v3_", false) ||
                StringsKt.startsWith(str, "audio_books_cache_v2_", false) ||
                StringsKt.startsWith(str, "novel_api_cache_v3_", false) ||
                StringsKt.startsWith(str, "novel_detail_cache_v3_", false) ||
                StringsKt.startsWith(str, "novel_detail_cache_v4_", false);
    }

    /**
     * Maps a key to its file without creating the file; returns null when appContext is missing or
     * the directory neither exists nor can be created.
     */
    public static final File cacheFileFor(String str) {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), "book_data_cache");
        if (file.exists() || file.mkdirs()) {
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform must provide SHA-256, so the checked exception is rethrown
                // unchecked rather than declared.
                throw ActivityHolder.<RuntimeException>sneakyThrow(e);
            }
            Charset charset = Charsets.UTF_8;
            byte[] bytes = str.getBytes(charset);
            // The file name is derived from the SHA-256 digest of the key
            String hashName = ArraysKt.joinToString(messageDigest.digest(bytes), "", "", "", -1, "...", b -> String.format("%02x", b));
            return new File(file, hashName + ".json");
        }
        return null;
    }

    public static final void migrateLegacyCache() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(LARGE_CACHE_MIGRATION_PREFS, 0);
        // Once the flag is set, later calls return before reading "library_prefs".
        if (sharedPreferences.getBoolean(LARGE_CACHE_MIGRATION_KEY, false)) {
            return;
        }
        SharedPreferences sharedPreferences2 = context.getSharedPreferences("library_prefs", 0);
        Map<String, ?> allKeys = sharedPreferences2.getAll();
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, ?> next : allKeys.entrySet()) {
            String internal = next.getKey();
            Object value = next.getValue();
            Pair item = null;
            if (isLargeCacheKey(internal) && (value instanceof String)) {
                item = new Pair(internal, value);
            }
            if (item != null) {
                arrayList.add(item);
            }
        }
        // With nothing to move the flag is still set, so the full scan is not repeated.
        if (arrayList.isEmpty()) {
            sharedPreferences.edit().putBoolean(LARGE_CACHE_MIGRATION_KEY, true).apply();
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Pair labeledValue = (Pair) it.next();
            String key = (String) labeledValue.getFirst();
            String json = (String) labeledValue.getSecond();
            // Passing false keeps any existing cache file for the key. Files are written before
            // the keys are removed below, so a value is not dropped from preferences before its
            // file write is attempted.
            writeCacheFile(key, json, false);
        }
        SharedPreferences.Editor edit = sharedPreferences2.edit();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            edit.remove((String) ((Pair) it2.next()).getFirst());
        }
        edit.commit();
        sharedPreferences.edit().putBoolean(LARGE_CACHE_MIGRATION_KEY, true).apply();
    }

    public static final void runPendingCallbacks() {
        // Iterates over a copy of the list
        for (Function0 callback : (List<Function0>) CollectionsKt.toList(pendingCallbacks)) {
            callback.invoke();
        }
    }

    /**
     * A missing context, a missing asset or any read error all yield "", which callers cannot tell
     * apart from an empty asset.
     */
    public static final String readAssetText(String path) {
        Context context = appContext;
        if (context == null) {
            return "";
        }
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(bufferedReader, th);
                }
            }
            bufferedReader.close();
            return text;
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * With overwrite false an existing regular file is left alone; any failure while writing is
     * caught and ignored, so callers get no signal.
     */
    public static final void writeCacheFile(String cacheKey, String json, boolean overwrite) {
        Object obj = cacheLock;
        synchronized (obj) {
            File file = cacheFileFor(cacheKey);
            if (file != null) {
                if (overwrite || !file.isFile()) {
                    // Write to a temporary file first, then move it into place
                    File file2 = new File(file.getParentFile(), file.getName() + ".tmp");
                    try {
                        FilesKt.writeText(file2, json, Charsets.UTF_8);
                        // If the old file cannot be deleted, the payload is written straight into
                        // it instead; when the rename fails, the temporary file is copied over the
                        // target.
                        if (file.exists() && !file.delete()) {
                            FilesKt.writeText(file, json, Charsets.UTF_8);
                            file2.delete();
                        } else if (!file2.renameTo(file)) {
                            FilesKt.copyTo(file2, file, true, 8192);
                            file2.delete();
                        }
                    } catch (Throwable unused) {
                    }
                }
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
