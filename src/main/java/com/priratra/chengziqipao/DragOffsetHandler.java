/*
 * Turns a pixel drag delta into changes of two normalized positions, each held in a
 * MutableFloatState and clamped to the range 0 to 1. Each call consumes the pointer change first.
 * It then divides the x part of the Offset by the track width and the y part by the track height,
 * and adds each result to the matching state. Both kind branches run the same steps. The states
 * are shared with whoever created the handler, so readers of them see each update.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class DragOffsetHandler implements Function2<PointerInputChange, Offset, Unit> {
    public final int kind;
    public final float $trackWidthPx;
    /**
     * Despite the name, this holds the track height passed to the constructor and is the divisor
     * for the y delta.
     */
    public final float $trackWidthPx$inlined;
    public final MutableFloatState $offsetX;
    public final MutableFloatState $offsetY;

    public DragOffsetHandler(float trackWidth, float trackHeight, MutableFloatState offsetX, MutableFloatState offsetY, int kind) {
        this.kind = kind;
        this.$trackWidthPx = trackWidth;
        this.$trackWidthPx$inlined = trackHeight;
        this.$offsetX = offsetX;
        this.$offsetY = offsetY;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(PointerInputChange obj, Offset obj2) {
        switch (this.kind) {
            case 0:
                PointerInputChange $this$handleMultitouch$receiver = (PointerInputChange) obj;
                $this$handleMultitouch$receiver.getClass();
                $this$handleMultitouch$receiver.consume();
                float width = this.$trackWidthPx;
                // A width of zero or less skips the x update entirely, so no division by zero
                // happens.
                if (width > 0.0f) {
                    MutableFloatState offsetX = this.$offsetX;
                    // The high 32 bits of the packed Offset hold x as float bits. For example, a
                    // 50 px drag on a 200 px track adds 0.25, kept within 0 and 1 by coerceIn.
                    offsetX.setFloatValue(RangesKt.coerceIn(offsetX.getFloatValue() + (Float.intBitsToFloat((int) (((Offset) obj2).getPackedValue() >> 32)) / width), 0.0f, 1.0f));
                }
                float height = this.$trackWidthPx$inlined;
                if (height > 0.0f) {
                    MutableFloatState offsetY = this.$offsetY;
                    // The low 32 bits of the packed Offset hold y as float bits. For example, a
                    // drag of -30 px on a 120 px track subtracts 0.25, and a starting value of 0.1
                    // is then clamped up to 0.
                    offsetY.setFloatValue(RangesKt.coerceIn(offsetY.getFloatValue() + (Float.intBitsToFloat((int) (((Offset) obj2).getPackedValue() & 4294967295L)) / height), 0.0f, 1.0f));
                }
                return Unit.INSTANCE;
            // Any kind other than 0 runs exactly the same clamped x and y update as kind 0.
            default:
                PointerInputChange $this$handleMultitouch$receiver2 = (PointerInputChange) obj;
                $this$handleMultitouch$receiver2.getClass();
                $this$handleMultitouch$receiver2.consume();
                float width2 = this.$trackWidthPx;
                if (width2 > 0.0f) {
                    MutableFloatState offsetX2 = this.$offsetX;
                    offsetX2.setFloatValue(RangesKt.coerceIn(offsetX2.getFloatValue() + (Float.intBitsToFloat((int) (((Offset) obj2).getPackedValue() >> 32)) / width2), 0.0f, 1.0f));
                }
                float height2 = this.$trackWidthPx$inlined;
                if (height2 > 0.0f) {
                    MutableFloatState offsetY2 = this.$offsetY;
                    offsetY2.setFloatValue(RangesKt.coerceIn(offsetY2.getFloatValue() + (Float.intBitsToFloat((int) (((Offset) obj2).getPackedValue() & 4294967295L)) / height2), 0.0f, 1.0f));
                }
                return Unit.INSTANCE;
        }
    }
}
