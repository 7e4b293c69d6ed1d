/*
 * Stores lists of BookSummary as JSON strings in a SettingsStore. readBookList decodes whatever
 * key it is given, while saveFavorites and saveHistory each encode to their own fixed key. All
 * three share one Json instance. Reads never throw on bad data, and writes are capped in length.
 */
package com.priratra.chengziqipao;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

/**
 * Persists favourites and history as JSON lists of BookSummary in SettingsStore, each under its own
 * versioned key.
 */
public final class BookListStore {

    public final SettingsStore cache;
    public final Json json;

    public BookListStore() {
        SettingsStore kVBookCache = new SettingsStore();
        this.cache = kVBookCache;
        // ignoreUnknownKeys lets stored JSON with extra fields still decode. encodeDefaults writes
        // every field, even fields equal to their defaults.
        this.json = JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            builder.setEncodeDefaults(true);
            return Unit.INSTANCE;
        });
    }

    public final List<BookSummary> readBookList(String key) {
        Object failure;
        // A missing key and a string that fails to decode both return an empty list, so corrupt
        // stored data is silently treated as no entries.
        String readString = cache.readValue(key);
        List emptyList = CollectionsKt.emptyList();
        if (readString == null) {
            return emptyList;
        }
        try {
            Json jsonNamingContext = this.json;
            jsonNamingContext.getClass();
            failure = (List) jsonNamingContext.decodeFromString(BuiltinSerializersKt.ListSerializer(BookSummary.Companion.serializer()), readString);
        } catch (Throwable e) {
            failure = emptyList;
        }
        return (List<BookSummary>) failure;
    }

    /**
     * Favourites and history use the same encoding. The list keeps at most the first
     * 200 entries before it is written.
     */
    public final void saveFavorites(List<BookSummary> list) {
        list.getClass();
        // A list of 250 books is saved as its first 200. Shorter lists are written whole, and an
        // empty list is written as an empty JSON array.
        List<BookSummary> takeFirst = CollectionsKt.take(list, 200);
        Json jsonNamingContext = this.json;
        jsonNamingContext.getClass();
        String encodeToString = jsonNamingContext.encodeToString(BuiltinSerializersKt.ListSerializer(BookSummary.Companion.serializer()), takeFirst);
        cache.writeValue("library_favorites_v1", encodeToString);
    }

    /**
     * Same encoding and 200-entry cap as favourites, but stored under the history key.
     */
    public final void saveHistory(List<BookSummary> list) {
        list.getClass();
        List<BookSummary> takeFirst = CollectionsKt.take(list, 200);
        Json jsonNamingContext = this.json;
        jsonNamingContext.getClass();
        String encodeToString = jsonNamingContext.encodeToString(BuiltinSerializersKt.ListSerializer(BookSummary.Companion.serializer()), takeFirst);
        cache.writeValue("library_history_v1", encodeToString);
    }

}
