package com.priratra.chengziqipao;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public final class WelfareBridgeRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final String text;
    public final int code;
    public final Object extra;

    public WelfareBridgeRunnable(int code, ScreenHost host, String text, String extra) {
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
                ScreenHost host = (ScreenHost) this.target;
                View view = host.view;
                String str = this.text;
                int code = this.code;
                String str2 = (String) this.extra;
                try {
                    WelfareBookMeta bookMeta = host.parseBook(str);
                    String str3 = bookMeta.url;
                    if (e5.q.u0(str3)) {
                        Toast.makeText(view.getContext(), "无法获取书籍地址", 0).show();
                        return;
                    }
                    AppState.setCurrentBook(str3, bookMeta.title, bookMeta.coverUrl, bookMeta.description);
                    Toast.makeText(view.getContext(), "正在准备听书...", 0).show();
                    h5.f0.z(AppState.appScope, null, null, new LoadEpisodesAndPlayCoroutine(host, bookMeta, code, str2, null), 3);
                    return;
                } catch (Exception e) {
                    Log.e("WelfareJsBridge", "openListen parse error", e);
                    Toast.makeText(view.getContext(), "听书启动失败", 0).show();
                    return;
                }
            }
        }
    }
}
