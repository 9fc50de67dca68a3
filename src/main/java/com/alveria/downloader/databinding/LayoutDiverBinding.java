/*
 * Wraps a layout that has no child views to look up, so the binding holds only its root.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class LayoutDiverBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutDiverBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDiverBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDiverBinding(rootView);
  }

  @NonNull
  public static LayoutDiverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the layout to parent, and the binding then wraps parent
    // itself, so getRoot returns the container passed in.
    inflater.inflate(R.layout.layout_diver, parent);
    return bind(parent);
  }
}
