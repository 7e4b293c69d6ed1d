package org.peyilo.libreadview.basic.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.reader.ReadStyle;

import flex.FlexContainer;
import flex.FlexItem;
import flex.FlexLine;

/**
 * Stand-in for libreadview's ReadBody (org.peyilo.libreadview, not served on Maven): the part of a page that draws
 * its laid-out text. Each flex.FlexLine of the page is drawn at its baseline (size), each character at its x
 * (basis), title lines (wrap) with the style's title paint, the others with its content paint.
 */
public class ReadBody extends View {
    private FlexContainer content;
    private ReadStyle provider;

    public ReadBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(FlexContainer content) {
        this.content = content;
        invalidate();
    }

    public void setProvider(ReadStyle provider) {
        this.provider = provider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (content == null || provider == null) {
            return;
        }
        for (Object item : content.items) {
            FlexLine line = (FlexLine) item;
            for (Object node : line.itemList) {
                FlexItem ch = (FlexItem) node;
                canvas.drawText(String.valueOf(ch.ch), ch.basis, line.size, line.wrap ? provider.titlePaint : provider.contentPaint);
            }
        }
    }
}
