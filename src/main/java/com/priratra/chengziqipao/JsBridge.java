/*
 * Exposes methods to JavaScript running in a WebView. Page scripts can set a sub-page flag, ask to
 * read or listen to a book, start search, detail and cover requests that carry a callback name,
 * and choose a page-turn effect. Each request that touches the WebView posts a runnable to it,
 * because JavascriptInterface methods are called on a background thread. parseBook turns a book's
 * JSON into a WelfareBookMeta by trying several alternative key names, first at the top level and
 * then inside a nested "book" object. resolveUrl and toAbsoluteUrl turn relative links into
 * absolute ones.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.net.URI;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    public final WebView webView;
    public final Function1 subPageListener;
    public final Function3 resultCallback;

    /**
     * Returns the first key whose trimmed value is neither blank nor the text "null" in any case.
     * Missing keys read as "" through optString's default. A null object or no match gives "".
     */
    public static String firstNonBlank(JSONObject obj, String... keys) {
        if (obj != null) {
            for (String key : keys) {
                String value = obj.optString(key, "");
                value.getClass();
                value = kotlin.text.StringsKt.trim((CharSequence) value).toString();
                if (!kotlin.text.StringsKt.isBlank(value) && !value.equalsIgnoreCase("null")) {
                    return value;
                }
            }
        }
        return "";
    }

    public JsBridge(WebView webView, Function1 subPageListener, Function3 resultCallback) {
        // These getClass() calls throw NullPointerException at construction for a null webView or
        // resultCallback.
        webView.getClass();
        resultCallback.getClass();
        this.webView = webView;
        this.subPageListener = subPageListener;
        this.resultCallback = resultCallback;
    }

    @JavascriptInterface
    public final void setSubPageFlag(boolean z) {
        this.subPageListener.invoke(Boolean.valueOf(z));
    }

    /**
     * Steps: trimmed blank or "null" input gives "". An http or https URL is returned as is.
     * "//host/path" gets an "https:" prefix. Anything else is resolved against baseUrl, or against
     * the WebView's current URL when baseUrl is blank. For example, a base path /b/c and "d.jpg"
     * give /b/d.jpg.
     */
    public final String resolveUrl(String baseUrl, String url) {
        String str = "";
        String value = kotlin.text.StringsKt.trim((CharSequence) url).toString();
        if (kotlin.text.StringsKt.isBlank(value) || value.equalsIgnoreCase("null")) {
            return str;
        }
        if (kotlin.text.StringsKt.startsWith(value, "http://", false) || kotlin.text.StringsKt.startsWith(value, "https://", false)) {
            return value;
        }
        if (kotlin.text.StringsKt.startsWith(value, "//", false)) {
            return "https:" + value;
        }
        try {
            String str2;
            String base = baseUrl;
            if (kotlin.text.StringsKt.isBlank(base)) {
                String url2 = this.webView.getUrl();
                str2 = url2 == null ? str : url2;
            } else {
                str2 = base;
            }
            URI uri = new URI(str2).resolve(value);
            uri.getClass();
            return uri.toString();
        } catch (Exception e) {
            // If URI parsing or resolving throws, the page-URL resolution in toAbsoluteUrl is
            // tried as a fallback.
            return toAbsoluteUrl(value);
        }
    }

    /**
     * Follows the same rules as resolveUrl but always resolves against the WebView's current URL.
     * If that fails, it returns the trimmed input unchanged.
     */
    public final String toAbsoluteUrl(String rawUrl) {
        String str = "";
        String value = kotlin.text.StringsKt.trim((CharSequence) rawUrl).toString();
        if (kotlin.text.StringsKt.isBlank(value) || value.equalsIgnoreCase("null")) {
            return str;
        }
        if (kotlin.text.StringsKt.startsWith(value, "http://", false) || kotlin.text.StringsKt.startsWith(value, "https://", false)) {
            return value;
        }
        if (kotlin.text.StringsKt.startsWith(value, "//", false)) {
            return "https:" + value;
        }
        try {
            String pageUrl = this.webView.getUrl();
            if (pageUrl == null) {
                pageUrl = str;
            }
            URI uri = new URI(pageUrl).resolve(value);
            uri.getClass();
            return uri.toString();
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Throws JSONException if bookJson is not a JSON object. Each field uses the top-level keys
     * first and the nested "book" keys only when those are blank. A missing title or author
     * becomes "未知". The local named cover holds the author, and author2 holds the description,
     * which is passed through AppState.cleanDescription. The detail and cover URLs are made
     * absolute against the page URL.
     */
    public final WelfareBookMeta parseBook(String bookJson) throws JSONException {
        String title;
        String cover;
        JSONObject book = new JSONObject(bookJson);
        JSONObject nestedBook = book.optJSONObject("book");
        String title2 = firstNonBlank(book, "title", "bookName", "name");
        if (kotlin.text.StringsKt.isBlank(title2)) {
            title2 = firstNonBlank(nestedBook, "title", "bookName", "name");
        }
        if (kotlin.text.StringsKt.isBlank(title2)) {
            title = "未知";
        } else {
            title = title2;
        }
        String detailUrl = firstNonBlank(book, "url", "sourceUrl", "bookUrl", "href");
        if (kotlin.text.StringsKt.isBlank(detailUrl)) {
            detailUrl = firstNonBlank(nestedBook, "url", "sourceUrl", "bookUrl", "href");
        }
        String cover2 = firstNonBlank(book, "cover", "coverUrl", "cover_url", "imageUrl", "image_url", "img", "image", "pic", "poster", "thumb", "thumbnail", "bookCover", "icon");
        if (kotlin.text.StringsKt.isBlank(cover2)) {
            cover2 = firstNonBlank(nestedBook, "cover", "coverUrl", "cover_url", "imageUrl", "image_url", "img", "image", "pic", "poster", "thumb", "thumbnail", "bookCover", "icon");
        }
        String author = firstNonBlank(book, "author", "writer");
        if (kotlin.text.StringsKt.isBlank(author)) {
            author = firstNonBlank(nestedBook, "author", "writer");
        }
        if (kotlin.text.StringsKt.isBlank(author)) {
            cover = "未知";
        } else {
            cover = author;
        }
        String author2 = firstNonBlank(book, "description", "desc", "intro", "summary", "brief", "bookDesc", "bookIntro", "shortIntro", "content", "简介");
        if (kotlin.text.StringsKt.isBlank(author2)) {
            author2 = firstNonBlank(nestedBook, "description", "desc", "intro", "summary", "brief", "bookDesc", "bookIntro", "shortIntro", "content", "简介");
        }
        return new WelfareBookMeta(title, toAbsoluteUrl(detailUrl), toAbsoluteUrl(cover2), cover, AppState.cleanDescription(author2));
    }

    /**
     * Logs the full bookJson under the WelfareJsBridge tag, then hands it to JsBridgeTask in mode
     * 1 on the WebView's thread.
     */
    @JavascriptInterface
    public final void openRead(String bookJson) {
        bookJson.getClass();
        Log.i("WelfareJsBridge", "========== openRead 被调用 ==========");
        Log.i("WelfareJsBridge", "bookJson: " + bookJson);
        this.webView.post(new JsBridgeTask(this, bookJson, 1));
    }

    @JavascriptInterface
    public final void openListen(String bookJson, String chapterJson, int index) {
        bookJson.getClass();
        chapterJson.getClass();
        // The chapter index goes to the runnable unchanged; it is not range-checked here.
        this.webView.post(new WelfareBridgeRunnable(index, this, bookJson, chapterJson));
    }

    @JavascriptInterface
    public final String searchNovel(String keyword) {
        keyword.getClass();
        return "[]";
    }

    @JavascriptInterface
    public final void searchNovelAsync(String keyword, String callbackName) {
        keyword.getClass();
        callbackName.getClass();
        // The runnable receives only the bridge and callbackName; keyword is null-checked and not
        // passed on.
        this.webView.post(new JsBridgeTask(this, callbackName, 0));
    }

    @JavascriptInterface
    public final void getNovelDetailAsync(String idOrTitle, String callbackName) {
        idOrTitle.getClass();
        callbackName.getClass();
        // Detail and cover lookups share JsCallbackRunnable and differ only in its first argument,
        // 0 for detail and 1 for cover.
        this.webView.post(new JsCallbackRunnable(0, this, callbackName, idOrTitle));
    }

    @JavascriptInterface
    public final void fetchCoverAsync(String urlStr, String callbackName) {
        urlStr.getClass();
        callbackName.getClass();
        this.webView.post(new JsCallbackRunnable(1, this, callbackName, urlStr));
    }

    @JavascriptInterface
    public final void setPageEffect(String effectName) {
        effectName.getClass();
        // Locale.ROOT keeps upper-casing the same on every device locale, so "curl" always matches
        // "CURL".
        String cached = effectName.toUpperCase(Locale.ROOT);
        cached.getClass();
        // Unrecognised effect names fall back to COVER.
        String effect = "COVER";
        // Each case confirms the match with equals, because different strings can share a
        // hashCode. Any name outside the five is saved as COVER, so "fade" stores COVER.
        switch (cached.hashCode()) {
            case -1854350643:
                if (!cached.equals("SCROLL")) {
                    break;
                }
                effect = "SCROLL";
                break;
            case 2080300:
                if (!cached.equals("CURL")) {
                    break;
                }
                effect = "CURL";
                break;
            case 64314263:
                cached.equals("COVER");
                break;
            case 78988689:
                if (!cached.equals("SLIDE")) {
                    break;
                }
                effect = "SLIDE";
                break;
            case 1847304306:
                if (!cached.equals("GOOGLE_CURL")) {
                    break;
                }
                effect = "GOOGLE_CURL";
                break;
        }
        // apply() writes asynchronously, so the value may not be on disk
        // when this method returns.
        SharedPreferences sp = this.webView.getContext().getSharedPreferences("app_reader_effect", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                SharedPreferences.Editor editor2 = editor.putString("cached_page_effect", effect);
                if (editor2 != null) {
                    editor2.apply();
                }
            }
        }
    }
}
