/*
 * Binds the base popup window layout: a FrameLayout root with a background ImageView and a
 * FrameLayout contentContainer, both exposed as fields. bind checks that both children exist
 * before the constructor runs, so an instance never holds a null view.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class LayoutBasePopupwindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView ivBg;

  private LayoutBasePopupwindowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentContainer, @NonNull ImageView ivBg) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.ivBg = ivBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBasePopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBasePopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives proper layout parameters while returning
    // the popup root itself; the optional addView then attaches it.
    View root = inflater.inflate(R.layout.layout_base_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBasePopupwindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving the labeled block with break skips the constructor and reaches the throw with id set
    // to the missing view, contentContainer being checked first.
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      return new LayoutBasePopupwindowBinding((FrameLayout) rootView, contentContainer, ivBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
