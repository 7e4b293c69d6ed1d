/*
 * Keeps the GestureFeature given to its constructor and declares no callback methods of its own.
 */
package com.belrenor.improveclick;

import com.belrenor.adview.GestureCallback;

public final class EndCardRefHolderA implements GestureCallback {
    public final GestureFeature endCard;

    public EndCardRefHolderA(GestureFeature endCard) {
        this.endCard = endCard;
    }
}
