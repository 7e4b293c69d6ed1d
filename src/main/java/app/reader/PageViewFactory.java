/*
 * Builds a ReadPageView in one call. It inflates the read-page layout into the page, then caches
 * the layout's body, header, footer, progress, clock, chapter title and quit image views in the
 * page's fields.
 */
package app.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import app.page.ReadPageView;

import com.priratra.chengziqipao.R;

import org.peyilo.libreadview.basic.page.ReadBody;

public final class PageViewFactory {
    public static ReadPageView createPageView(Context context) {
        ReadPageView page = new ReadPageView(context, null);
        // Inflation must come first. With the page as root, the layout is attached to it, so
        // getChildAt(0) and every lookup below search the inflated tree.
        LayoutInflater.from(page.getContext()).inflate(R.layout.libreadview_item_read_page, page);
        page.child = page.getChildAt(0);
        // These casts throw ClassCastException if the layout gives these ids different view types.
        page.body = (ReadBody) page.getRoot().findViewById(R.id.page_content);
        page.header = page.getRoot().findViewById(R.id.page_header);
        page.footer = page.getRoot().findViewById(R.id.page_footer);
        page.footerProgress = (TextView) page.getRoot().findViewById(R.id.page_footer_progress);
        page.footerClock = (TextView) page.getRoot().findViewById(R.id.page_footer_clock);
        page.headerChapTitle = (TextView) page.getRoot().findViewById(R.id.page_header_chap_title);
        page.headerQuitImg = (ImageView) page.getRoot().findViewById(R.id.page_header_quit_img);
        return page;
    }
}
