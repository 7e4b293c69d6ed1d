/*
 * Function1 with two roles chosen by id. Id 0 is a text-field change handler: it stores each
 * TextFieldValue and copies out its text once no composition is pending. Any other id is a
 * DisposableEffect body that returns an onDispose handle built from the same two states.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextFieldSync implements Function1 {
	public final int id;
	public final MutableState valueState;
	public final MutableState textState;

	public TextFieldSync(MutableState valueState, MutableState textState, int id) {
		this.id = id;
		this.valueState = valueState;
		this.textState = textState;
	}

	@Override
	public final Object invoke(Object argument) {
		switch (id) {
			case 0: {
				TextFieldValue value = (TextFieldValue) argument;
				value.getClass();
				// The full value is stored on every change, selection included, so the field shows
				// each edit while textState keeps its previous text until composition ends.
				valueState.setValue(value);
				// only publish the text once no composition is in progress
				if (value.getComposition_MzsxiRA() == null) {
					String text = value.getText();
					textState.setValue(text);
				}
				return Unit.INSTANCE;
			}
			default: {
				((DisposableEffectScope) argument).getClass();
				return new Platform_androidKt$WelfareWebView$lambda$22$0$$inlined$onDispose$1(valueState, textState);
			}
		}
	}
}
