package ms.bz.bd.c.Pgl;

/**
 * Stand-in for the metasec SDK's obfuscated class ms.bz.bd.c.Pgl.x1 (not served): the library-load hook that h1 hands
 * to its loader j1.
 */
public final class x1 implements h1.pblb {
}
