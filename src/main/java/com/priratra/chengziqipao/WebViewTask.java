/*
 * A Runnable for posting work to a WebView. Kind 0 reloads the page. Any other kind runs a script
 * that logs whether the bridge object and its openRead and openListen methods are present, then
 * dispatches a jsBridgeReady event so the page can bind to it again.
 */
package com.priratra.chengziqipao;

import android.webkit.WebView;

public final class WebViewTask implements Runnable {
    public final int kind;
    public final WebView webView;

    public WebViewTask(WebView webView, int i) {
        this.kind = i;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.webView.reload();
                return;
            default:
                // Errors are caught and logged inside the page script, and the null callback
                // discards the result.
                String str = "(function() {\n    try {\n        console.log('[Android] JS Bridge 已重新注入，Bridge对象:', typeof window.FangTangBridge);\n        if (window.FangTangBridge) {\n            console.log('[Android] openRead 方法存在:', typeof window.FangTangBridge.openRead);\n            console.log('[Android] openListen 方法存在:', typeof window.FangTangBridge.openListen);\n        }\n        // 派发事件通知 H5 重新绑定\n        window.dispatchEvent(new CustomEvent('jsBridgeReady'));\n    } catch(e) {\n        console.error('[Android] JS Bridge 检查失败:', e);\n    }\n})();";
                this.webView.evaluateJavascript(str, null);
                return;
        }
    }
}
