package ms.bz.bd.c.Pgl;

import java.util.HashSet;

/**
 * Stand-in for the metasec SDK's obfuscated class ms.bz.bd.c.Pgl.j1 (not served): the native-library loader state
 * that h1 uses: the names already loaded (a), the load hook (b) and the APK look-up (c).
 */
public final class j1 {
    public final HashSet<String> a = new HashSet<>();
    public final h1.pblb b;
    public final pbld c;

    public j1(x1 hook, pbld finder) {
        this.b = hook;
        this.c = finder;
    }
}
