/*
 * Binds the text detail layout, whose root is a LinearLayout, after checking that its back button,
 * content text and title text exist. Only the root is kept, so those three views must be found
 * again through getRoot.
 */
package com.priratra.chengziqipao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priratra.chengziqipao.R;

public final class ActivityTextDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityTextDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent and not attached; the caller places the returned root in the view
    // tree.
    return bind(inflater.inflate(R.layout.activity_text_detail, null, false));
  }

  @NonNull
  public static ActivityTextDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first of the three IDs not found leaves this block, and its resource name is reported in
    // a NullPointerException; for example, if tv_content is missing, tv_title is never checked.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityTextDetailBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
