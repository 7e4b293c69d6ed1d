/*
 * Wraps the ads layout whose root is a RelativeLayout, checking on bind that all seventeen
 * required child views are present. inflate creates the layout and hands it to bind. bind looks up
 * each ID in turn, and either returns a binding holding the root and the overlay view or throws
 * naming the first ID it could not find. The other fifteen children are checked but not kept, so
 * callers must find them again from getRoot.
 */
package com.priratra.chengziqipao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priratra.chengziqipao.R;

/**
 * Holds only the two views that later code can reach directly: the layout root and the overlay.
 */
public final class ActivityAds3EnhancedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The only child view kept. bind guarantees it is non-null, because the lookup for
   * R.id.overlay_view must succeed before construction.
   */
  @NonNull
  public final View overlayView;

  /**
   * Public, so a caller with views already in hand can build a binding directly, but the
   * constructor does no checking of its own.
   */
  public ActivityAds3EnhancedBinding(@NonNull RelativeLayout rootView,
      @NonNull View overlayView) {
    this.rootView = rootView;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAds3EnhancedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the root's layout params are not resolved
    // against a parent. The caller must add getRoot() to a container or set it as content.
    return bind(inflater.inflate(R.layout.activity_ads3_enhanced, null, false));
  }

  @NonNull
  public static ActivityAds3EnhancedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the failing ID;
    // reaching the return means every check passed.
    missingId: {
      id = R.id.background_image;
      // Lookups run in the order written. If two views are absent, only the first one checked is
      // named in the exception; for example, background_image is named before logo.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.button;
      LinearLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.popup_words_text;
      TextView popupWordsText = ViewBindings.findChildViewById(rootView, id);
      if (popupWordsText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      LinearLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar_external;
      FrameLayout progressBarExternal = ViewBindings.findChildViewById(rootView, id);
      if (progressBarExternal == null) {
        break missingId;
      }

      id = R.id.progress_bar_external_bar;
      ProgressBar progressBarExternalBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBarExternalBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_text;
      TextView progressBarText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarText == null) {
        break missingId;
      }

      id = R.id.progress_bar_title_container;
      LinearLayout progressBarTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTitleContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar_title_image;
      ImageView progressBarTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTitleImage == null) {
        break missingId;
      }

      id = R.id.progress_slider_icon;
      ImageView progressSliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressSliderIcon == null) {
        break missingId;
      }

      id = R.id.progress_slider_icon_external;
      ImageView progressSliderIconExternal = ViewBindings.findChildViewById(rootView, id);
      if (progressSliderIconExternal == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new ActivityAds3EnhancedBinding((RelativeLayout) rootView, overlayView);
    }
    // getResourceName turns the numeric ID into its full "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
