/*
 * Binds the read-unlock dialog layout, which is rooted at a FrameLayout, and requires its watch-ad
 * button, skip text, description and title to exist. bind throws on the first absent ID and
 * otherwise returns a binding that holds only the root.
 */
package com.priratra.chengziqipao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priratra.chengziqipao.R;

public final class DialogReadUnlockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public DialogReadUnlockBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent; the caller must attach it.
    return bind(inflater.inflate(R.layout.dialog_read_unlock, null, false));
  }

  @NonNull
  public static DialogReadUnlockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btn_watch_read_ad;
      // The view at this ID must be an AppCompatButton or a subclass; a widget of another type
      // fails with ClassCastException.
      AppCompatButton btnWatchReadAd = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchReadAd == null) {
        break missingId;
      }

      id = R.id.tv_read_skip;
      TextView tvReadSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvReadSkip == null) {
        break missingId;
      }

      id = R.id.tv_read_unlock_desc;
      TextView tvReadUnlockDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReadUnlockDesc == null) {
        break missingId;
      }

      id = R.id.tv_read_unlock_title;
      TextView tvReadUnlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReadUnlockTitle == null) {
        break missingId;
      }

      return new DialogReadUnlockBinding((FrameLayout) rootView);
    }
    // Reached only after a break, so id names the first of the four views not found. For example,
    // if the button is found but the skip text is not, the message names tv_read_skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
