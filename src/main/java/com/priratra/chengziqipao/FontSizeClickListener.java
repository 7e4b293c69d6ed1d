/*
 * Click handler for the reader's font-size buttons. It steps the fontSize state by exactly 1
 * within 12 to 30. It then shows the new value in valueText and, if a PageReaderView is present,
 * applies it there. Last, it saves the reader preferences with the current page-effect colour and
 * theme index. Modes 0 and 2 run the same code, as do 1 and 3.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.MutableState;

import app.reader.PageReaderView;

public final class FontSizeClickListener implements View.OnClickListener {
    public final int mode;
    public final TextView valueText;
    public final Context context;
    public final MutableState pageEffect;
    public final MutableState themeIndex;
    public final MutableState readerView;
    public final MutableState fontSize;

    /**
     * The parameter order (fontSize, readerView, pageEffect, themeIndex) differs from the field
     * order, so callers must follow the parameter list.
     */
    public FontSizeClickListener(TextView valueText, Context context, MutableState fontSize, MutableState readerView, MutableState pageEffect, MutableState themeIndex, int mode) {
        this.mode = mode;
        this.valueText = valueText;
        this.context = context;
        this.fontSize = fontSize;
        this.readerView = readerView;
        this.pageEffect = pageEffect;
        this.themeIndex = themeIndex;
    }

    // Modes 0 and 2 shrink the text, 1 and 3 enlarge it.
    @Override
    public final void onClick(View view) {
        int i = this.mode;
        MutableState fontSize2 = this.fontSize;
        switch (i) {
            case 0:
                // The bound is checked before stepping, so 13 goes to 12 and later clicks at 12 do
                // nothing.
                if (((Number) fontSize2.getValue()).floatValue() > 12.0f) {
                    MutableState it = fontSize2;
                    it.setValue(Float.valueOf(((Number) it.getValue()).floatValue() - 1.0f));
                    // The (int) cast truncates, so 16.0 is shown as "16".
                    this.valueText.setText(String.valueOf((int) ((Number) it.getValue()).floatValue()));
                    PageReaderView readerController = (PageReaderView) this.readerView.getValue();
                    // With no reader view present, the label and saved preferences still change,
                    // but no page is re-laid out.
                    if (readerController != null) {
                        readerController.setContentTextSize(((Number) it.getValue()).floatValue());
                    }
                    // fontSize is read again after setValue, so the saved size is the new one. The
                    // colour saved is whatever AppState.colorValue derives from pageEffect.
                    AppState.INSTANCE.saveReaderPrefs(this.context, ((Number) fontSize2.getValue()).floatValue(), AppState.INSTANCE.colorValue(this.pageEffect), ((Number) this.themeIndex.getValue()).intValue());
                    return;
                }
                // At the bound nothing is written and nothing is saved.
                return;
            case 1:
                // A size below 30 grows by 1, so 29 becomes 30 and 30 stays put.
                if (((Number) fontSize2.getValue()).floatValue() < 30.0f) {
                    MutableState it2 = fontSize2;
                    it2.setValue(Float.valueOf(((Number) it2.getValue()).floatValue() + 1.0f));
                    this.valueText.setText(String.valueOf((int) ((Number) it2.getValue()).floatValue()));
                    PageReaderView readerController2 = (PageReaderView) this.readerView.getValue();
                    if (readerController2 != null) {
                        readerController2.setContentTextSize(((Number) it2.getValue()).floatValue());
                    }
                    AppState.INSTANCE.saveReaderPrefs(this.context, ((Number) fontSize2.getValue()).floatValue(), AppState.INSTANCE.colorValue(this.pageEffect), ((Number) this.themeIndex.getValue()).intValue());
                    return;
                }
                return;
            // Same steps as mode 0.
            case 2:
                if (((Number) fontSize2.getValue()).floatValue() > 12.0f) {
                    MutableState it3 = fontSize2;
                    it3.setValue(Float.valueOf(((Number) it3.getValue()).floatValue() - 1.0f));
                    this.valueText.setText(String.valueOf((int) ((Number) it3.getValue()).floatValue()));
                    PageReaderView readerController3 = (PageReaderView) this.readerView.getValue();
                    if (readerController3 != null) {
                        readerController3.setContentTextSize(((Number) it3.getValue()).floatValue());
                    }
                    AppState.INSTANCE.saveReaderPrefs(this.context, ((Number) fontSize2.getValue()).floatValue(), AppState.INSTANCE.colorValue(this.pageEffect), ((Number) this.themeIndex.getValue()).intValue());
                    return;
                }
                return;
            // Covers mode 3 and any mode above it, with the same steps as mode 1.
            default:
                if (((Number) fontSize2.getValue()).floatValue() < 30.0f) {
                    MutableState it4 = fontSize2;
                    it4.setValue(Float.valueOf(((Number) it4.getValue()).floatValue() + 1.0f));
                    this.valueText.setText(String.valueOf((int) ((Number) it4.getValue()).floatValue()));
                    PageReaderView readerController4 = (PageReaderView) this.readerView.getValue();
                    if (readerController4 != null) {
                        readerController4.setContentTextSize(((Number) it4.getValue()).floatValue());
                    }
                    AppState.INSTANCE.saveReaderPrefs(this.context, ((Number) fontSize2.getValue()).floatValue(), AppState.INSTANCE.colorValue(this.pageEffect), ((Number) this.themeIndex.getValue()).intValue());
                    return;
                }
                return;
        }
    }
}
