/*
 * Turns user drags on a brightness SeekBar into both a stored value and the current window's
 * brightness. A user change is floored at 10, written to the shared MutableState, read back from
 * it and applied to the window of ActivityHolder.currentActivity. Both switch branches run
 * identical steps, so kind does not change behaviour, and the start and stop tracking callbacks do
 * nothing.
 */
package com.priratra.chengziqipao;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.compose.runtime.MutableState;

import kotlin.ranges.RangesKt;

// 亮度调节监听器
    public final class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
        public final int kind;
        public final MutableState state;

        public BrightnessChangeListener(int type, MutableState state) {
            this.kind = type;
            this.state = state;
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (this.kind) {
                case 0:
                    // Changes made by code rather than touch are skipped, so setting the bar's
                    // position from the stored value writes neither the state nor the window.
                    if (fromUser) {
                        // Only the lower bound applies here: progress 3 is stored as 10, while 300
                        // is stored as 300 and is capped to 255 only for the window value.
                        Integer v = progress < 10 ? 10 : Integer.valueOf(progress);
                        state.setValue(v);
                        int validValue = ((Number) state.getValue()).intValue();
                        Activity activity = ActivityHolder.currentActivity;
                        // With no current activity the state still changes, but no window
                        // brightness is set.
                        if (activity != null) {
                            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                            // coerceIn receives bounds 10 and 255; dividing by 255.0f turns a result
                            // of 255 into 1.0f and 10 into about 0.039.
                            layoutParams.screenBrightness = RangesKt.coerceIn(validValue, 10, 255) / 255.0f;
                            activity.getWindow().setAttributes(layoutParams);
                        }
                    }
                    return;
                default:
                    if (fromUser) {
                        Integer v = progress < 10 ? 10 : Integer.valueOf(progress);
                        state.setValue(v);
                        int validValue = ((Number) state.getValue()).intValue();
                        Activity activity = ActivityHolder.currentActivity;
                        if (activity != null) {
                            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                            layoutParams.screenBrightness = RangesKt.coerceIn(validValue, 10, 255) / 255.0f;
                            activity.getWindow().setAttributes(layoutParams);
                        }
                    }
                    return;
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
