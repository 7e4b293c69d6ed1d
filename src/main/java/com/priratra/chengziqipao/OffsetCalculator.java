/*
 * Implements Function1 lambdas for Compose layout, chosen by id. Ids 0 and 1 turn two animated
 * float states into an IntOffset: each value is multiplied by its scale and rounded to an int. Any
 * other id passes a placement scope to HorizontalCenterOpticallyKt.c with a stored shape, two
 * floats and a Placeable. stateX, stateY, scaleX and scaleY mean different things depending on the
 * constructor, so the casts in invoke must match the constructor that was used.
 */
package com.priratra.chengziqipao;

import androidx.compose.material3.HorizontalCenterOpticallyKt;
import androidx.compose.material3.ShapeWithHorizontalCenterOptically;
import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntOffset;

import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

public final class OffsetCalculator implements Function1 {
	public final int id;
	public final float scaleX;
	public final float scaleY;
	public final Object stateX;
	public final Object stateY;

	/**
	 * Sets id 2: stateX holds the shape, stateY holds the Placeable, and the two floats travel in
	 * scaleX and scaleY in that order.
	 */
	public OffsetCalculator(ShapeWithHorizontalCenterOptically shape, float radius, float minHeight,
		Placeable placeable) {
		this.id = 2;
		this.stateX = shape;
		this.scaleX = radius;
		this.scaleY = minHeight;
		this.stateY = placeable;
	}

	/**
	 * Callers pass id 0 or 1 here. Any other id sends these float states into the placement
	 * branch, whose casts expect a shape and a Placeable.
	 */
	public OffsetCalculator(float size, float padding, MutableFloatState widthAnim, MutableFloatState heightAnim,
		int id) {
		this.id = id;
		this.scaleX = size;
		this.scaleY = padding;
		this.stateX = widthAnim;
		this.stateY = heightAnim;
	}

	@Override
	public final Object invoke(Object argument) {
		switch (id) {
			// The Density argument is only checked for null by getClass; its value does not affect
			// the offset.
			case 0: {
				((Density) argument).getClass();
				FloatState xState = (FloatState) this.stateX;
				float xValue = xState.getFloatValue();
				float scaledWidth = xValue * scaleX;
				FloatState yState = (FloatState) this.stateY;
				float yValue = yState.getFloatValue();
				float scaledHeight = yValue * scaleY;
				// Example: x state 0.25 with scaleX 200 gives width 50, and y state 0.5 with
				// scaleY 40 gives height 20.
				int width = MathKt.roundToInt(scaledWidth);
				int height = MathKt.roundToInt(scaledHeight);
				// x in the high 32 bits, y in the low 32 bits
				long packedCoord = ((long) width << 32) | (height & 0xFFFFFFFFL);
				// Masking the height with 0xFFFFFFFFL keeps a negative y from sign-extending into
				// the x half. For example, width 50 and height -1 pack to 0x00000032FFFFFFFF.
				return IntOffset.box_impl(IntOffset.constructor_impl(packedCoord));
			}
			// Case 1 computes exactly the same offset as case 0.
			case 1: {
				((Density) argument).getClass();
				FloatState xState = (FloatState) this.stateX;
				float xValue = xState.getFloatValue();
				float scaledWidth = xValue * scaleX;
				FloatState yState = (FloatState) this.stateY;
				float yValue = yState.getFloatValue();
				float scaledHeight = yValue * scaleY;
				int width = MathKt.roundToInt(scaledWidth);
				int height = MathKt.roundToInt(scaledHeight);
				long packedCoord = ((long) width << 32) | (height & 0xFFFFFFFFL);
				return IntOffset.box_impl(IntOffset.constructor_impl(packedCoord));
			}
			default: {
				Placeable.PlacementScope scope = (Placeable.PlacementScope) argument;
				ShapeWithHorizontalCenterOptically shape = (ShapeWithHorizontalCenterOptically) this.stateX;
				Placeable placeable = (Placeable) this.stateY;
				return HorizontalCenterOpticallyKt.c(shape, scaleX, scaleY, placeable, scope);
			}
		}
	}
}
