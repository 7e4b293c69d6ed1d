/*
 * Runs one of twenty-four deferred tasks chosen by id, so a single Runnable class can be posted to
 * handlers or executors for many different targets. Most branches cast the stored target to their
 * expected type and call one method or static helper on it. The reader branch instead rebuilds a
 * page list inline. Case 13 runs another dispatcher, so tasks can be wrapped and chained.
 */
package app.callbacks;

import androidx.compose.material.ripple.RippleHostView;
import androidx.compose.ui.Actual_androidKt;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.util.Consumer;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;

import ReaderPages.PageReaderView;
import ReaderPages.PageStore;
import ReaderPages.PageEvent;

import placement.AdPlacementStore;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.ishumei.smantifraud.l111l1111l1Il;
import com.ishumei.smantifraud.l111l1111lI1l;
import com.priratra.chengziqipao.MainActivity;
import com.priratra.chengziqipao.MyApplication;
import com.priratra.chengziqipao.utils.UserBehaviorTracker;
import com.belrenor.d2.c1;
import com.belrenor.sdk.basead.ui.guidetoclickv2.SwipeG2CV2View;
import com.belrenor.sdk.basead.ui.guidetoclickv2.TwistG2CV2View;
import com.varbto.utils.anr.AnrHandler;

import model.LabeledValue;

import paging.PageSource;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class RunnableDispatcher implements Runnable {
    /**
     * Values 0 to 22 select an explicit branch, and any other value runs the TwistG2CV2View
     * branch.
     */
    public final int id;
    /**
     * Must match the type cast in the branch that id selects. Otherwise run throws
     * ClassCastException when it executes, not at construction.
     */
    public final Object target;

    public RunnableDispatcher(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                ((AnrHandler) this.target).a();
                return;
            case 1:
                RippleHostView.a((RippleHostView) this.target);
                return;
            case 2:
                Actual_androidKt.a((Function0) this.target);
                return;
            case 3:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) this.target);
                return;
            case 4:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.target);
                return;
            case 5:
                Carousel.a((Carousel) this.target);
                return;
            case 6:
                DefaultAnalyticsCollector.Q((DefaultAnalyticsCollector) this.target);
                return;
            case 7:
                CompositingVideoSinkProvider.a((CompositingVideoSinkProvider) this.target);
                return;
            case 8:
                WindowAreaControllerImpl.c((WindowAreaPresentationSessionCallback) this.target);
                return;
            case 9:
                WindowAreaControllerImpl.b((WindowAreaSessionCallback) this.target);
                return;
            case 10:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.target);
                return;
            case 11:
                ExtensionWindowBackendApi0.a((Consumer) this.target);
                return;
            case 12:
                // Rebuilds the reader's page list from scratch. Clearing it first keeps entries
                // from an earlier run from being duplicated.
                PageReaderView pageReaderView = (PageReaderView) this.target;
                PageStore pageStore = pageReaderView.pageStore;
                pageStore.items.clear();
                PageSource pageSource = pageReaderView.pageSource;
                int pageCount = pageSource.getPageCount();
                // Walks pages 1 through pageCount inclusive. With pageCount 3 it adds items for
                // pages 1, 2 and 3 and calls loadPage three times. A count of 0 or less leaves the
                // list empty.
                if (1 <= pageCount) {
                    int i = 1;
                    while (true) {
                        // Each entry pairs the CHAP_LOAD_PAGE event with the items built from that
                        // page and its number, so the list order follows the page order.
                        pageStore.items.add(new LabeledValue(PageEvent.CHAP_LOAD_PAGE, AdPlacementStore.buildPageItems(pageReaderView.getPage(i), i)));
                        // loadPage receives the current page index, with a second argument of 1
                        // for every page.
                        pageReaderView.loadPage(i, 1);
                        if (i == pageCount) {
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                // Runs after the loop even when no page was added, so the adapter's a field is
                // also invoked for an emptied list.
                pageReaderView.getAdapter().a.a();
                return;
            case 13:
                ((RunnableDispatcher) this.target).run();
                return;
            case 14:
                CarouselLayoutManager.a((CarouselLayoutManager) this.target);
                return;
            case 15:
                ((MaterialBackOrchestrator) this.target).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 16:
                l111l1111l1Il.a((l111l1111l1Il) this.target);
                return;
            case 17:
                // The target here is a plain String, which is passed to a static helper.
                l111l1111lI1l.l1111l111111Il((String) this.target);
                return;
            case 18:
                // MainActivity.startBuiltInAdsAndInterstitials
                ((MainActivity) this.target).startBuiltInAdsAndInterstitials();
                return;
            case 19:
                // Passes the application instance to its static runOpenAppCallback helper.
                MyApplication.runOpenAppCallback((MyApplication) this.target);
                return;
            case 20:
                // Passes the tracker instance to its static invokeStartPeriodicFlush helper.
                UserBehaviorTracker.invokeStartPeriodicFlush((UserBehaviorTracker) this.target);
                return;
            case 21:
                ((c1) this.target).a();
                return;
            case 22:
                ((SwipeG2CV2View) this.target).b();
                return;
            default:
                ((TwistG2CV2View) this.target).e();
                return;
        }
    }
}
