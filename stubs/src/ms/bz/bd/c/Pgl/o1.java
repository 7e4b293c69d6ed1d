package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the metasec SDK's obfuscated class ms.bz.bd.c.Pgl.o1 (not served): the per-process store (c) of
 * recorded values (b) that collector n reads.
 */
public final class o1 {
    private static o1 instance;

    public final List<Integer> b = new ArrayList<>();

    private o1() {
    }

    public static synchronized o1 c(Context context) {
        if (instance == null) {
            instance = new o1();
        }
        return instance;
    }
}
