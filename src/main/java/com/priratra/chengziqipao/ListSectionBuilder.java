/*
 * A one-argument callback whose body is chosen by kind, working over a MutableState and a
 * Function1 callback. Kinds 0 and 1 write the state and then forward a value to the callback.
 * Kinds 2 and 3 add one LazyColumn item for each entry of the list held in the state. The two
 * constructors differ only in parameter order.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.input.TextFieldValue;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class ListSectionBuilder implements Function1 {
    // selects which lambda body this instance runs
    public final int kind;
    public final MutableState this$0;
    public final Function1 state;

    public ListSectionBuilder(MutableState mutableState, Function1 function1, int kind) {
        this.kind = kind;
        this.this$0 = mutableState;
        this.state = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                TextFieldValue it = (TextFieldValue) obj;
                // The full TextFieldValue is stored before the callback receives only its text, so
                // the state keeps the whole value while the callback sees a String.
                this.this$0.setValue(it);
                this.state.invoke(it.getText());
                break;
            case 1:
                Episode it2 = (Episode) obj;
                // The state is set to false before the episode is forwarded to the callback.
                this.this$0.setValue(Boolean.FALSE);
                this.state.invoke(it2);
                break;
            case 2:
                LazyListScope LazyColumn = (LazyListScope) obj;
                // The list is read once here. Its size fixes the item count, keys are null, and
                // both the content type and the item content use this same list.
                List list = (List) this.this$0.getValue();
                LazyColumn.items(list.size(), null, new ListContentType(list, 7), (Function4) ComposableLambdaKt.composableLambdaInstance(802480018, true, new BookListItemContent(list, this.state, 2)));
                break;
            default:
                LazyListScope LazyColumn2 = (LazyListScope) obj;
                List list2 = (List) this.this$0.getValue();
                LazyColumn2.items(list2.size(), null, new ListContentType(list2, 8), (Function4) ComposableLambdaKt.composableLambdaInstance(802480018, true, new BookListItemContent(list2, this.state, 3)));
                break;
        }
        return Unit.INSTANCE;
    }

    public ListSectionBuilder(Function1 function1, MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = function1;
        this.this$0 = mutableState;
    }
}
