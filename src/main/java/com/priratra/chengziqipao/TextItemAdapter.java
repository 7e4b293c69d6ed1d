/*
 * Lists ChapterLink titles in TextViews for an AdapterView, using the list position as both the
 * item id and the highlight key.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows chapter titles, with the row at selectedIndex drawn in a highlight colour.
 */
public final class TextItemAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first row is highlighted until this is set; a value outside the list
     * matches no row.
     */
    public int selectedIndex;
    public final List items;

    public TextItemAdapter(List items) {
        super();
        // Throws NullPointerException on a null list.
        items.getClass();
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context;
        Resources resources;
        DisplayMetrics metrics;
        float density;
        // If any link from parent down to the display metrics is missing, density falls back to 3.
        if (parent != null && (context = parent.getContext()) != null && (resources = context.getResources()) != null
                && (metrics = resources.getDisplayMetrics()) != null) {
            density = metrics.density;
        } else {
            density = 3.0F;
        }
        // Only a recycled TextView is reused. Padding and text size are set only on creation,
        // because a reused view keeps them.
        TextView view2 = convertView instanceof TextView ? (TextView) convertView : null;
        if (view2 == null) {
            view2 = new TextView(parent != null ? parent.getContext() : null);
            // Converts dp to px, rounded to nearest: at density 2.625, 20 dp gives 53 px and 14 dp
            // gives 37 px.
            int horizontalPadding = (int) (20 * density + 0.5F);
            int verticalPadding = (int) (14 * density + 0.5F);
            view2.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            view2.setTextSize(16F);
        }
        view2.setText(((ChapterLink) this.items.get(position)).title);
        // The colour is set on every call because a recycled view may still carry the highlight.
        view2.setTextColor(position == this.selectedIndex ? -14575885 : -13421773);
        return view2;
    }
}
