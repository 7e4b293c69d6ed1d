/*
 * One Function3 holds four composable bodies, chosen by kind. Kind 0 and the default render a bold
 * button label from an integer state: a cooldown countdown while the value is above zero, and a
 * confirm label otherwise. Kinds 1 and 2 are text-field decorators: they draw a placeholder while
 * the TextFieldValue state is blank, then always invoke the inner field content. labelState must
 * therefore hold an Int for kinds 0 and default, and a TextFieldValue for kinds 1 and 2, or the
 * casts fail.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class DialogHeaderLambda implements Function3 {
	public final int kind;
	public final MutableState labelState;

	public DialogHeaderLambda(int kind, MutableState labelState) {
		this.kind = kind;
		this.labelState = labelState;
	}

	@Override
	public final Object invoke(Object first, Object second, Object third) {
		switch (kind) {
		case 0: {
				RowScope scope = (RowScope) first;
				Composer composer = (Composer) second;
				int changed = (Integer) third;
				scope.getClass();
				// The 0x11 mask holds the changed and force bits. The body runs unless the
				// composer reports nothing changed, in which case it skips to the group end.
				if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(-1258612409, changed, -1, "com.priratra.chengziqipao.AppScaffold.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppScaffold.kt:1725)");
					}
					State labelValue = this.labelState;
					// A value of 5 shows the cooldown text with "5秒"; a value of 0 or below shows
					// the confirm text at 14sp.
					TextKt.Text_Nvy7gAk(((Number) labelValue.getValue()).intValue() > 0 ? "冷却中... (" + ((Number) labelValue.getValue()).intValue() + "秒)" : "确认观看", null, 0L, null, TextUnitKt.getSp(14), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262062);
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		case 1: {
				Function2 function = (Function2) first;
				Composer composer = (Composer) second;
				int changed = (Integer) third;
				function.getClass();
				// When the caller gave no change information for the content lambda (bits 6
				// clear), the code computes it: 4 if the instance changed, 2 if not.
				if ((changed & 6) == 0) {
					changed |= composer.changedInstance(function) ? 4 : 2;
				}
				// The 0x13 mask adds the lambda's change bits, so the body is skipped only when
				// the lambda is unchanged and the composer may skip.
				if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(1791764400, changed, -1, "com.priratra.chengziqipao.HomeHeader.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:375)");
					}
					if (StringsKt.isBlank(((TextFieldValue) this.labelState.getValue()).getText())) {
						// Each branch uses its own replace-group key, so the composer keeps the
						// placeholder's slots apart from the empty branch when the text toggles
						// between blank and non-blank.
						composer.startReplaceGroup(599759649);
						TextKt.Text_Nvy7gAk("书名 / 节目 / 主播", null, ColorKt.Color(4287269514L), null, TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24966, 0, 262122);
						composer.endReplaceGroup();
					} else {
						composer.startReplaceGroup(599868242);
						composer.endReplaceGroup();
					}
					// The inner content is always drawn, after any placeholder, and receives only
					// its own change bits (0xe).
					function.invoke(composer, Integer.valueOf(changed & 0xe));
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		case 2: {
				Function2 function = (Function2) first;
				Composer composer = (Composer) second;
				int changed = (Integer) third;
				function.getClass();
				if ((changed & 6) == 0) {
					changed |= composer.changedInstance(function) ? 4 : 2;
				}
				if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(1071259861, changed, -1, "com.priratra.chengziqipao.SearchScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SecondaryScreens.kt:1184)");
					}
					// Same as kind 1, but with a different placeholder color, the default font
					// size, and one endReplaceGroup shared by both branches.
					if (StringsKt.isBlank(((TextFieldValue) this.labelState.getValue()).getText())) {
						composer.startReplaceGroup(-1311422460);
						TextKt.Text_Nvy7gAk("书名 / 节目 / 主播", null, ColorKt.Color(4288256409L), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 262138);
					} else {
						composer.startReplaceGroup(-1999345427);
					}
					composer.endReplaceGroup();
					function.invoke(composer, Integer.valueOf(changed & 0xe));
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		// Renders the same cooldown and confirm label as kind 0, under its own trace key.
		default: {
				RowScope scope = (RowScope) first;
				Composer composer = (Composer) second;
				int changed = (Integer) third;
				scope.getClass();
				if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(-846069997, changed, -1, "com.priratra.chengziqipao.WelfareScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WelfareScreen.kt:257)");
					}
					State labelValue = this.labelState;
					TextKt.Text_Nvy7gAk(((Number) labelValue.getValue()).intValue() > 0 ? "冷却中... (" + ((Number) labelValue.getValue()).intValue() + "秒)" : "确认观看", null, 0L, null, TextUnitKt.getSp(14), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262062);
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		}
	}
}
