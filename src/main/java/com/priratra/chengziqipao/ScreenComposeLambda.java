/*
 * Replays a composable call with its captured arguments whenever the runtime invokes it with a
 * Composer. Kinds 0 and 1 run the same body, casting the fields back to their types and calling
 * BookListRow.TabPage. Kind 2, set only by the second constructor, forwards every stored object,
 * both flag words, the Composer, and the second argument as an int to ComposableLambdaImpl.p. The
 * fields are typed Object so one class can hold either set of arguments, and each field's meaning
 * depends on which constructor filled it.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenComposeLambda implements Function2 {
    // 0 and 1 compose a tab page, 2 forwards to a composable lambda
    public final int $r8$kind;
    /**
     * Under the first constructor, $tab is the HomeConfigTab. Under the second, it is the
     * ComposableLambdaImpl that kind 2 calls.
     */
    public final Object $tab;
    public final Object $currentTabItems;
    public final Object $tabs;
    public final Object $pagerState;
    public final Object $onBookClick;
    public final Object $onRetry;
    public final Object $onTabClick;
    public final Object $content;
    public final Object $onTabAction;
    public final Object $currentTabName;
    public final Object $errorMessage;
    public final Object $bookMap;
    public final Object $loadingContent;
    public final Object $loadingState;
    public final int $$changed;
    public final int $$changed1;

    /**
     * Parameters do not map to fields in list order. For example, the second List goes to $tabs,
     * the Map to $bookMap, the Function2 to $loadingContent, and the BookstoreMetrics to
     * $loadingState; the body below reads them back under those same fields.
     */
    public ScreenComposeLambda(HomeConfigTab homeConfigTab, List list, State state, Function1 function1, String str, Function1 function12, List list2, Map map, String str2, Function1 function13, Function2 function2, Function1 function14, Function1 function15, BookstoreMetrics bookstoreMetrics, int changed, int changed1, int kind) {
        this.$r8$kind = kind;
        this.$tab = homeConfigTab;
        this.$currentTabItems = list;
        this.$pagerState = state;
        this.$onBookClick = function1;
        this.$currentTabName = str;
        this.$onRetry = function12;
        this.$tabs = list2;
        this.$bookMap = map;
        this.$errorMessage = str2;
        this.$onTabClick = function13;
        this.$loadingContent = function2;
        this.$content = function14;
        this.$onTabAction = function15;
        this.$loadingState = bookstoreMetrics;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$kind) {
            case 0: {
                // Each cast must match what the first constructor stored. A kind 0 or 1 instance
                // cannot come from the second constructor, since that constructor always sets kind
                // 2.
                HomeConfigTab tab = (HomeConfigTab) this.$tab;
                List currentTabItems = (List) this.$currentTabItems;
                State pagerState = (State) this.$pagerState;
                Function1 onBookClick = (Function1) this.$onBookClick;
                String currentTabName = (String) this.$currentTabName;
                Function1 onRetry = (Function1) this.$onRetry;
                List tabs = (List) this.$tabs;
                Map bookMap = (Map) this.$bookMap;
                String errorMessage = (String) this.$errorMessage;
                Function1 onTabClick = (Function1) this.$onTabClick;
                Function2 loadingContent = (Function2) this.$loadingContent;
                Function1 content = (Function1) this.$content;
                Function1 onTabAction = (Function1) this.$onTabAction;
                BookstoreMetrics loadingState = (BookstoreMetrics) this.$loadingState;
                Composer p0 = (Composer) obj;
                // Only the Composer is used here. The lowest bit is ORed into the first flag word,
                // and the second word goes through updateChangedFlags without that bit.
                BookListRow.TabPage(tab, currentTabItems, pagerState, onBookClick, currentTabName, onRetry, tabs, bookMap, errorMessage, onTabClick, loadingContent, content, onTabAction, loadingState, p0,
                        RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
                return Unit.INSTANCE;
            }
            case 1: {
                HomeConfigTab tab2 = (HomeConfigTab) this.$tab;
                List currentTabItems2 = (List) this.$currentTabItems;
                State pagerState2 = (State) this.$pagerState;
                Function1 onBookClick2 = (Function1) this.$onBookClick;
                String currentTabName2 = (String) this.$currentTabName;
                Function1 onRetry2 = (Function1) this.$onRetry;
                List tabs2 = (List) this.$tabs;
                Map bookMap2 = (Map) this.$bookMap;
                String errorMessage2 = (String) this.$errorMessage;
                Function1 onTabClick2 = (Function1) this.$onTabClick;
                Function2 loadingContent2 = (Function2) this.$loadingContent;
                Function1 content2 = (Function1) this.$content;
                Function1 onTabAction2 = (Function1) this.$onTabAction;
                BookstoreMetrics loadingState2 = (BookstoreMetrics) this.$loadingState;
                Composer p02 = (Composer) obj;
                BookListRow.TabPage(tab2, currentTabItems2, pagerState2, onBookClick2, currentTabName2, onRetry2, tabs2, bookMap2, errorMessage2, onTabClick2, loadingContent2, content2, onTabAction2, loadingState2, p02,
                        RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
                return Unit.INSTANCE;
            }
            default: {
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.$tab;
                Composer p03 = (Composer) obj;
                // Unlike kinds 0 and 1, which ignore it, this kind unboxes the second invoke
                // argument to an int and passes it on.
                int intValue = (Integer) obj2;
                // The thirteen stored objects are passed in the same order the second constructor
                // received them, followed by both raw flag words, the Composer and the int. On
                // this path the flags do not go through updateChangedFlags.
                return ComposableLambdaImpl.p(composableLambdaImpl, this.$currentTabItems, this.$tabs, this.$pagerState, this.$onBookClick,
                        this.$onRetry, this.$onTabClick, this.$content, this.$onTabAction, this.$currentTabName, this.$errorMessage,
                        this.$bookMap, this.$loadingContent, this.$loadingState, this.$$changed, this.$$changed1, p03, intValue);
            }
        }
    }

    public ScreenComposeLambda(ComposableLambdaImpl composableLambdaImpl, Object currentTabItems, Object tabs, Object pagerState, Object onBookClick, Object onRetry, Object onTabClick, Object content, Object onTabAction,
            Object currentTabName, Object errorMessage, Object bookMap, Object loadingContent, Object loadingState, int changed, int changed1) {
        // This constructor always sets kind 2 and stores each argument under the field of the same
        // name.
        this.$r8$kind = 2;
        this.$tab = composableLambdaImpl;
        this.$currentTabItems = currentTabItems;
        this.$tabs = tabs;
        this.$pagerState = pagerState;
        this.$onBookClick = onBookClick;
        this.$onRetry = onRetry;
        this.$onTabClick = onTabClick;
        this.$content = content;
        this.$onTabAction = onTabAction;
        this.$currentTabName = currentTabName;
        this.$errorMessage = errorMessage;
        this.$bookMap = bookMap;
        this.$loadingContent = loadingContent;
        this.$loadingState = loadingState;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }
}
