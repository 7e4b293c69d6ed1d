/*
 * Adapts a List of Episode objects to an AdapterView, showing each one as a single TextView with
 * its title. Recycled TextViews keep the padding and text size they were given on creation; only
 * their text and color are set again for each position. The row whose position equals
 * selectedIndex gets the highlight color. After changing selectedIndex, the caller must ask for
 * the views to be rebuilt.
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

public final class EpisodeListAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first row is highlighted until a caller sets another position.
     */
    public int selectedIndex;
    public final List episodes;

    public EpisodeListAdapter(List episodes) {
        this.episodes = episodes;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getCount() {
        return this.episodes.size();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final Object getItem(int i) {
        return this.episodes.get(i);
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final long getItemId(int i) {
        // The position is used as the id, so ids are not stable if the list order changes.
        return i;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Context context;
        Resources resources;
        DisplayMetrics displayMetrics;
        float density;
        if (viewGroup != null && (context = viewGroup.getContext()) != null && (resources = context.getResources()) != null
                && (displayMetrics = resources.getDisplayMetrics()) != null) {
            density = displayMetrics.density;
        } else {
            // Used when no display metrics can be reached through the parent.
            density = 3.0F;
        }
        TextView textView = view instanceof TextView ? (TextView) view : null;
        if (textView == null) {
            textView = new TextView(viewGroup != null ? viewGroup.getContext() : null);
            // Converts 20 and 14 dp to pixels, adding 0.5 so the cast rounds to the nearest value
            // instead of down. At density 2.75, 20 dp gives 55 + 0.5 = 55.5, which becomes 55, and
            // 14 dp gives 38.5 + 0.5 = 39.0, which becomes 39.
            int horizontalPadding = (int) (20 * density + 0.5F);
            int verticalPadding = (int) (14 * density + 0.5F);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            textView.setTextSize(16.0F);
        }
        textView.setText(((Episode) this.episodes.get(i)).getTitle());
        // The highlight color applies only where i equals selectedIndex; every other row gets the
        // second color.
        textView.setTextColor(i == this.selectedIndex ? -14575885 : -13421773);
        return textView;
    }
}
