/*
 * Runs one of nine background jobs as a two-argument coroutine body, chosen by taskType. The jobs
 * build the book and group lists, map the home sections to their book responses, load by key, and
 * wrap loadData in a result. Others resolve audio media for a chapter URL, get a chapter list from
 * u6.e.K or the crawler, call a welfare listen callback, fetch a novel detail, or run a blocking
 * function under the scope's job. create copies taskType and both arguments into a new instance,
 * invoke calls create and then invokeSuspend, and invokeSuspend returns the job's value. No case
 * hands this continuation on, so each job finishes within a single invokeSuspend call.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;


import io.ktor.client.HttpClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BookstoreDataLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Values 0 to 7 pick their own case; any other value takes the default branch, which create
     * builds with 8.
     */
    public final int taskType;
    /**
     * Not final because cases 3 and 8 fill it in create with the coroutine scope rather than a
     * constructor argument.
     */
    public Object firstArg;
    public final Object secondArg;

    public BookstoreDataLoader(Object obj, Object obj2, kotlin.coroutines.Continuation continuation, int i) {
        super(2, continuation);
        this.taskType = i;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    /**
     * Each branch rebuilds the loader with the same arguments and taskType. Cases 3 and 8 use the
     * one-argument constructor and then store obj, the scope, in firstArg so invokeSuspend can
     * read it.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.taskType) {
            case 0:
                return new BookstoreDataLoader((BookListStore) this.firstArg, (SettingsStore) this.secondArg, continuation, 0);
            case 1:
                return new BookstoreDataLoader((MutableState) this.firstArg, (BookRepository) this.secondArg, continuation, 1);
            case 2:
                return new BookstoreDataLoader((BookRepository) this.firstArg, (String) this.secondArg, continuation, 2);
            case 3:
                BookstoreDataLoader bookstoreDataLoader = new BookstoreDataLoader((BookRepository) this.secondArg, continuation, 3);
                bookstoreDataLoader.firstArg = obj;
                return bookstoreDataLoader;
            case 4:
                return new BookstoreDataLoader((String) this.firstArg, (String) this.secondArg, continuation, 4);
            case 5:
                return new BookstoreDataLoader((Context) this.firstArg, (String) this.secondArg, continuation, 5);
            case 6:
                return new BookstoreDataLoader((Function1) this.firstArg, (WelfareListenRequest) this.secondArg, continuation, 6);
            case 7:
                return new BookstoreDataLoader((ScreenHost) this.firstArg, (String) this.secondArg, continuation, 7);
            default:
                BookstoreDataLoader bookstoreDataLoader2 = new BookstoreDataLoader((Function0) this.secondArg, continuation, 8);
                bookstoreDataLoader2.firstArg = obj;
                return bookstoreDataLoader2;
        }
    }

    /**
     * Every branch runs a fresh instance from create with Unit as the resume value; case 6
     * discards what invokeSuspend returns and yields Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.taskType;
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        switch (i) {
            case 0:
                return ((BookstoreDataLoader) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 1:
                return ((BookstoreDataLoader) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 2:
                return ((BookstoreDataLoader) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 3:
                return ((BookstoreDataLoader) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 4:
                return ((BookstoreDataLoader) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 5:
                return ((BookstoreDataLoader) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 6:
                ((BookstoreDataLoader) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
                return kotlin.Unit.INSTANCE;
            case 7:
                return ((BookstoreDataLoader) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((BookstoreDataLoader) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Any Throwable raised by a job, checked or not, goes through rethrowUnchecked and leaves
        // unchanged.
        try {
            Object obj2 = null;
            switch (this.taskType) {
                case 0:
                    // A failed resume value is thrown here before any work is done; every case
                    // starts with this check.
                    kotlin.ResultKt.throwOnFailure(obj);
                    BookListStore bookListStore = (BookListStore) this.firstArg;
                    SettingsStore settingsStore = (SettingsStore) this.secondArg;
                    // Both lists are built from the same two stores, book list first and group
                    // list second in the Pair.
                    obj2 = new kotlin.Pair(ActionButton.buildBookList(bookListStore, settingsStore), ActionButton.buildGroupList(bookListStore, settingsStore));
                    break;
                case 1:
                    kotlin.ResultKt.throwOnFailure(obj);
                    List list = BookListRow.defaultList;
                    State state = (MutableState) this.firstArg;
                    // Flattens the sections of all tabs, in tab order, into one list.
                    Iterable iterable = (Iterable) ((HomeConfig) state.getValue()).tabs;
                    ArrayList arrayList = new ArrayList();
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        kotlin.collections.CollectionsKt.addAll(arrayList, (Iterable) ((HomeConfigTab) it.next()).sections);
                    }
                    BookRepository bookRepository = (BookRepository) this.secondArg;
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        HomeConfigSection homeConfigSection = (HomeConfigSection) it2.next();
                        String requestKey = BookListRow.sectionRequestKey(homeConfigSection);
                        kotlin.Pair pair = null;
                        // A blank request key means the section gets no entry in the map.
                        if (!kotlin.text.StringsKt.isBlank(requestKey)) {
                            BooksResponse response = bookRepository.findBooksResponse(requestKey);
                            if (response != null) {
                                List items = response.getItems();
                                if (items != null) {
                                    // An empty item list is treated like a missing one, so only
                                    // sections with at least one book appear.
                                    if (((Collection) items).isEmpty()) {
                                        items = null;
                                    }
                                    if (items != null) {
                                        // Key is the section id; mapSectionItems also gets
                                        // "id|key", so section id s1 with request key hot gives
                                        // "s1|hot".
                                        pair = new kotlin.Pair(homeConfigSection.id, BookListRow.mapSectionItems(items, homeConfigSection.id + "|" + requestKey));
                                    }
                                }
                            }
                        }
                        if (pair != null) {
                            arrayList2.add(pair);
                        }
                    }
                    // If two sections share an id, toMap keeps the pair that came later.
                    obj2 = kotlin.collections.MapsKt.toMap(arrayList2);
                    break;
                case 2:
                    kotlin.ResultKt.throwOnFailure(obj);
                    obj2 = ((BookRepository) this.firstArg).loadByKey((String) this.secondArg);
                    break;
                case 3:
                    kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.firstArg;
                    kotlin.ResultKt.throwOnFailure(obj);
                    BookRepository repository = (BookRepository) this.secondArg;
                    Object result;
                    // Any Throwable from loadData, including runtime errors, becomes a failure
                    // result here instead of propagating, and either outcome is wrapped in i4.k.
                    try {
                        result = repository.loadData();
                    } catch (Throwable th) {
                        result = kotlin.ResultKt.createFailure(th);
                    }
                    obj2 = new i4.k(result);
                    break;
                case 4:
                    kotlin.ResultKt.throwOnFailure(obj);
                    HttpClient httpClient = ChapterCrawler.httpClient;
                    String str = (String) this.firstArg;
                    String str3 = (String) this.secondArg;
                    // A blank chapter URL fails at once with IllegalArgumentException.
                    if (!kotlin.text.StringsKt.isBlank(str)) {
                        try {
                            if (kotlin.text.StringsKt.isBlank(str3)) {
                                // without a referer, fall back to the scheme and host of the chapter URL
                                Pattern pattern = Pattern.compile("^(https?://[^/]+)");
                                Matcher matcher = pattern.matcher(str);
                                kotlin.text.MatchResult match = a.a_2.d(matcher, 0, str);
                                // With no match result, the whole chapter URL is used as the
                                // referer.
                                if (match != null) {
                                    str3 = match.getValue();
                                } else {
                                    str3 = str;
                                }
                            }
                            MediaSourceResolver resolver = new MediaSourceResolver(str3, str, null);
                            // runBlocking blocks the calling thread until the resolver finishes;
                            // its result is cast to ResolvedMedia.
                            obj2 = (ResolvedMedia) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, resolver);
                        } catch (Exception e) {
                            // Errors are logged under the tag "Crawler" and then rethrown, so the
                            // caller still sees them.
                            Log.e("Crawler", "getAudioMedia error", e);
                            throw e;
                        }
                    } else {
                        throw new IllegalArgumentException("chapterUrl is empty");
                    }
                    break;
                case 5:
                    kotlin.ResultKt.throwOnFailure(obj);
                    Context context = (Context) this.firstArg;
                    String str4 = (String) this.secondArg;
                    // The crawler is asked only when u6.e.K returns nothing for this URL. A
                    // non-empty crawl result is passed to u6.e.S with the URL, and an empty one is
                    // returned without that call.
                    List list2 = u6.e.K(context, str4);
                    if (((Collection) list2).isEmpty()) {
                        list2 = ChapterCrawler.getChapterList(str4);
                        if (!((Collection) list2).isEmpty()) {
                            u6.e.S(context, list2, str4);
                        }
                    }
                    obj2 = list2;
                    break;
                case 6:
                    kotlin.ResultKt.throwOnFailure(obj);
                    ((Function1) this.firstArg).invoke((WelfareListenRequest) this.secondArg);
                    return kotlin.Unit.INSTANCE;
                case 7:
                    kotlin.ResultKt.throwOnFailure(obj);
                    // the getNovelDetailAsync job, which WelfareBridgeCallbacks holds for the build
                    obj2 = WelfareBridgeCallbacks.INSTANCE.detail(((ScreenHost) this.firstArg).view.getContext(), (String) this.secondArg);
                    break;
                default:
                    kotlin.ResultKt.throwOnFailure(obj);
                    // The scope in firstArg was set by create; its context is the job the block is
                    // tied to.
                    kotlin.coroutines.CoroutineContext coroutineContext = ((kotlinx.coroutines.CoroutineScope) this.firstArg).getCoroutineContext();
                    Function0 function0 = (Function0) this.secondArg;
                    try {
                        // lets the checked InterruptedException be caught below
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        // ties interruption of this thread to cancellation of the job
                        h5.a2_2 threadState = new h5.a2_2();
                        threadState.g = h5.f0.u(h5.f0.r(coroutineContext), true, threadState);
                        AtomicIntegerFieldUpdater stateUpdater = h5.a2_2.h;
                        // State 0 proceeds after a compare-and-set that retries on a race, and
                        // states 2 and 3 proceed directly. Any other value goes to h5.a2_2.l and a
                        // throw.
                        while (true) {
                            int threadStateValue = stateUpdater.get(threadState);
                            if (threadStateValue != 0) {
                                if (threadStateValue != 2 && threadStateValue != 3) {
                                    h5.a2_2.l(threadStateValue);
                                    throw null;
                                }
                            } else if (!stateUpdater.compareAndSet(threadState, threadStateValue, 0)) {
                                continue;
                            }
                            try {
                                // The block's own return value is the job's result; the finally
                                // step calls threadState.k() whether it returns or throws.
                                return function0.invoke();
                            } finally {
                                threadState.k();
                            }
                        }
                    } catch (InterruptedException e3) {
                        // An interrupt during the block surfaces as a CancellationException with
                        // the InterruptedException as its cause.
                        CancellationException cancellationException = new CancellationException("Blocking call was interrupted due to parent cancellation");
                        cancellationException.initCause(e3);
                        throw cancellationException;
                    }
            }
            return obj2;
        } catch (Throwable th2) {
            // Declared as returning RuntimeException only so this line can use throw; the call
            // itself throws.
            throw rethrowUnchecked(th2);
        }
    }

    /**
     * Used by cases 3 and 8, where firstArg stays null until create sets it.
     */
    public BookstoreDataLoader(Object obj, kotlin.coroutines.Continuation continuation, int i) {
        super(2, continuation);
        this.taskType = i;
        this.secondArg = obj;
    }

    // rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original Throwable is
        // thrown as it is, with no wrapping.
        throw (T) thrown;
    }
}
