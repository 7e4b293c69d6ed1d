/*
 * Enum pairing each tracked page or event with the fixed camelCase string stored in pageName.
 */
package com.priratra.chengziqipao;

public enum EventName {
    USER_INFO_PREAD_PAGE2("userIntoPreAdPage"),
    APP_START_APP_PAGE("appStartAppPage"),
    NOVEL_COLD_START("novelColdStart"),
    NOVEL_HOT_START("novelHotStart"),
    NOVEL_SEARCH_BOX("novelSearchBox"),
    NOVEL_WEEK_HOT_BOOK("novelWeekHotBook"),
    NOVEL_TODAY_RECOMMEND("novelTodayRecommend"),
    NOVEL_BOY("novelBoy"),
    NOVEL_GIRL("novelGirl"),
    NOVEL_PUBLISH("novelPublish"),
    NOVEL_BOOK_SHELF("novelBookShelf"),
    NOVEL_STORE("novelStore"),
    NOVEL_RANKING("novelRanking"),
    NOVEL_SEARCH_PAGE("novelSearchPage"),
    NOVEL_HISTORY("novelHistory"),
    NOVEL_FAVORITE("novelFavorite"),
    NOVEL_SETTINGS("novelSettings"),
    NOVEL_FEEDBACK("novelFeedback"),
    NOVEL_ABOUT_US("novelAboutUs"),
    READ_VIEW("readView");

    /**
     * Code that needs the label should read this field, not name(): name() gives "NOVEL_BOY" where
     * pageName is "novelBoy".
     */
    public final String pageName;

    private EventName(String str) {
        this.pageName = str;
    }
}
