/*
 * Keeps the GestureFeature given to its constructor and declares no callback methods of its own.
 */
package com.belrenor.improveclick;

import com.belrenor.adview.BookClickListener;

public final class EndCardRefHolderB implements BookClickListener {
    public final GestureFeature endCard;

    public EndCardRefHolderB(GestureFeature endCard) {
        this.endCard = endCard;
    }
}
