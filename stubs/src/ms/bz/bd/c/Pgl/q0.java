package ms.bz.bd.c.Pgl;

/**
 * Stand-in for the metasec SDK's obfuscated class ms.bz.bd.c.Pgl.q0 (not served): only its nested interface pgla,
 * which p0 implements.
 */
public final class q0 {
    private q0() {
    }

    public interface pgla {
    }
}
