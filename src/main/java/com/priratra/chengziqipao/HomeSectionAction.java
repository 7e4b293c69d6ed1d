/*
 * A no-argument callback that passes the stored HomeConfigSection to the stored function and
 * returns Unit. All three kind branches do the same thing, so kind does not change the result.
 * Wrapping the pair lets a section-specific handler be passed where a plain Function0 is expected.
 */
package com.priratra.chengziqipao;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HomeSectionAction implements Function0 {
    public final int kind;
    public final Function1 action;
    public final HomeConfigSection section;

    public HomeSectionAction(Function1 function1, HomeConfigSection homeConfigSection, int i) {
        this.kind = i;
        this.action = function1;
        this.section = homeConfigSection;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke(this.section);
                return Unit.INSTANCE;
            case 1:
                this.action.invoke(this.section);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.section);
                return Unit.INSTANCE;
        }
    }
}
