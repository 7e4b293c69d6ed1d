/*
 * Adapts two Compose calls to the Function2 (composer, changed) shape used for recomposition. The
 * constructor sets id, and invoke uses it to call ListenCircleButton or PlayerTool with the stored
 * icon, label and click callback. One stored flag word gets its low bit set and goes through
 * RecomposeScopeImplKt.updateChangedFlags before the call.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonContent implements Function2 {
	public final int id;
	public final ImageVector icon;
	public final String label;
	public final int flags;
	public final Function0 onClick;
	public final int flagsB;

	/**
	 * id 0 calls ListenCircleButton: flags is passed unchanged and flagsB is the word that gets
	 * updated.
	 */
	public IconButtonContent(ImageVector icon, String label, int flags, Function0 onClick, int flagsB) {
		this.id = 0;
		this.icon = icon;
		this.label = label;
		this.flags = flags;
		this.onClick = onClick;
		this.flagsB = flagsB;
	}

	/**
	 * id 1 calls PlayerTool: flags is the updated word and flagsB passes unchanged, the reverse of
	 * the other constructor. The different parameter order keeps the two signatures distinct.
	 */
	public IconButtonContent(ImageVector icon, String label, Function0 onClick, int flags, int flagsB) {
		this.id = 1;
		this.icon = icon;
		this.label = label;
		this.onClick = onClick;
		this.flags = flags;
		this.flagsB = flagsB;
	}

	@Override
	public final Object invoke(Object composer, Object changed) {
		switch (id) {
			case 0: {
				((Number) changed).intValue();
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
				BookstoreComposablesKt.ListenCircleButton(this.icon, this.label, this.flags, this.onClick,
					(Composer) composer, updatedFlags);
				break;
			}
			default: {
				((Number) changed).intValue();
				PlaybackScreenKtKt.PlayerTool(this.icon, this.label, this.onClick,
					(Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.flagsB);
				break;
			}
		}
		return Unit.INSTANCE;
	}
}
