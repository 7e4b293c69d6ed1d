/*
 * Returns a value from one of six no-argument targets picked by kind. Kinds 0 to 4 each have their
 * own case, and any other kind falls through to ReportDrawnKt.e.
 */
package androidx.activity.compose;

import kotlin.jvm.functions.Function0;

public final class g_2 implements Function0 {
    public final int b;

    public g_2(int kind) {
        b = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0: {
                return ComposeBackHandler.a();
            }
            case 1: {
                return ActivityResultRegistryKt.c();
            }
            case 2: {
                return LocalActivityResultRegistryOwner.a();
            }
            case 3: {
                return LocalFullyDrawnReporterOwner.a();
            }
            case 4: {
                return LocalOnBackPressedDispatcherOwner.a();
            }
        }
        // This is reached for kinds 5 and above and for negative kinds, not only for kind 5.
        return ReportDrawnKt.e();
    }
}
