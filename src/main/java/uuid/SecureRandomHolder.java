/*
 * Holds a single SecureRandom, created once when the class is initialized.
 */
package uuid;

import java.security.SecureRandom;

public abstract class SecureRandomHolder {
    public static final SecureRandom secureRandom;

    static {
        secureRandom = new SecureRandom();
    }
}
