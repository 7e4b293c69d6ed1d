package flow.sharing;

public interface StateValue extends CooldownRunnable {
    /**
     * Implementers must also satisfy CooldownRunnable, which this interface extends.
     */
    Object getValue();
}
