package com.ishumei.smantifraud;

/**
 * Stand-in for the Shumei SDK's obfuscated class l1l1l111Il (com.ishumei.smantifraud, not served): only the thread
 * factory call that app.pager.PoolThreadFactory makes.
 */
public final class l1l1l111Il {
    public static Thread l1111l111111Il(Runnable runnable) {
        return new Thread(runnable);
    }
}
