package com.priratra.chengziqipao;

import android.webkit.WebView;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsCallbackRunnable implements Runnable {
    public final int kind;
    public final String functionName;
    public final ScreenHost bridge;
    public final String payload;

    public JsCallbackRunnable(int i, ScreenHost screenHost, String str, String str2) {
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
                    if (compile.matcher(str).matches()) {
                        String str2 = str;
                        ScreenHost screenHost = this.bridge;
                        String str3 = this.payload;
                        String loadText = screenHost.loadText(str3);
                        if (e5.q.u0(loadText)) {
                            String jSONObject = new JSONObject().put("intro", "").put("description", "").put("chapters", new JSONArray()).toString();
                            WebView webView = screenHost.webView;
                            String quote = JSONObject.quote(jSONObject);
                            webView.evaluateJavascript(androidx.compose.runtime.collection.a_2.u("javascript:if(window.", str2, ") { window.", str2, "(").append(quote).append("); }").toString(), null);
                            return;
                        }
                        h5.f0.z(AppState.dispatcher, null, null, new HomeCoroutineLambda(screenHost, str2, loadText, null, 2), 3);
                        return;
                    }
                    return;
                default:
                    Pattern compile2 = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*");
                    String str4 = this.functionName;
                    if (compile2.matcher(str4).matches()) {
                        String str5 = str4;
                        ScreenHost screenHost2 = this.bridge;
                        String str6 = this.payload;
                        String loadText2 = screenHost2.loadText(str6);
                        h5.f0.z(AppState.dispatcher, null, null, new CoroutineTask(screenHost2, str5, str6, loadText2, null, 9), 3);
                        return;
                    }
                    return;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
