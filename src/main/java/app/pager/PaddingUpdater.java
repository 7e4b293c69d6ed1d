/*
 * Applies one value to its argument, with mode choosing which value; every call returns
 * Unit.INSTANCE. Modes 0 and 1 pass an Integer page count or page index to the pager. Mode 16 sets
 * the configured background on any View. Every other mode expects a View, skips it unless it is a
 * PaddingView, and copies one padding value or a group of values from the pager's ReadStyle
 * config. The config is read on every call, so a reused instance always applies the values the
 * config holds at that moment.
 */
package app.pager;

import android.view.View;

import app.reader.ReadStyle;
import app.reader.PageReaderView;
import app.widget.PaddingView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PaddingUpdater implements Function1 {

   public final PageReaderView pager;
   /**
    * Values 0 to 16 each have their own case; any other value, negatives included, takes the
    * default branch, which changes only the top padding.
    */
   public final int mode;

   public PaddingUpdater(PageReaderView pager, int mode) {
      this.mode = mode;
      this.pager = pager;
   }

   @Override
   public final Object invoke(Object argument) {
      switch(mode) {
         case 0:
            // The argument must be an Integer; another type throws ClassCastException, and null
            // throws NullPointerException when it is unboxed.
            int pageCount = (Integer)argument;
            this.pager.updatePageCount(pageCount);
            break;
         case 1:
            this.pager.updatePageIndex((Integer)argument);
            break;
         case 2:
            View view = (View)argument;
            // A View that is not a PaddingView is left unchanged and the call still returns Unit,
            // so the same instance can be applied to mixed views without failing.
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            ((PaddingView)view).setHeaderPaddingRight(this.pager.config.headerPaddingRight);
            break;
         case 3:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            ((PaddingView)view).setHeaderPaddingBottom(this.pager.config.headerPaddingBottom);
            break;
         case 4:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            // View.setPadding replaces all four sides, so the view's current left, top and right
            // are read back and passed again, and only the bottom changes.
            view.setPadding(((PaddingView)view).getPaddingLeft(), ((PaddingView)view).getPaddingTop(), ((PaddingView)view).getPaddingRight(), this.pager.config.paddingBottom);
            break;
         case 5:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            ((PaddingView)view).setFooterPaddingRight(this.pager.config.footerPaddingRight);
            break;
         case 6:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            // Same read-back approach as mode 4, but here only the left side takes the configured
            // value.
            view.setPadding(this.pager.config.paddingLeft, ((PaddingView)view).getPaddingTop(), ((PaddingView)view).getPaddingRight(), ((PaddingView)view).getPaddingBottom());
            break;
         case 7:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            ((PaddingView)view).setFooterPaddingTop(this.pager.config.footerPaddingTop);
            break;
         case 8:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            // Mode 8 copies all four header paddings in one call; modes 14, 12, 2 and 3 each copy
            // a single side (left, top, right, bottom).
            PaddingView headerView = (PaddingView)view;
            ReadStyle headerConfig = this.pager.config;
            headerView.setHeaderPaddingLeft(headerConfig.headerPaddingLeft);
            headerView.setHeaderPaddingTop(headerConfig.headerPaddingTop);
            headerView.setHeaderPaddingRight(headerConfig.headerPaddingRight);
            headerView.setHeaderPaddingBottom(headerConfig.headerPaddingBottom);
            break;
         case 9:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            // Only the right side is replaced; the other three sides are passed back unchanged.
            view.setPadding(((PaddingView)view).getPaddingLeft(), ((PaddingView)view).getPaddingTop(), this.pager.config.paddingRight, ((PaddingView)view).getPaddingBottom());
            break;
         case 10:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            ((PaddingView)view).setFooterPaddingLeft(this.pager.config.footerPaddingLeft);
            break;
         case 11:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            // Mode 11 sets all four view paddings from config in a single setPadding call instead
            // of reading any of them back.
            ReadStyle config = this.pager.config;
            view.setPadding(config.paddingLeft, config.paddingTop, config.paddingRight, config.paddingBottom);
            break;
         case 12:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            ((PaddingView)view).setHeaderPaddingTop(this.pager.config.headerPaddingTop);
            break;
         case 13:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            // Mode 13 is the footer counterpart of mode 8, setting all four sides that modes 10,
            // 7, 5 and 15 set one at a time.
            PaddingView footerView = (PaddingView)view;
            ReadStyle footerConfig = this.pager.config;
            footerView.setFooterPaddingLeft(footerConfig.footerPaddingLeft);
            footerView.setFooterPaddingTop(footerConfig.footerPaddingTop);
            footerView.setFooterPaddingRight(footerConfig.footerPaddingRight);
            footerView.setFooterPaddingBottom(footerConfig.footerPaddingBottom);
            break;
         case 14:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            ((PaddingView)view).setHeaderPaddingLeft(this.pager.config.headerPaddingLeft);
            break;
         case 15:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            ((PaddingView)view).setFooterPaddingBottom(this.pager.config.footerPaddingBottom);
            break;
         case 16:
            view = (View)argument;
            // Mode 16 has no PaddingView check, so any View gets the background; a null argument
            // throws NullPointerException here.
            view.setBackground(this.pager.config.background);
            return Unit.INSTANCE;
         default:
            view = (View)argument;
            if (!(view instanceof PaddingView)) {
               return Unit.INSTANCE;
            }

            // Default branch: any mode outside 0 to 16 replaces only the top padding with
            // config.paddingTop.
            view.setPadding(((PaddingView)view).getPaddingLeft(), this.pager.config.paddingTop, ((PaddingView)view).getPaddingRight(), ((PaddingView)view).getPaddingBottom());
      }

      return Unit.INSTANCE;
   }
}
