package ms.bz.bd.c.Pgl;

import android.content.Context;

/**
 * Stand-in for the metasec SDK's obfuscated class ms.bz.bd.c.Pgl.pblw (not served): only its nested holder b with the
 * application context (field a) that the collectors read.
 */
public final class pblw {
    private pblw() {
    }

    public static final class b {
        public static Context a;

        private b() {
        }
    }
}
