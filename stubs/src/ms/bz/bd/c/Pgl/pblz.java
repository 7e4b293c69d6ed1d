package ms.bz.bd.c.Pgl;

/**
 * Stand-in for the Pangle/Volcengine mobsec (metasec) SDK's obfuscated class ms.bz.bd.c.Pgl.pblz (not served): only
 * its nested base class pgla, the collector type that g0_2, n and n0 extend.
 */
public final class pblz {
    private pblz() {
    }

    public abstract static class pgla {
        public abstract Object b(String key, Object param);
    }
}
