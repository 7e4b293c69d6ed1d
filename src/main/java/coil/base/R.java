package coil.base;

public final class R {

    private R() {
        // Prevent instantiation
    }

    public static final class id {

        public static int coil_request_manager = 0x7f0a00f6;

        private id() {
            // Prevent instantiation
        }
    }
}
