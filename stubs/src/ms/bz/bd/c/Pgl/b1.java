package ms.bz.bd.c.Pgl;

/**
 * Stand-in for the metasec SDK's obfuscated class ms.bz.bd.c.Pgl.b1 (not served): the error h1 throws when the APK
 * holds no native library for the device's ABIs.
 */
public final class b1 extends RuntimeException {
    public b1(String message) {
        super(message);
    }
}
