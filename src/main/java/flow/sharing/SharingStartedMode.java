/*
 * Wraps a mode number; its only behavior is its printed name.
 */
package flow.sharing;

public final class SharingStartedMode {
    public final int value;

    public SharingStartedMode(int value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        switch (this.value) {
            case 0:
                return "SharingStarted.Eagerly";
            // Any value other than 0, not only 1, prints as Lazily.
            default:
                return "SharingStarted.Lazily";
        }
    }
}
