/*
 * Applies one fixed reader color when its view is clicked, using Compose mutable states as shared
 * handles to the current settings and views. The click first writes the color into colorState and
 * saves the reader preferences, which read that state back. It then recolors the page view,
 * header, footer and the three inner boxes, if they are present, and refreshes the root layout and
 * the spacing control. The mode passed at construction picks between two private methods whose
 * steps are the same.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.compose.runtime.MutableState;

import app.reader.PageReaderView;

public final class ThemeSwitchListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 runs normalTheme, and any other value runs authorTheme.
     */
    public final int mode;
    /**
     * The color applied on every click; it is final, so one listener always applies the same
     * color.
     */
    public final int color;
    public final Context context;
    /**
     * Written with the new color before anything reads it, so the saved preferences and the
     * spacing-control refresh both see the new value.
     */
    public final MutableState colorState;
    public final MutableState fontSizeState;
    public final MutableState spacingState;
    public final MutableState pageState;
    public final MutableState headerState;
    public final MutableState footerState;
    public final MutableState contentState;
    public final MutableState titleState;
    public final MutableState frameState;
    public final MutableState rootState;
    public final MutableState anchorState;

    /**
     * The parameter order is not the field order: color comes first and mode comes last, so
     * callers must pass them in this order.
     */
    public ThemeSwitchListener(
            int color,
            Context context,
            MutableState colorState,
            MutableState fontSizeState,
            MutableState spacingState,
            MutableState pageState,
            MutableState headerState,
            MutableState footerState,
            MutableState contentState,
            MutableState titleState,
            MutableState frameState,
            MutableState rootState,
            MutableState anchorState,
            int mode) {
        this.mode = mode;
        this.color = color;
        this.context = context;
        this.colorState = colorState;
        this.fontSizeState = fontSizeState;
        this.spacingState = spacingState;
        this.pageState = pageState;
        this.headerState = headerState;
        this.footerState = footerState;
        this.contentState = contentState;
        this.titleState = titleState;
        this.frameState = frameState;
        this.rootState = rootState;
        this.anchorState = anchorState;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                normalTheme();
                break;
            default:
                authorTheme();
        }
    }

    /**
     * Order matters: the state is updated, then saved, then views are recolored, then the root is
     * refreshed.
     */
    private void normalTheme() {
        // 正常主题逻辑
        int selectedColor = color;
        // Set first because saveReaderPrefs reads colorState back. fontSizeState and spacingState
        // must hold non-null Numbers, or the cast and unboxing throw.
        colorState.setValue(Integer.valueOf(selectedColor));

        // 保存选择
        AppState.INSTANCE.saveReaderPrefs(
                context,
                ((Number) fontSizeState.getValue()).floatValue(),
                ((Number) colorState.getValue()).intValue(),
                ((Number) spacingState.getValue()).intValue());

        // If no page view is held, all view recoloring is skipped and only the root layout update
        // at the end runs.
        PageReaderView pageRef = (PageReaderView) pageState.getValue();
        if (pageRef != null) {
            // 更新 PageReaderView 的背景色
            pageRef.setPageBackgroundColor(selectedColor);

            // 根据主题色设置合适的文字颜色
            int textColor = selectedColor == Color.parseColor("#1A1A1A") ?
                    Color.parseColor("#CCCCCC") : ThemeColors.textColor;
            // textColor becomes #CCCCCC only when the selected color is exactly #1A1A1A. Any other
            // color, even a close one, gets ThemeColors.textColor.
            pageRef.setContentTextColor(textColor);
            pageRef.setTitleTextColor(textColor);
            // In the #1A1A1A case the header and footer text gets #66CCCCCC, the same RGB with
            // alpha 0x66. Otherwise it gets the same textColor as the body.
            pageRef.setHeaderAndFooterTextColor(selectedColor == Color.parseColor("#1A1A1A") ?
                    Color.parseColor("#66CCCCCC") : textColor);

            // 更新页眉页脚UI组件的背景色
            LinearLayout header = (LinearLayout) headerState.getValue();
            if (header != null) {
                Drawable headerBg = header.getBackground();
                // Only a GradientDrawable background is recolored in place. A null or other
                // drawable is left as it is, and no error is raised.
                if (headerBg instanceof GradientDrawable) {
                    ((GradientDrawable) headerBg).setColor(selectedColor);
                }
            }

            // Cast only to ViewGroup, so any container type is accepted here, while the header
            // must be a LinearLayout.
            ViewGroup footer = (ViewGroup) footerState.getValue();
            if (footer != null) {
                Drawable footerBg = footer.getBackground();
                if (footerBg instanceof GradientDrawable) {
                    ((GradientDrawable) footerBg).setColor(selectedColor);
                }
            }

            // Header and footer take selectedColor itself, but the content box, title box and
            // frame all take this single darkened color.
            int insideColor = AppState.INSTANCE.darkenColor(selectedColor);
            
            // 更新术语内容框的背景色
            LinearLayout contentBox = (LinearLayout) contentState.getValue();
            if (contentBox != null) {
                Drawable contentBg = contentBox.getBackground();
                if (contentBg instanceof GradientDrawable) {
                    ((GradientDrawable) contentBg).setColor(insideColor);
                }
            }
            
            // 更新术语标题框的背景色
            LinearLayout titleBox = (LinearLayout) titleState.getValue();
            if (titleBox != null) {
                Drawable titleBg = titleBox.getBackground();
                if (titleBg instanceof GradientDrawable) {
                    ((GradientDrawable) titleBg).setColor(insideColor);
                }
            }
            
            // 更新包裹术语组件的框框背景色
            FrameLayout frame = (FrameLayout) frameState.getValue();
            // The frame must be a FrameLayout, or the cast throws before the background check.
            if (frame != null) {
                Drawable frameBg = frame.getBackground();
                if (frameBg instanceof GradientDrawable) {
                    ((GradientDrawable) frameBg).setColor(insideColor);
                }
            }

            // 更新根布局背景色
            AppState.INSTANCE.updateColorSelection(
                    rootState,
                    context,
                    selectedColor);
            // 更新字距调节器的圆角矩形背景
            AppState.INSTANCE.updatePageEffectSelection(
                    context,
                    anchorState,
                    colorState,
                    ((Number) spacingState.getValue()).intValue());
        }
        // 确保根容器背景色更新
        AppState.INSTANCE.updateColorSelection(rootState, context, selectedColor);
    }

    /**
     * Runs the same steps in the same order as normalTheme, so a change made to one method does
     * not carry over to the other.
     */
    private void authorTheme() {
        // 另一套主题逻辑，内框颜色与根布局使用单独的计算
        int selectedColor = color;
        colorState.setValue(Integer.valueOf(selectedColor));

        // 保存选择
        AppState.INSTANCE.saveReaderPrefs(
                context,
                ((Number) fontSizeState.getValue()).floatValue(),
                ((Number) colorState.getValue()).intValue(),
                ((Number) spacingState.getValue()).intValue());

        // As in normalTheme, a null page view skips all view recoloring and leaves only the final
        // root update.
        PageReaderView pageRef = (PageReaderView) pageState.getValue();
        if (pageRef != null) {
            // 更新 PageReaderView 的背景色
            pageRef.setPageBackgroundColor(selectedColor);

            // 根据主题色设置合适的文字颜色
            int textColor = selectedColor == Color.parseColor("#1A1A1A") ?
                    Color.parseColor("#CCCCCC") : ThemeColors.textColor;
            pageRef.setContentTextColor(textColor);
            pageRef.setTitleTextColor(textColor);
            pageRef.setHeaderAndFooterTextColor(selectedColor == Color.parseColor("#1A1A1A") ?
                    Color.parseColor("#66CCCCCC") : textColor);

            // 更新页眉页脚UI组件的背景色
            LinearLayout header = (LinearLayout) headerState.getValue();
            if (header != null) {
                Drawable headerBg = header.getBackground();
                if (headerBg instanceof GradientDrawable) {
                    ((GradientDrawable) headerBg).setColor(selectedColor);
                }
            }

            ViewGroup footer = (ViewGroup) footerState.getValue();
            if (footer != null) {
                Drawable footerBg = footer.getBackground();
                if (footerBg instanceof GradientDrawable) {
                    ((GradientDrawable) footerBg).setColor(selectedColor);
                }
            }

            int insideColor = AppState.INSTANCE.darkenColor(selectedColor);
            
            // 更新术语内容框的背景色
            LinearLayout contentBox = (LinearLayout) contentState.getValue();
            if (contentBox != null) {
                Drawable contentBg = contentBox.getBackground();
                if (contentBg instanceof GradientDrawable) {
                    ((GradientDrawable) contentBg).setColor(insideColor);
                }
            }
            
            // 更新术语标题框的背景色
            LinearLayout titleBox = (LinearLayout) titleState.getValue();
            if (titleBox != null) {
                Drawable titleBg = titleBox.getBackground();
                if (titleBg instanceof GradientDrawable) {
                    ((GradientDrawable) titleBg).setColor(insideColor);
                }
            }
            
            // 更新包裹术语组件的框框背景色
            FrameLayout frame = (FrameLayout) frameState.getValue();
            if (frame != null) {
                Drawable frameBg = frame.getBackground();
                if (frameBg instanceof GradientDrawable) {
                    ((GradientDrawable) frameBg).setColor(insideColor);
                }
            }

            // 更新根布局背景色
            AppState.INSTANCE.updateColorSelection(
                    rootState,
                    context,
                    selectedColor);
            // 更新字距调节器的圆角矩形背景
            AppState.INSTANCE.updatePageEffectSelection(
                    context,
                    anchorState,
                    colorState,
                    ((Number) spacingState.getValue()).intValue());
        }
        // 确保根容器背景色更新
        AppState.INSTANCE.updateColorSelection(rootState, context, selectedColor);
    }
}
