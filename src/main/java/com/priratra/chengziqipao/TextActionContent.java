/*
 * Compose lambda for two small text controls. The chosen constructor sets id: id 0 reruns
 * PlaybackScreenKtKt.TimeJumpControl and id 1 reruns BookCard.bookshelfTab. Both get enabled, text
 * and the click callback in their own order. They also get flags with the low bit set and passed
 * through updateChangedFlags.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextActionContent implements Function2 {
	public final int id;
	public final String text;
	public final boolean enabled;
	public final Function0 onClick;
	public final int flags;

	/**
	 * The two constructors differ only in whether the boolean or the String comes first, and that
	 * order alone decides which control invoke calls.
	 */
	public TextActionContent(boolean enabled, String text, Function0 onClick, int flags) {
		this.id = 0;
		this.enabled = enabled;
		this.text = text;
		this.onClick = onClick;
		this.flags = flags;
	}

	public TextActionContent(String text, boolean enabled, Function0 onClick, int flags) {
		this.id = 1;
		this.text = text;
		this.enabled = enabled;
		this.onClick = onClick;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composer, Object changed) {
		switch (id) {
			case 0: {
				((Number) changed).intValue();
				PlaybackScreenKtKt.TimeJumpControl(this.enabled, this.text, this.onClick, (Composer) composer,
					RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				break;
			}
			default: {
				((Number) changed).intValue();
				BookCard.bookshelfTab(this.text, this.enabled, this.onClick, (Composer) composer,
					RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				break;
			}
		}
		return Unit.INSTANCE;
	}
}
