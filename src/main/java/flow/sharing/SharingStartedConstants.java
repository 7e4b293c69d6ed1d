/*
 * Shared SharingStartedMode instances: value 0 is Eagerly and value 1 is Lazily.
 */
package flow.sharing;

public final class SharingStartedConstants {
    public static final SharingStartedMode Eagerly = new SharingStartedMode(0);
    public static final SharingStartedMode Lazily = new SharingStartedMode(1);
}
