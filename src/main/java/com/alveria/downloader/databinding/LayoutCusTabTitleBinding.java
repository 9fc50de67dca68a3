/*
 * Binds the custom tab title layout, whose root LinearLayout is itself the container exposed as
 * layoutContainer. Unlike bindings with child lookups, bind searches nothing and cannot fail on a
 * missing id.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class LayoutCusTabTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContainer;

  private LayoutCusTabTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutContainer) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCusTabTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCusTabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.layout_cus_tab_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCusTabTitleBinding bind(@NonNull View rootView) {
    // The root is used as layoutContainer, so getRoot() and layoutContainer return the same
    // LinearLayout; a root of another type throws ClassCastException here.
    LinearLayout layoutContainer = (LinearLayout) rootView;
    return new LayoutCusTabTitleBinding((LinearLayout) rootView, layoutContainer);
  }
}
