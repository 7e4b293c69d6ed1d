/*
 * A one-argument callback holding two objects and an id. Ids 0 and 1 route to
 * MultiSubscriptionSnapshotFlowManager with a manager and either a SnapshotSubscription or a Set.
 * Id 2 routes to Recomposer with two Throwables, and any other id routes to Recomposer with a
 * ControlledComposition and a MutableScatterSet.
 */
package androidx.compose.runtime;

import androidx.collection.MutableScatterSet;

import java.util.Set;

import support.SnapshotSubscription;

import kotlin.jvm.functions.Function1;

public final class u implements Function1 {
    public final Object d;
    // selects the lambda body that invoke runs
    public final int b;
    public final Object c;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                // Case 0 passes the manager first, while case 1 passes the Set first. The same
                // fields therefore reach the two methods in opposite positions.
                return MultiSubscriptionSnapshotFlowManager.a((MultiSubscriptionSnapshotFlowManager) this.c, (SnapshotSubscription) this.d, obj);
            case 1:
                return MultiSubscriptionSnapshotFlowManager.c((Set) this.d, (MultiSubscriptionSnapshotFlowManager) this.c, obj);
            case 2:
                // Case 2 casts the runtime argument itself to Throwable, so this id needs a
                // Throwable or null at invoke time.
                return Recomposer.f((Recomposer) this.c, (Throwable) this.d, (Throwable) obj);
            default:
                return Recomposer.b((ControlledComposition) this.c, (MutableScatterSet) this.d, obj);
        }
    }

    /**
     * Always sets id 1 and stores the Set in d, matching the cast case 1 applies to d.
     */
    public u(Set set, MultiSubscriptionSnapshotFlowManager manager) {
        this.b = 1;
        this.d = set;
        this.c = manager;
    }

    /**
     * The general form puts first in c and second in d, so callers must order the objects to match
     * the casts of the chosen case.
     */
    public u(Object first, Object second, int id) {
        this.b = id;
        this.c = first;
        this.d = second;
    }
}
