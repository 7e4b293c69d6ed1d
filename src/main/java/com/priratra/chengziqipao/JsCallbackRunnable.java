/*
 * Answers a JavaScript request from the page in the bridge's WebView. The callback name must be a
 * plain identifier and the payload is resolved to an absolute URL through JsBridge. Kind 0
 * requests novel detail: a blank URL gets an immediate empty reply, otherwise a coroutine on the
 * app scope fetches the data. Any other kind requests a cover through a coroutine. The coroutines
 * deliver their results through WelfareBridgeCallbacks, and a name that fails the check ends the
 * run with no reply.
 */
package com.priratra.chengziqipao;

import android.webkit.WebView;

import java.util.regex.Pattern;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsCallbackRunnable implements Runnable {
    public final int kind;
    public final String functionName;
    public final JsBridge bridge;
    public final String payload;

    public JsCallbackRunnable(int i, JsBridge screenHost, String str, String str2) {
        this.kind = i;
        this.functionName = str;
        this.bridge = screenHost;
        this.payload = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    // Only plain identifiers are accepted, so the name can be spliced into the script.
                    Pattern compile = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*");
                    String str = this.functionName;
                    // matches() tests the whole string. A name like onDetail passes, while "a.b"
                    // or "f();x" fails, and the request is dropped without any reply.
                    if (compile.matcher(str).matches()) {
                        String str2 = str;
                        JsBridge screenHost = this.bridge;
                        String str3 = this.payload;
                        String loadText = screenHost.toAbsoluteUrl(str3);
                        // For a blank URL the page still gets an answer at once: an object with
                        // empty intro and description and an empty chapters array, so its callback
                        // runs without waiting for a fetch.
                        if (kotlin.text.StringsKt.isBlank(loadText)) {
                            String jSONObject = new JSONObject().put("intro", "").put("description", "").put("chapters", new JSONArray()).toString();
                            WebView webView = screenHost.webView;
                            // quote turns the JSON into a JavaScript string literal, so the page
                            // callback receives a string it must parse itself, not an object.
                            String quote = JSONObject.quote(jSONObject);
                            // The window check skips the call when the page has not defined the
                            // callback, so a missing callback does not raise a script error.
                            // WebView calls must be made on the UI thread, so this runnable has to
                            // run there.
                            webView.evaluateJavascript(new StringBuilder("javascript:if(window.").append(str2).append(") { window.").append(str2).append("(").append(quote).append("); }").toString(), null);
                            return;
                        }
                        // The launch returns at once. The detail result reaches the page later,
                        // through the same callback name.
                        BuildersKt.launch(AppCoroutineScopes.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> WelfareBridgeCallbacks.INSTANCE.novelDetail(screenHost, str2, loadText, continuation));
                        return;
                    }
                    return;
                default:
                    Pattern compile2 = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*");
                    String str4 = this.functionName;
                    // This branch has no blank check. The cover call gets both the raw payload and
                    // the resolved URL.
                    if (compile2.matcher(str4).matches()) {
                        String str5 = str4;
                        JsBridge screenHost2 = this.bridge;
                        String str6 = this.payload;
                        String loadText2 = screenHost2.toAbsoluteUrl(str6);
                        BuildersKt.launch(AppCoroutineScopes.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> WelfareBridgeCallbacks.INSTANCE.cover(screenHost2, str5, str6, loadText2, continuation));
                        return;
                    }
                    return;
            }
        } catch (Throwable th) {
            // The helper always throws, so this statement never finishes normally. The throw
            // keyword only satisfies the compiler's flow check.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // Because of erasure, the cast to T checks nothing at runtime, so the original throwable
        // propagates unchanged, whether checked or not.
        throw (T) th;
    }
}
