/*
 * Keeps chapter text on disk under the app's files directory, one file per source signature and
 * chapter URL, both hashed with SHA-256 into hex names. Reads and writes log and swallow any
 * exception, so a failed read returns null and a failed write only leaves a log line. The
 * directory is prepared on first use if initChapterCache has not run.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * 章节正文磁盘缓存（files/chapter_contents_v12/<书源签名>/<章节地址摘要>.txt）
 */
public final class IoUtil {
    private static final String TAG = "IoUtil";
    private static final String CHAPTER_CACHE_DIR = "chapter_contents_v12";
    /**
     * Set by initChapterCache. While it is null, cacheFile initializes it from the context it is
     * given.
     */
    private static File chapterCacheDir;

    private IoUtil() {
    }

    /**
     * 启动时准备章节缓存目录
     */
    public static void initChapterCache(Context context) {
        File dir = new File(context.getFilesDir(), CHAPTER_CACHE_DIR);
        // A failed mkdirs only logs; the field is still set, and writeCachedContent tries again to
        // create the parent before writing.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "无法创建章节缓存目录: " + dir);
        }
        chapterCacheDir = dir;
    }

    /**
     * 非空且不全是空白的正文才算有效
     */
    public static boolean isValidContent(String content) {
        // A string of only spaces or newlines is rejected; accepted text is returned untrimmed.
        return content != null && !content.trim().isEmpty();
    }

    public static String readCachedContent(Context context, String signature, String url) {
        try {
            File file = cacheFile(context, signature, url);
            if (!file.isFile()) {
                return null;
            }
            String content = FilesKt.readText(file, Charsets.UTF_8);
            // An empty or blank file counts as a miss, the same as no file.
            return isValidContent(content) ? content : null;
        } catch (Exception e) {
            Log.w(TAG, "读取章节缓存失败: " + url, e);
            return null;
        }
    }

    public static void writeCachedContent(Context context, String signature, String url, String content) {
        try {
            File file = cacheFile(context, signature, url);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Replaces any earlier text stored for the same signature and URL.
            FilesKt.writeText(file, content, Charsets.UTF_8);
        } catch (Exception e) {
            Log.w(TAG, "写入章节缓存失败: " + url, e);
        }
    }

    private static File cacheFile(Context context, String signature, String url) throws Exception {
        if (chapterCacheDir == null) {
            initChapterCache(context);
        }
        // A null signature hashes the same as an empty one, so those entries share one folder.
        // Each name is 64 hex characters, so a URL of any length or with any characters gives a
        // valid file name.
        return new File(new File(chapterCacheDir, sha256(signature == null ? "" : signature)), sha256(url) + ".txt");
    }

    private static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros and prints negative bytes unsigned, so each of the 32
            // digest bytes gives exactly two characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
