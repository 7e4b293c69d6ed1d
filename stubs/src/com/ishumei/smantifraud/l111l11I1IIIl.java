package com.ishumei.smantifraud;

/**
 * Stand-in for the Shumei SDK's obfuscated class l111l11I1IIIl (com.ishumei.smantifraud, not served): only the thread
 * factory call that app.pager.PoolThreadFactory makes.
 */
public final class l111l11I1IIIl {
    public static Thread l1111l111111Il(Runnable runnable) {
        return new Thread(runnable);
    }
}
