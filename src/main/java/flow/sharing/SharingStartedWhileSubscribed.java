package flow.sharing;

public final class SharingStartedWhileSubscribed {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SharingStartedWhileSubscribed;
    }

    @Override
    public final int hashCode() {
        // Every instance equals every other, so the hash is constant: 0 plus
        // Long.hashCode(Long.MAX_VALUE), which is Integer.MIN_VALUE.
        return (31 * Long.hashCode(0)) + Long.hashCode(Long.MAX_VALUE);
    }

    @Override
    public final String toString() {
        k4.c set = a.a_2.j(new k4.c(2));
        return androidx.compose.animation.core.c.s(new StringBuilder("SharingStarted.WhileSubscribed("),
                j4.s.B0(set, null, null, null, null, 63), ')');
    }
}
