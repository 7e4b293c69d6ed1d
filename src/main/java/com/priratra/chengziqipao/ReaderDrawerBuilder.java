/*
 * Builds the reader screen as a view tree. invoke takes a Context and returns a DrawerLayout. Its
 * main child stacks a PageReaderView, a centered loading label, a hidden top toolbar, a round
 * listen button and a hidden bottom settings panel, and a chapter catalog panel sits on the end
 * side as the drawer. The constructor only stores the book details, callbacks and MutableState
 * holders. invoke reads the current color, font size, line spacing and page style from those
 * holders and writes many of the views it creates back into other holders. Listeners receive
 * holders rather than views, so they can reach views that invoke creates later in the same call.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.MutableState;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.reader.PageReaderView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Implements Function1 so it can be passed where a one-argument function is expected; the single
 * argument must be a Context, and the result is the root view.
 */
public final class ReaderDrawerBuilder implements Function1 {

    public final BoxScope boxScope;
    public final MutableState drawerLayoutState;
    public final MutableState backgroundColorState;
    public final MutableState brightnessState;
    public final Function0 onBackClick;
    public final List chapterList;
    public final String bookId;
    public final String bookTitle;
    public final String bookUrl;
    public final String bookCover;
    public final MutableState bookmarkedState;
    public final MutableState progressState;
    public final MutableState chapterState;
    public final MutableState pageIndexState;
    /**
     * Despite its name, invoke fills this with the top toolbar LinearLayout, which starts hidden.
     */
    public final MutableState regionState;
    /**
     * invoke fills this with the bottom settings panel FrameLayout, which also starts hidden.
     */
    public final MutableState drawerContentState;
    public final MutableState pageViewState;
    public final MutableState loadingTextState;
    public final MutableState inShelfState;
    public final MutableState addShelfButtonState;
    public final Context appContext;
    public final Map settingsMap;
    /**
     * invoke fills this with the rounded frame that holds the brightness SeekBar.
     */
    public final MutableState panelState;
    public final MutableState fontSizeState;
    public final MutableState lineSpacingState;
    /**
     * invoke fills this with the font-size box (A-, value, A+), and reads it back when assembling
     * the text row.
     */
    public final MutableState spacingRowState;
    public final MutableState lineSpacingRowState;
    public final MutableState themeRowState;
    /**
     * Despite its name, invoke fills this with the row of page-mode chips, not with a color.
     */
    public final MutableState themeColorState;
    public final MutableState pageStyleState;

    /**
     * Parameters arrive in a different order from the field declarations (for example
     * pageStyleState is fourth here), so callers must match this positional order exactly; nothing
     * is read or validated here.
     */
    public ReaderDrawerBuilder(BoxScope boxScope, MutableState drawerLayoutState, MutableState backgroundColorState, MutableState pageStyleState, MutableState fontSizeState, MutableState lineSpacingState, Function0 onBackClick, List chapterList, String bookId, String bookTitle, String bookUrl, String bookCover, MutableState bookmarkedState, MutableState progressState, MutableState chapterState, MutableState pageIndexState, MutableState regionState, MutableState drawerContentState, MutableState pageViewState, MutableState loadingTextState, MutableState inShelfState, MutableState addShelfButtonState, Context appContext, Map settingsMap, MutableState panelState, MutableState brightnessState, MutableState spacingRowState, MutableState lineSpacingRowState, MutableState themeRowState, MutableState themeColorState) {
        this.boxScope = boxScope;
        this.drawerLayoutState = drawerLayoutState;
        this.backgroundColorState = backgroundColorState;
        this.pageStyleState = pageStyleState;
        this.fontSizeState = fontSizeState;
        this.lineSpacingState = lineSpacingState;
        this.onBackClick = onBackClick;
        this.chapterList = chapterList;
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.bookUrl = bookUrl;
        this.bookCover = bookCover;
        this.bookmarkedState = bookmarkedState;
        this.progressState = progressState;
        this.chapterState = chapterState;
        this.pageIndexState = pageIndexState;
        this.regionState = regionState;
        this.drawerContentState = drawerContentState;
        this.pageViewState = pageViewState;
        this.loadingTextState = loadingTextState;
        this.inShelfState = inShelfState;
        this.addShelfButtonState = addShelfButtonState;
        this.appContext = appContext;
        this.settingsMap = settingsMap;
        this.panelState = panelState;
        this.brightnessState = brightnessState;
        this.spacingRowState = spacingRowState;
        this.lineSpacingRowState = lineSpacingRowState;
        this.themeRowState = themeRowState;
        this.themeColorState = themeColorState;
    }

    /**
     * Builds a fresh tree on every call and overwrites every holder it writes, so after a second
     * call the holders point at the newest views.
     */
    @Override
    public final Object invoke(Object arg) {
        Context context = (Context)arg;
        // Calling getClass forces a NullPointerException at once when the argument is null; a
        // non-Context argument has already failed on the cast above.
        context.getClass();
        float density = context.getResources().getDisplayMetrics().density;
        DrawerLayout drawerLayout = new DrawerLayout(context);
        drawerLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        drawerLayout.setFitsSystemWindows(false);
        // Stored before anything else because the catalog button's lambda reads this holder when
        // clicked and opens the drawer only if it is non-null.
        this.drawerLayoutState.setValue(drawerLayout);
        // getIdentifier returns 0 when the platform has no such dimension, so only a positive id
        // is resolved. Otherwise the height falls back to AppState.scaleRounded of the density and
        // 24.
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight;
        if (statusBarId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarId);
        } else {
            statusBarHeight = AppState.INSTANCE.scaleRounded(density, 24);
        }

        // With no navigation-bar dimension the extra height is 0, and the settings panel keeps
        // only its own bottom margin.
        int navBarId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navBarHeight;
        if (navBarId > 0) {
            navBarHeight = context.getResources().getDimensionPixelSize(navBarId);
        } else {
            navBarHeight = 0;
        }

        // DrawerLayout treats this child, which has no gravity, as the main content;
        // fitsSystemWindows is off here and below, so status and navigation bar space is added by
        // hand through padding and margins.
        FrameLayout contentLayout = new FrameLayout(context);
        contentLayout.setLayoutParams(new DrawerLayout.LayoutParams(-1, -1));
        // The initial color comes from AppState.colorValue, while the later views cast the
        // holder's value to Number directly.
        contentLayout.setBackgroundColor(AppState.INSTANCE.colorValue(this.backgroundColorState));
        contentLayout.setFitsSystemWindows(false);
        contentLayout.setPadding(0, 0, 0, 0);
        PageReaderView pageView = new PageReaderView(context);
        pageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        pageView.setClickable(true);
        pageView.setFocusable(true);
        pageView.setFocusableInTouchMode(true);
        pageView.setFitsSystemWindows(false);
        // The stored style, color, font size and spacing are applied before the listeners are
        // attached, so the page view starts with the saved look.
        AppState.INSTANCE.applyReaderConfig(this.pageStyleState, this.backgroundColorState, this.fontSizeState, this.lineSpacingState, pageView);
        pageView.setHeaderQuitBtnOnClickListener(new BackClickListener(4, this.onBackClick));
        // The page-change listener gets the chapter list, book identity and the bookmark,
        // progress, chapter and page-index holders.
        ChapterProgressLambda pageChangeListener = new ChapterProgressLambda(pageView, this.chapterList, this.bookId, this.bookTitle, this.bookUrl, this.bookCover, this.bookmarkedState, this.progressState, this.chapterState, this.pageIndexState);
        pageView.setOnPageChangeListener(pageChangeListener);
        // regionState and drawerContentState are still empty at this point; they are set later in
        // this method (toolbar and settings panel), which is why the handler receives the holders
        // and not the views.
        pageView.setOnClickRegionListener(new ScrollProgressHandler(pageView, this.regionState, this.drawerContentState, 0));
        contentLayout.addView(pageView);
        this.pageViewState.setValue(pageView);
        TextView loadingText = new TextView(context);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 17 is CENTER, so the label sits in the middle of the page until loading ends.
        loadingParams.gravity = 17;
        loadingText.setLayoutParams(loadingParams);
        loadingText.setText("加载中...");
        loadingText.setTextSize(14.0F);
        loadingText.setTextColor(-2144128205);
        contentLayout.addView(loadingText);
        this.loadingTextState.setValue(loadingText);
        LinearLayout topBar = new LinearLayout(context);
        // The bar height is the scaled 56 plus the status bar height, and the top padding equals
        // the status bar height. The toolbar buttons therefore keep the scaled 56 below the status
        // bar.
        FrameLayout.LayoutParams topBarParams = new FrameLayout.LayoutParams(-1, AppState.INSTANCE.scaleRounded(density, 56) + statusBarHeight);
        topBarParams.gravity = 48;
        topBar.setLayoutParams(topBarParams);
        GradientDrawable topBarBackground = new GradientDrawable();
        topBarBackground.setColor(((Number)this.backgroundColorState.getValue()).intValue());
        topBar.setBackground(topBarBackground);
        topBar.setGravity(16);
        topBar.setOrientation(0);
        topBar.setPadding(0, statusBarHeight, 0, 0);
        // Starts GONE; it is published through regionState so other code can show or hide it.
        topBar.setVisibility(View.GONE);
        topBar.addView(AppState.INSTANCE.createToolbarButton(context, this.backgroundColorState, density, "返回", this.onBackClick));
        View topBarSpacer = new View(context);
        // Width 0 with weight 1 makes the spacer take all free width, pushing the buttons after it
        // to the end of the bar.
        topBarSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1.0F));
        topBar.addView(topBarSpacer);
        // The value is cast to Boolean, so a null or non-Boolean in inShelfState throws. The label
        // is chosen once here and is not recomputed by this method.
        Object inShelf = this.inShelfState.getValue();
        String shelfLabel;
        if (((Boolean)inShelf).booleanValue()) {
            shelfLabel = "已在书架";
        } else {
            shelfLabel = "加入书架";
        }

        // The listener gets the book fields, the Context and inShelfState. The button is published
        // through addShelfButtonState so it can be reached after the shelf state changes.
        BookmarkClickListener shelfAction = new BookmarkClickListener(this.bookId, this.bookTitle, this.bookUrl, this.bookCover, context, this.inShelfState, 1);
        TextView shelfButton = AppState.INSTANCE.createToolbarButton(context, this.backgroundColorState, density, shelfLabel, shelfAction);
        topBar.addView(shelfButton);
        this.addShelfButtonState.setValue(shelfButton);
        // 8388613 is Gravity.END and matches the catalog panel's gravity below, so this opens that
        // panel; clicks made before the holder is filled do nothing.
        topBar.addView(AppState.INSTANCE.createToolbarButton(context, this.backgroundColorState, density, "目录", () -> {
            DrawerLayout drawer = (DrawerLayout) this.drawerLayoutState.getValue();
            if (drawer != null) {
                drawer.openDrawer(8388613);
            }
            return Unit.INSTANCE;
        }));
        contentLayout.addView(topBar);
        this.regionState.setValue(topBar);
        TextView listenButton = new TextView(context);
        FrameLayout.LayoutParams listenParams = new FrameLayout.LayoutParams(AppState.INSTANCE.scaleRounded(density, 54), AppState.INSTANCE.scaleRounded(density, 54));
        // 8388629 is END combined with CENTER_VERTICAL, so the button floats at the right edge
        // halfway down, inset by the end margin.
        listenParams.gravity = 8388629;
        listenParams.setMarginEnd(AppState.INSTANCE.scaleRounded(density, 14));
        listenButton.setLayoutParams(listenParams);
        listenButton.setText("听");
        listenButton.setTextSize(18.0F);
        listenButton.setTextColor(-1);
        listenButton.setGravity(17);
        listenButton.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable listenBackground = new GradientDrawable();
        // Shape 1 is OVAL; with equal width and height the button is a circle.
        listenBackground.setShape(1);
        listenBackground.setColor(-869258715);
        listenButton.setBackground(listenBackground);
        listenButton.setElevation(AppState.INSTANCE.scaleRounded(density, 6));
        // The listen button's listener gets the chapter list, the application Context, the book
        // fields, settingsMap and the page-view and bookmark holders.
        OpenBookClickListener openBookListener = new OpenBookClickListener(this.chapterList, this.appContext, this.bookUrl, this.bookCover, this.bookId, this.bookTitle, this.settingsMap, this.pageViewState, this.bookmarkedState);
        listenButton.setOnClickListener(openBookListener);
        contentLayout.addView(listenButton);
        FrameLayout settingsPanel = new FrameLayout(context);
        // Full width, wrap-content height and gravity 80 (BOTTOM). The bottom margin adds the
        // navigation bar height so the panel clears it.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(-1, -2);
        panelParams.gravity = 80;
        panelParams.setMargins(AppState.INSTANCE.scaleRounded(density, 12), 0, AppState.INSTANCE.scaleRounded(density, 12), AppState.INSTANCE.scaleRounded(density, 12) + navBarHeight);
        settingsPanel.setLayoutParams(panelParams);
        settingsPanel.setVisibility(View.GONE);
        // As a clickable view with its own listener, the panel consumes taps inside it, so they do
        // not fall through to the page view beneath.
        settingsPanel.setClickable(true);
        settingsPanel.setFocusable(true);
        settingsPanel.setOnClickListener(new NoOpClickListener(0));
        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setColor(((Number)this.backgroundColorState.getValue()).intValue());
        // The corner radius is density times 18 as a raw float, not run through scaleRounded like
        // the sizes around it.
        panelBackground.setCornerRadius(density * 18.0F);
        settingsPanel.setBackground(panelBackground);
        settingsPanel.setPadding(AppState.INSTANCE.scaleRounded(density, 16), AppState.INSTANCE.scaleRounded(density, 16), AppState.INSTANCE.scaleRounded(density, 16), AppState.INSTANCE.scaleRounded(density, 12));
        LinearLayout panelColumn = new LinearLayout(context);
        panelColumn.setOrientation(1);
        LinearLayout brightnessRow = new LinearLayout(context);
        brightnessRow.setLayoutParams(new LinearLayout.LayoutParams(-1, AppState.INSTANCE.scaleRounded(density, 44)));
        brightnessRow.setOrientation(0);
        FrameLayout brightnessFrame = new FrameLayout(context);
        brightnessFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0F));
        GradientDrawable brightnessBackground = new GradientDrawable();
        brightnessBackground.setColor(AppState.INSTANCE.darkenColor(((Number)this.backgroundColorState.getValue()).intValue()));
        brightnessBackground.setCornerRadius(density * 8.0F);
        brightnessFrame.setBackground(brightnessBackground);
        brightnessFrame.setPadding(AppState.INSTANCE.scaleRounded(density, 16), 0, AppState.INSTANCE.scaleRounded(density, 16), 0);
        // Published through panelState so the theme listeners created below can reach this frame.
        this.panelState.setValue(brightnessFrame);
        SeekBar brightnessBar = new SeekBar(context);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(-1, -2);
        barParams.gravity = 16;
        barParams.setMarginEnd(AppState.INSTANCE.scaleRounded(density, 28));
        brightnessBar.setLayoutParams(barParams);
        // With max 255, progress runs from 0 to 255.
        brightnessBar.setMax(255);

        int value;
        try {
            value = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Exception e) {
            // Fall back to mid brightness when the system value can't be read
            value = 127;
        }

        // ProgressBar clamps progress to 0..max, so reading it back gives the value actually
        // shown, and that boxed Integer goes into brightnessState.
        brightnessBar.setProgress(value);
        Object progress = brightnessBar.getProgress();
        this.brightnessState.setValue(progress);
        // Attached after the initial setProgress, so setting the starting value does not fire this
        // listener.
        brightnessBar.setOnSeekBarChangeListener(new BrightnessChangeListener(1, this.brightnessState));
        brightnessFrame.addView(brightnessBar);
        ImageView brightnessIcon = new ImageView(context);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(AppState.INSTANCE.scaleRounded(density, 20), AppState.INSTANCE.scaleRounded(density, 20));
        iconParams.gravity = 8388629;
        brightnessIcon.setLayoutParams(iconParams);
        brightnessIcon.setImageResource(android.R.drawable.ic_menu_gallery);
        // The icon is tinted with the same getDividerColor result used for the text in the rows
        // below.
        brightnessIcon.setColorFilter(AppState.INSTANCE.getDividerColor(((Number)this.backgroundColorState.getValue()).intValue()));
        brightnessFrame.addView(brightnessIcon);
        brightnessRow.addView(brightnessFrame);
        panelColumn.addView(brightnessRow);
        View brightnessGap = new View(context);
        brightnessGap.setLayoutParams(new LinearLayout.LayoutParams(-1, AppState.INSTANCE.scaleRounded(density, 16)));
        panelColumn.addView(brightnessGap);
        LinearLayout textRow = new LinearLayout(context);
        textRow.setLayoutParams(new LinearLayout.LayoutParams(-1, AppState.INSTANCE.scaleRounded(density, 44)));
        textRow.setOrientation(0);
        LinearLayout fontSizeBox = new LinearLayout(context);
        // Both boxes in this row use width 0 and weight 1, so they split the row equally; the
        // line-spacing box also has a scaled start margin of 14.
        fontSizeBox.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0F));
        GradientDrawable fontSizeBackground = new GradientDrawable();
        fontSizeBackground.setColor(AppState.INSTANCE.darkenColor(((Number)this.backgroundColorState.getValue()).intValue()));
        fontSizeBackground.setCornerRadius(density * 8.0F);
        fontSizeBox.setBackground(fontSizeBackground);
        fontSizeBox.setGravity(16);
        fontSizeBox.setOrientation(0);
        fontSizeBox.setPadding(AppState.INSTANCE.scaleRounded(density, 12), 0, AppState.INSTANCE.scaleRounded(density, 12), 0);
        // Must be set before the text row is assembled, because that row reads the box back from
        // this holder rather than using the local variable.
        this.spacingRowState.setValue(fontSizeBox);
        int textColor = AppState.INSTANCE.getDividerColor(((Number)this.backgroundColorState.getValue()).intValue());
        TextView fontSizeText = new TextView(context);
        fontSizeText.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
        Object fontSize = this.fontSizeState.getValue();
        // The float is cast to int, which truncates: a size of 18.7 shows as "18".
        String fontSizeLabel = String.valueOf((int)((Number)fontSize).floatValue());
        fontSizeText.setText(fontSizeLabel);
        fontSizeText.setTextSize(16.0F);
        fontSizeText.setTextColor(textColor);
        fontSizeText.setGravity(17);
        TextView fontDecrease = new TextView(context);
        fontDecrease.setLayoutParams(new LinearLayout.LayoutParams(AppState.INSTANCE.scaleRounded(density, 36), -1));
        fontDecrease.setText("A-");
        fontDecrease.setTextSize(16.0F);
        fontDecrease.setTextColor(textColor);
        fontDecrease.setGravity(17);
        // The A- and A+ listeners get the same label, Context and holders, and differ only in
        // their final argument (0 versus 1).
        FontSizeClickListener decreaseListener = new FontSizeClickListener(fontSizeText, context, this.fontSizeState, this.pageViewState, this.backgroundColorState, this.pageStyleState, 0);
        fontDecrease.setOnClickListener(decreaseListener);
        TextView fontIncrease = new TextView(context);
        fontIncrease.setLayoutParams(new LinearLayout.LayoutParams(AppState.INSTANCE.scaleRounded(density, 36), -1));
        fontIncrease.setText("A+");
        fontIncrease.setTextSize(16.0F);
        fontIncrease.setTextColor(textColor);
        fontIncrease.setGravity(17);
        FontSizeClickListener increaseListener = new FontSizeClickListener(fontSizeText, context, this.fontSizeState, this.pageViewState, this.backgroundColorState, this.pageStyleState, 1);
        fontIncrease.setOnClickListener(increaseListener);
        fontSizeBox.addView(fontDecrease);
        fontSizeBox.addView(fontSizeText);
        fontSizeBox.addView(fontIncrease);
        LinearLayout lineSpacingBox = new LinearLayout(context);
        ViewGroup.MarginLayoutParams lineSpacingParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
        lineSpacingParams.setMarginStart(AppState.INSTANCE.scaleRounded(density, 14));
        lineSpacingBox.setLayoutParams(lineSpacingParams);
        GradientDrawable lineSpacingBackground = new GradientDrawable();
        lineSpacingBackground.setColor(AppState.INSTANCE.darkenColor(((Number)this.backgroundColorState.getValue()).intValue()));
        lineSpacingBackground.setCornerRadius(density * 8.0F);
        lineSpacingBox.setBackground(lineSpacingBackground);
        lineSpacingBox.setGravity(16);
        lineSpacingBox.setOrientation(0);
        lineSpacingBox.setPadding(AppState.INSTANCE.scaleRounded(density, 16), 0, AppState.INSTANCE.scaleRounded(density, 16), 0);
        this.lineSpacingRowState.setValue(lineSpacingBox);
        TextView lineSpacingLabel = new TextView(context);
        lineSpacingLabel.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
        lineSpacingLabel.setText("行距");
        lineSpacingLabel.setTextSize(16.0F);
        lineSpacingLabel.setTextColor(textColor);
        TextView lineSpacingPlus = new TextView(context);
        LinearLayout.LayoutParams plusParams = new LinearLayout.LayoutParams(AppState.INSTANCE.scaleRounded(density, 32), -1);
        lineSpacingPlus.setLayoutParams(plusParams);
        lineSpacingPlus.setText("+");
        lineSpacingPlus.setTextSize(20.0F);
        lineSpacingPlus.setTextColor(textColor);
        lineSpacingPlus.setGravity(17);
        // The + and - listeners share lineSpacingState and pageViewState and differ only in their
        // final argument (2 versus 3).
        StepClickListener plusListener = new StepClickListener(this.lineSpacingState, this.pageViewState, 2);
        lineSpacingPlus.setOnClickListener(plusListener);
        TextView lineSpacingMinus = new TextView(context);
        LinearLayout.LayoutParams minusParams = new LinearLayout.LayoutParams(AppState.INSTANCE.scaleRounded(density, 32), -1);
        lineSpacingMinus.setLayoutParams(minusParams);
        lineSpacingMinus.setText("-");
        lineSpacingMinus.setTextSize(20.0F);
        lineSpacingMinus.setTextColor(textColor);
        lineSpacingMinus.setGravity(17);
        StepClickListener minusListener = new StepClickListener(this.lineSpacingState, this.pageViewState, 3);
        lineSpacingMinus.setOnClickListener(minusListener);
        // Children are added in the order label, +, -; the label's weight gives it all width not
        // taken by the two fixed-width buttons.
        lineSpacingBox.addView(lineSpacingLabel);
        lineSpacingBox.addView(lineSpacingPlus);
        lineSpacingBox.addView(lineSpacingMinus);
        // These casts read back the boxes stored above; moving this before those setValue calls
        // would pass null to addView.
        textRow.addView((LinearLayout)this.spacingRowState.getValue());
        textRow.addView((LinearLayout)this.lineSpacingRowState.getValue());
        panelColumn.addView(textRow);
        View textRowGap = new View(context);
        textRowGap.setLayoutParams(new LinearLayout.LayoutParams(-1, AppState.INSTANCE.scaleRounded(density, 24)));
        panelColumn.addView(textRowGap);
        LinearLayout themeRow = new LinearLayout(context);
        themeRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        themeRow.setOrientation(0);
        themeRow.setGravity(17);
        this.themeRowState.setValue(themeRow);
        // Five swatch colors in display order. Only the last one is matched below to get a white
        // check mark.
        Integer[] themeColors = new Integer[]{-921103, -527896, -2831440, -3820655, -10072246};
        List themeColorList = ArraysKt.asList(themeColors);

        // The loop reuses the brightness variable value for each swatch color, overwriting it.
        for(Iterator iterator = themeColorList.iterator(); iterator.hasNext(); ) {
            value = ((Number)iterator.next()).intValue();
            int swatchSize = AppState.INSTANCE.scaleRounded(density, 34);
            FrameLayout swatch = new FrameLayout(context);
            ViewGroup.MarginLayoutParams swatchParams = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            swatchParams.setMarginEnd(AppState.INSTANCE.scaleRounded(density, 14));
            swatch.setLayoutParams(swatchParams);
            int swatchColor = value;
            // The swatch's tag holds its color as a boxed Integer.
            swatch.setTag(swatchColor);
            Context swatchContext = context;
            // Each listener gets its swatch color plus the view holders. themeColorState is filled
            // with the page-mode row only after this loop, so the listener must read it at click
            // time.
            ThemeSwitchListener themeListener = new ThemeSwitchListener(swatchColor, this.appContext, this.backgroundColorState, this.fontSizeState, this.pageStyleState, this.pageViewState, this.regionState, this.drawerContentState, this.spacingRowState, this.lineSpacingRowState, this.panelState, this.themeRowState, this.themeColorState, 1);
            swatch.setOnClickListener(themeListener);
            GradientDrawable swatchBackground = new GradientDrawable();
            swatchBackground.setShape(1);
            swatchBackground.setColor(value);
            View swatchDot = new View(swatchContext);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(swatchSize, swatchSize);
            swatchDot.setLayoutParams(dotParams);
            swatchDot.setBackground(swatchBackground);
            TextView checkMark = new TextView(swatchContext);
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(-2, -2);
            checkParams.gravity = 17;
            checkMark.setLayoutParams(checkParams);
            checkMark.setText("✓");
            checkMark.setTextSize(14.0F);
            int checkColor;
            // A swatch equal to the last listed color gets a white check; every other swatch gets
            // a black one.
            if (value == -10072246) {
                checkColor = -1;
            } else {
                checkColor = -16777216;
            }

            checkMark.setTextColor(checkColor);
            // INVISIBLE rather than GONE keeps the check's space, so showing it later does not
            // move the dot.
            checkMark.setVisibility(View.INVISIBLE);
            checkMark.setGravity(17);
            swatch.addView(swatchDot);
            swatch.addView(checkMark);
            themeRow.addView(swatch);
        }

        panelColumn.addView(themeRow);
        // Called only after every swatch is in themeRow, since it works through themeRowState with
        // the current background color.
        AppState.INSTANCE.updateColorSelection(this.themeRowState, this.appContext, ((Number)this.backgroundColorState.getValue()).intValue());
        View themeRowGap = new View(context);
        themeRowGap.setLayoutParams(new LinearLayout.LayoutParams(-1, AppState.INSTANCE.scaleRounded(density, 24)));
        panelColumn.addView(themeRowGap);
        LinearLayout pageModeRow = new LinearLayout(context);
        LinearLayout.LayoutParams pageModeParams = new LinearLayout.LayoutParams(-1, -2);
        pageModeParams.bottomMargin = AppState.INSTANCE.scaleRounded(density, 4);
        pageModeRow.setLayoutParams(pageModeParams);
        pageModeRow.setOrientation(0);
        pageModeRow.setGravity(17);
        this.themeColorState.setValue(pageModeRow);
        // Each mode pairs a label with an integer; the integer becomes the chip's tag and is
        // passed to its listener.
        Pair[] pageModes = new Pair[]{new Pair("平移", 4), new Pair("覆盖", 3), new Pair("仿真", 2), new Pair("滚动", 5), new Pair("曲面", 7)};
        List pageModeList = ArraysKt.asList(pageModes);
        // The chip color is computed once from the background, but each chip gets its own
        // GradientDrawable so their backgrounds can be changed separately.
        int chipColor = AppState.INSTANCE.shiftColorBrightness(((Number)this.backgroundColorState.getValue()).intValue());
        Iterator modeIterator = pageModeList.iterator();

        while(modeIterator.hasNext()) {
            Pair pageMode = (Pair)modeIterator.next();
            String modeLabel = (String)pageMode.getFirst();
            value = ((Number)pageMode.getSecond()).intValue();
            TextView modeChip = new TextView(context);
            ViewGroup.MarginLayoutParams chipParams = new LinearLayout.LayoutParams(AppState.INSTANCE.scaleRounded(density, 50), AppState.INSTANCE.scaleRounded(density, 34));
            chipParams.setMarginEnd(AppState.INSTANCE.scaleRounded(density, 10));
            modeChip.setLayoutParams(chipParams);
            modeChip.setPadding(AppState.INSTANCE.scaleRounded(density, 2), 0, AppState.INSTANCE.scaleRounded(density, 2), 0);
            modeChip.setGravity(17);
            modeChip.setText(modeLabel);
            modeChip.setTextSize(12.0F);
            modeChip.setTextColor(-9542054);
            modeChip.setTag(value);
            GradientDrawable chipBackground = new GradientDrawable();
            chipBackground.setColor(chipColor);
            // The radius is density times 17, about half the chip's scaled height of 34, which
            // gives pill-shaped ends.
            chipBackground.setCornerRadius(density * 17.0F);
            modeChip.setBackground(chipBackground);
            // Each chip's listener gets its mode integer, the Context, the style, font, color and
            // page-view holders, the application Context and the row holder.
            ActionButtonClickListener modeListener = new ActionButtonClickListener(value, context, this.pageStyleState, this.fontSizeState, this.backgroundColorState, this.pageViewState, this.appContext, this.themeColorState, 0);
            modeChip.setOnClickListener(modeListener);
            pageModeRow.addView(modeChip);
        }

        panelColumn.addView(pageModeRow);
        // Runs after all chips are added so the current pageStyleState value can be matched
        // against the chips in the row.
        AppState.INSTANCE.updatePageEffectSelection(this.appContext, this.themeColorState, this.backgroundColorState, ((Number)this.pageStyleState.getValue()).intValue());
        settingsPanel.addView(panelColumn);
        contentLayout.addView(settingsPanel);
        this.drawerContentState.setValue(settingsPanel);
        // The content goes in before the catalog panel; the panel's END gravity is what makes
        // DrawerLayout treat it as a drawer.
        drawerLayout.addView(contentLayout);
        LinearLayout catalogPanel = new LinearLayout(context);
        // The catalog is a scaled 300 wide and full height, and opens from the end edge.
        DrawerLayout.LayoutParams catalogParams = new DrawerLayout.LayoutParams(AppState.INSTANCE.scaleRounded(density, 300), -1);
        catalogParams.gravity = 8388613;
        catalogPanel.setLayoutParams(catalogParams);
        catalogPanel.setOrientation(1);
        Object background = this.backgroundColorState.getValue();
        int backgroundColor = ((Number)background).intValue();
        // Only the red, green and blue channels are taken; any alpha in the background color is
        // dropped, and Color.rgb below builds an opaque color.
        int red = backgroundColor >> 16 & 255;
        int green = backgroundColor >> 8 & 255;
        int blue = backgroundColor & 255;
        // Darken light backgrounds and lighten dark ones for the catalog drawer
        double luminance = 0.299D * (double)red + 0.587D * (double)green + 0.114D * (double)blue;
        boolean isLight;
        // With channels 240,240,240 the weighted sum is 240, so the background counts as light;
        // with 40,40,40 it is 40 and counts as dark.
        if (luminance > 140.0D) {
            isLight = true;
        } else {
            isLight = false;
        }

        int catalogColor;
        if (isLight) {
            // A light background is scaled to 82 percent: 240 becomes 196.8 and is truncated to
            // 196 per channel.
            float darkRed = 0.82F * (float)red;
            float darkGreen = 0.82F * (float)green;
            float darkBlue = 0.82F * (float)blue;
            catalogColor = Color.rgb((int)darkRed, (int)darkGreen, (int)darkBlue);
        } else {
            // A dark background is scaled by 1.25: 40 becomes 50. Each channel is capped at 255,
            // so red 210 in a mostly dark color gives 262 and then 255.
            int lightRed = Math.min(255, (int)((float)red * 1.25F));
            int lightGreen = Math.min(255, (int)((float)green * 1.25F));
            int lightBlue = Math.min(255, (int)((float)blue * 1.25F));
            catalogColor = Color.rgb(lightRed, lightGreen, lightBlue);
        }

        catalogPanel.setBackgroundColor(catalogColor);
        TextView catalogTitle = new TextView(context);
        catalogTitle.setLayoutParams(new LinearLayout.LayoutParams(-1, AppState.INSTANCE.scaleRounded(density, 56)));
        catalogTitle.setText("目录");
        catalogTitle.setTextSize(20.0F);
        Object titleBackground = this.backgroundColorState.getValue();
        // The title uses the divider color of the background, while its own background is the
        // darkened color set just below.
        catalogTitle.setTextColor(AppState.INSTANCE.getDividerColor(((Number)titleBackground).intValue()));
        catalogTitle.setGravity(16);
        catalogTitle.setPadding(AppState.INSTANCE.scaleRounded(density, 20), 0, 0, 0);
        titleBackground = this.backgroundColorState.getValue();
        catalogTitle.setBackgroundColor(AppState.INSTANCE.darkenColor(((Number)titleBackground).intValue()));
        // Style 1 is BOLD, matching the bold typeface passed with it.
        catalogTitle.setTypeface(Typeface.DEFAULT_BOLD, 1);
        catalogPanel.addView(catalogTitle);
        ListView chapterListView = new ListView(context);
        chapterListView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        chapterListView.setDivider(new ColorDrawable(-2042431));
        // The divider height is 1 raw pixel and is not scaled by density.
        chapterListView.setDividerHeight(1);
        catalogPanel.addView(chapterListView);
        drawerLayout.addView(catalogPanel);
        // Returns the root, the same DrawerLayout already stored in drawerLayoutState.
        return drawerLayout;
    }
}
