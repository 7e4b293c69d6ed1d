package com.priratra.chengziqipao;

import java.util.List;

/**
 * Persists favourites and history as JSON lists of BookSummary in PrefsStore, each under its own
 * versioned key.
 */
public final class BookListStore {

    public final PrefsStore cache;
    public final x5.o json;

    public BookListStore() {
        PrefsStore kVBookCache = new PrefsStore();
        this.cache = kVBookCache;
        this.json = x4.a_2.a(new ConfigSwitchLambda(12));
    }

    /**
     * Never throws on stored data. A missing key, or any error while decoding, yields emptyList,
     * so a corrupted entry reads as no books.
     */
    public final List readBookList(String key) {
        Object failure;
        String readString = cache.readValue(key);
        j4.z emptyList = j4.z.b;
        if (readString == null) {
            return emptyList;
        }
        try {
            x5.d jsonNamingContext = this.json;
            jsonNamingContext.getClass();
            failure = (List) jsonNamingContext.a(new w5.d(BookSummary.Companion.serializer()), readString);
        } catch (Throwable e) {
            failure = new i4.j_2(e);
        }
        if (failure instanceof i4.j_2) {
            failure = emptyList;
        }
        return (List) failure;
    }

    /**
     * Favourites and history use the same encoding. The list goes through j4.s.O0 with a bound of
     * 200 before it is written.
     */
    public final void saveFavorites(List list) {
        list.getClass();
        List takeFirst = j4.s.O0((Iterable) list, 200);
        x5.d jsonNamingContext = this.json;
        jsonNamingContext.getClass();
        String encodeToString = jsonNamingContext.b(new w5.d(BookSummary.Companion.serializer()), takeFirst);
        cache.writeValue("library_favorites_v1", encodeToString);
    }

    public final void saveHistory(List list) {
        list.getClass();
        List takeFirst = j4.s.O0((Iterable) list, 200);
        x5.d jsonNamingContext = this.json;
        jsonNamingContext.getClass();
        String encodeToString = jsonNamingContext.b(new w5.d(BookSummary.Companion.serializer()), takeFirst);
        cache.writeValue("library_history_v1", encodeToString);
    }

    private static final BookListStoreCompanion Companion = new BookListStoreCompanion();
}
