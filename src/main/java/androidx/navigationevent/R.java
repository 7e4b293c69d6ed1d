package androidx.navigationevent;

public final class R {
    private R() {
    }

    public static final class id {

        public static int view_tree_navigation_event_dispatcher_owner = 2131363593;

        private id() {
        }
    }
}
