package ms.bz.bd.c.Pgl;

/**
 * Stand-in for the metasec SDK's obfuscated class ms.bz.bd.c.Pgl.pblv (not served): the configuration type that p0
 * keeps; no member is called.
 */
public final class pblv {
}
