/*
 * Holds app-wide constants: the ordered list of category keys, a shared Json configuration and the
 * size of the cache.
 */
package com.priratra.chengziqipao;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public abstract class CategoryConstants {
    /**
     * The list has seven keys in a fixed order, so an index into it always maps to the same
     * category.
     */
    public static final List<String> categoryKeys = CollectionsKt.listOf(new String[]{"recommend", "fiction", "danmei", "male", "female", "new", "finished"});

    public static final Json lazyCache;

    /** Entries each of the repository's LRU caches holds. */
    public static final int maxCacheEntries = 64;

    static {
        // ignoreUnknownKeys stops extra fields in a response from throwing, and lenient accepts
        // input that strict JSON would reject, such as unquoted strings.
        lazyCache = JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            builder.setLenient(true);
            return Unit.INSTANCE;
        });
    }
}
