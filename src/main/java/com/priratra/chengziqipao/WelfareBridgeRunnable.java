/*
 * Runnable that parses text from a JsBridge host into book metadata, saves that metadata, and
 * launches a coroutine that loads episodes and starts listening. Failures are reported as short
 * toasts that use the host's web view as the context.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class WelfareBridgeRunnable implements Runnable {
    /**
     * Always 0 from the only constructor; run does nothing for any other value.
     */
    public final int mode;
    public final Object target;
    public final String text;
    public final int code;
    public final Object extra;

    public WelfareBridgeRunnable(int code, JsBridge host, String text, String extra) {
        this.mode = 0;
        this.target = host;
        this.text = text;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                JsBridge host = (JsBridge) this.target;
                // The web view supplies the Context for every toast, so it must be non-null when
                // run executes.
                View view = host.webView;
                String str = this.text;
                int code = this.code;
                String str2 = (String) this.extra;
                try {
                    WelfareBookMeta bookMeta = host.parseBook(str);
                    String str3 = bookMeta.url;
                    // A blank url stops here after a toast, before anything is saved or launched.
                    if (kotlin.text.StringsKt.isBlank(str3)) {
                        Toast.makeText(view.getContext(), "无法获取书籍地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The metadata is saved under the url before the load task starts.
                    AppState.saveBookMeta(str3, bookMeta.title, bookMeta.coverUrl, bookMeta.description);
                    Toast.makeText(view.getContext(), "正在准备听书...", Toast.LENGTH_SHORT).show();
                    LoadEpisodesAndPlayCoroutine listenTask = new LoadEpisodesAndPlayCoroutine(host, bookMeta, code, str2);
                    // launch returns at once on the app-wide scope, so exceptions thrown inside
                    // the task are not caught by the catch below.
                    BuildersKt.launch(AppCoroutineScopes.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> listenTask.run(continuation));
                    return;
                } catch (Exception e) {
                    Log.e("WelfareJsBridge", "openListen parse error", e);
                    Toast.makeText(view.getContext(), "听书启动失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
