package com.priratra.chengziqipao.shared;

/**
 * 共享层资源 ID
 */
public final class R {
    private R() {}

    /**
     * 布局资源 ID
     */
    public static final class layout {
        private layout() {}
        public static int notification_tts_compact = 2131558783;
        public static int notification_tts_expanded = 2131558784;
    }

    /**
     * ID 资源
     */
    public static final class id {
        private id() {}
        public static int tts_notification_book = 2131363554;
        public static int tts_notification_chapter = 2131363555;
        public static int tts_notification_cover = 2131363556;
        public static int tts_notification_next = 2131363557;
        public static int tts_notification_play_pause = 2131363558;
        public static int tts_notification_previous = 2131363559;
        public static int tts_notification_progress = 2131363560;
    }
}
