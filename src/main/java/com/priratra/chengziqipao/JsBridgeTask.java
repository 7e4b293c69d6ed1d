/*
 * Runs one of two WebView bridge actions, chosen by id. With id 0, json holds a page callback
 * name, and a valid name is called with an empty JSON array string. With any other id, json is
 * parsed as book metadata, cached in AppState and handed as url, title and cover to the bridge's
 * resultCallback. Both branches read the bridge's webView, either to run script or as the Context
 * for toasts.
 */
package com.priratra.chengziqipao;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import kotlin.text.StringsKt;

public final class JsBridgeTask implements Runnable {
	public final int id;
	public final JsBridge bridge;
	public final String json;

	public JsBridgeTask(JsBridge bridge, String json, int id) {
		this.id = id;
		this.bridge = bridge;
		this.json = json;
	}

	/**
	 * Accepts a dotted path such as "app.onList" only when every dot-separated part is a non-empty
	 * Java identifier. The -1 split limit keeps trailing empty parts, so "a." and "a..b" are
	 * rejected. The name is concatenated into script text, so only names that pass this check
	 * reach evaluateJavascript.
	 */
	static boolean isCallbackName(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		for (String part : name.split("\\.", -1)) {
			if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				char c = part.charAt(i);
				// Characters that isJavaIdentifierPart allows but that are identifier-ignorable
				// are still refused.
				if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public final void run() {
		switch (id) {
			case 0: {
				final JsBridge host = this.bridge;
				WebView webView = host.webView;
				final String call = json;
				if (!isCallbackName(call)) {
					Log.e("WelfareJsBridge", "invalid callback name");
					break;
				}
				// invokes the page's callback with an empty list if it exists
				webView.evaluateJavascript("javascript:if(window." + call + ") { window." + call + "('[]'); }",
					null);
				break;
			}
			default: {
				JsBridge host = this.bridge;
				View view = host.webView;
				String payload = json;
				try {
					// Exceptions from parseBook, and any thrown later in this branch including
					// from resultCallback, fall into the catch below and show as a toast with the
					// exception message.
					WelfareBookMeta meta = host.parseBook(payload);
					String metaUrl = meta.url;
					String metaTitle = meta.title;
					Log.i("WelfareJsBridge", "解析后的元数据 - title: " + metaTitle + ", url: " + metaUrl);
					BookBrief book = new BookBrief(metaTitle, metaUrl, meta.coverUrl, meta.author);
					// A blank url ends here with a toast: nothing is saved and resultCallback is
					// not called.
					if (StringsKt.isBlank(book.url)) {
						Log.e("WelfareJsBridge", "书籍 URL 为空，无法打开");
						Toast.makeText(view.getContext(), "无法获取书籍地址", Toast.LENGTH_SHORT).show();
					} else {
						AppState.saveBookMeta(book.url, book.title, book.coverUrl == null ? "" : book.coverUrl,
							meta.description);
						Log.i("WelfareJsBridge", "调用 onOpenBook 回调");
						// Runs after AppState.openBook; a null cover is passed as an empty string
						// to both.
						host.resultCallback.invoke(book.url, book.title, book.coverUrl == null ? "" : book.coverUrl);
						Log.i("WelfareJsBridge", "onOpenBook 回调执行完成");
					}
				} catch (Exception e) {
					Log.e("WelfareJsBridge", "openRead parse error", e);
					Toast.makeText(view.getContext(), "打开书籍失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
