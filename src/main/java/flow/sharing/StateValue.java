package flow.sharing;

import kotlinx.coroutines.flow.SharedFlow;

public interface StateValue extends SharedFlow {
    /**
     * Implementers must also satisfy SharedFlow, which this interface extends.
     */
    Object getValue();
}
