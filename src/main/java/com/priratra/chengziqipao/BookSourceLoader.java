/*
 * A book source that builds a Book from a list of chapter links and fills each chapter's lines. It
 * looks in an in-memory map first, then a disk cache keyed by signatureHash, then the network,
 * retrying the fetch once. queryOuid reuses the same fields for a different job: title holds the
 * package name, signatureHash holds the SHA1 of the signing certificate, and chapters holds a
 * binder proxy that it calls directly.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import book.Book;
import book.BookNode;
import book.Chapter;

import app.util.IoUtil;

import source.BookSource;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

public final class BookSourceLoader implements BookSource {
	/**
	 * Holds the chapter link list for loadBook; queryOuid casts the same field to a binder proxy.
	 */
	public Object chapters;
	public String title;
	/**
	 * Namespaces the disk cache in loadChapter and seeds the book id in loadBook.
	 */
	public String signatureHash;
	public final Object contentCache;
	public final Object context;

	public BookSourceLoader() {
		this.chapters = null;
		this.title = null;
		this.signatureHash = null;
		this.contentCache = new Object();
		this.context = new o6.a_2(this);
	}

	// Asks the OpenID service for the OUID, computing the package signature's SHA1 on first use.
	public String queryOuid(Context context) throws RemoteException {
		// The package name is looked up once and kept in title for later calls.
		if (TextUtils.isEmpty(this.title)) {
			this.title = context.getPackageName();
		}
		if (TextUtils.isEmpty(signatureHash)) {
			String packageName = this.title;
			String hash = null;
			Signature[] signatures;
			try {
				// Flag 64 is PackageManager.GET_SIGNATURES; only the first signature is hashed.
				signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				signatures = null;
			}
			if (signatures != null && signatures.length > 0) {
				byte[] signatureBytes = signatures[0].toByteArray();
				try {
					MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
					if (messageDigest != null) {
						byte[] digestBytes = messageDigest.digest(signatureBytes);
						StringBuilder builder = new StringBuilder();
						for (byte value : digestBytes) {
							// OR-ing 0x100 forces three hex digits, so substring(1, 3) gives a
							// zero-padded lowercase pair: 0x0a becomes "10a", then "0a".
							builder.append(Integer.toHexString(value & 0xff | 0x100).substring(1, 3));
						}
						hash = builder.toString();
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
			// Stays null when there is no signature or no SHA1 digest, so the next call tries
			// again.
			signatureHash = hash;
		}
		n6.c binder = (n6.c) chapters;
		String pkg = this.title;
		String sig = signatureHash;
		n6.a_2 proxy = (n6.a_2) binder;
		proxy.getClass();
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String ouid;
		try {
			// The request is the interface token, then the package, the signature hash and the
			// "OUID" key, sent as transaction 1. readException rethrows any remote failure before
			// the reply string is read.
			data.writeInterfaceToken("com.heytap.openid.IOpenID");
			data.writeString(pkg);
			data.writeString(sig);
			data.writeString("OUID");
			proxy.b.transact(1, data, reply, 0);
			reply.readException();
			ouid = reply.readString();
		} finally {
			// Both parcels are recycled even when the transaction throws.
			reply.recycle();
			data.recycle();
		}
		// A null or empty reply is returned as "".
		return TextUtils.isEmpty(ouid) ? "" : ouid;
	}

	@Override
	public Book loadBook() {
		Book book = new Book(this.title);
		// The id comes from signatureHash's hashCode, so the same source key always yields the
		// same book id.
		book.id = this.signatureHash.hashCode();
		// Each link becomes a Chapter node whose href is the link url, kept in list order.
		for (TabItem tabItem : (List<TabItem>) this.chapters) {
			BookNode node = new Chapter(tabItem.title);
			node.href = tabItem.url;
			book.parts.add(node);
		}
		return book;
	}

	@Override
	public Chapter loadChapter(Chapter chapter) {
		String signature = this.signatureHash;
		Context context = (Context) this.context;
		Map cache = (Map) this.contentCache;
		chapter.getClass();
		List lines = chapter.lines;
		String url = chapter.href;
		String content = null;
		if (url == null) {
			url = null;
		}
		// A chapter without an href is returned unchanged, and its lines are left as they were.
		if (url != null) {
			String cached = (String) cache.get(url);
			if (cached != null && IoUtil.isValidContent(cached)) {
				content = cached;
			}
			if (content == null) {
				// A memory entry that fails isValidContent is dropped before the disk cache is
				// tried.
				cache.remove(url);
				content = IoUtil.readCachedContent(context, signature, url);
			}
			if (content == null) {
				// One retry after a short pause when the first fetch gives no usable text
				String fetched = ChapterCrawler.loadChapterContent(url);
				if (!IoUtil.isValidContent(fetched)) {
					try {
						Thread.sleep(800L);
					} catch (Exception ignored) {}
					fetched = ChapterCrawler.loadChapterContent(url);
				}
				// Only text that passes isValidContent is stored in memory and on disk, so a
				// failed fetch is retried on the next load.
				if (IoUtil.isValidContent(fetched)) {
					cache.put(url, fetched);
					IoUtil.writeCachedContent(context, signature, url, fetched);
					content = fetched;
				}
			}
			// When every source fails, a fixed notice is shown as the chapter text; it is never
			// cached.
			String body = content == null ? "本章内容为空，可能是网络波动或遭遇防爬虫盾阻拦，请尝试重新加载或更换书源。" : content;
			// Existing lines are replaced, not appended to, so reloading a chapter does not
			// duplicate paragraphs.
			lines.clear();
			for (String paragraph : (List<String>) AppState.splitParagraphs(body)) {
				paragraph.getClass();
				lines.add(paragraph);
			}
		}
		return chapter;
	}

	public BookSourceLoader(String title, String signatureHash, List chapters, Map contentCache, Context context) {
		this.title = title;
		this.signatureHash = signatureHash;
		this.chapters = chapters;
		this.contentCache = contentCache;
		this.context = context;
	}
}
