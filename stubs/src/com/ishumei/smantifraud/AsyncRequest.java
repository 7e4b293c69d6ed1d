package com.ishumei.smantifraud;

/**
 * Stand-in for the Shumei SDK's com.ishumei.smantifraud.AsyncRequest (not served): its request task type and the
 * callback (onResult) that PendingCall implements.
 */
public final class AsyncRequest {
    private AsyncRequest() {
    }

    public interface Task {
    }

    public interface Callback {
        void onResult(Object result);
    }
}
