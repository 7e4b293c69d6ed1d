/*
 * Click handler that steps an integer held in countState by one and pushes the new value to the
 * PageReaderView in targetViewState as its content line margin. Variants 0 and 2 add one with no
 * upper limit. Variant 1 and every other value subtract one, but only while the count is above 2.
 * The view is read from state on each click, so when it is null the count still changes but the
 * margin call is skipped.
 */
package com.priratra.chengziqipao;

import android.view.View;

import androidx.compose.runtime.MutableState;

import app.reader.PageReaderView;

public final class StepClickListener implements View.OnClickListener {
    public final int variant;
    public final MutableState countState;
    public final MutableState targetViewState;

    public StepClickListener(MutableState countState, MutableState targetViewState, int variant) {
        this.variant = variant;
        this.countState = countState;
        this.targetViewState = targetViewState;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                MutableState mutableState = this.countState;
                // The state is written first and read back, so the view receives the raised value:
                // for example, 5 becomes 6 and setContentLineMargin(6) is called.
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                PageReaderView readerController = (PageReaderView) this.targetViewState.getValue();
                if (readerController != null) {
                    readerController.setContentLineMargin(((Number) mutableState.getValue()).intValue());
                    break;
                }
                break;
            }
            case 1: {
                MutableState mutableState = this.countState;
                // The margin never goes below 2
                if (((Number) mutableState.getValue()).intValue() > 2) {
                    mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() - 1));
                    PageReaderView readerController = (PageReaderView) this.targetViewState.getValue();
                    if (readerController != null) {
                        readerController.setContentLineMargin(((Number) mutableState.getValue()).intValue());
                    }
                }
                break;
            }
            case 2: {
                MutableState mutableState = this.countState;
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                PageReaderView readerController = (PageReaderView) this.targetViewState.getValue();
                if (readerController != null) {
                    readerController.setContentLineMargin(((Number) mutableState.getValue()).intValue());
                    break;
                }
                break;
            }
            default: {
                MutableState mutableState = this.countState;
                // Applies the same bound as variant 1 to any variant other than 0, 1 or 2.
                if (((Number) mutableState.getValue()).intValue() > 2) {
                    mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() - 1));
                    PageReaderView readerController = (PageReaderView) this.targetViewState.getValue();
                    if (readerController != null) {
                        readerController.setContentLineMargin(((Number) mutableState.getValue()).intValue());
                        break;
                    }
                }
                break;
            }
        }
    }
}
