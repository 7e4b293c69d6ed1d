/*
 * Reacts to a string from the store screen by writing it into queryState and logging a user click
 * through EventLogger. Mode 0 handles search-box text; any other mode handles a category label and
 * maps it to an EventName.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchCategoryListener implements Function1 {
    public final int mode;
    public final EventLogger owner;
    public final MutableState queryState;

    public SearchCategoryListener(EventLogger owner, MutableState queryState, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.queryState = queryState;
    }

    @Override
    public final Object invoke(Object argument) {
        int mode = this.mode;
        String query = (String) argument;
        // getClass is a null check: a null argument throws NullPointerException before any state
        // changes.
        query.getClass();
        switch (mode) {
            case 0: {
                this.queryState.setValue(query);
                // Empty text still updates queryState but logs nothing, so clearing the box is not
                // tracked.
                if (query.length() > 0) {
                    EventName name = EventName.NOVEL_SEARCH_BOX;
                    TrackingContext source = TrackingContext.STORE;
                    EventLogger.trackUserClick(name, source, "搜索框", "搜索");
                }
                return Unit.INSTANCE;
            }
            default: {
                this.queryState.setValue(query);
                int hashCode = query.hashCode();
                EventName name = EventName.NOVEL_TODAY_RECOMMEND;
                // The switch runs on hashCode, then each case confirms the exact label with
                // equals. An unmatched string, even one sharing a hash, keeps the default
                // NOVEL_TODAY_RECOMMEND.
                switch (hashCode) {
                    case 748926:
                        if (query.equals("女频")) {
                            name = EventName.NOVEL_GIRL;
                        }
                        break;
                    case 827062:
                        if (query.equals("新书")) {
                            name = EventName.NOVEL_PUBLISH;
                        }
                        break;
                    case 969274:
                        if (query.equals("男频")) {
                            name = EventName.NOVEL_BOY;
                        }
                        break;
                }
                EventName eventName = name;
                // Category events always use TrackingContext.OTHER, with the label itself as the
                // element name.
                EventLogger.trackUserClick(eventName, TrackingContext.OTHER, query, "分类点击");
                return Unit.INSTANCE;
            }
        }
    }
}
