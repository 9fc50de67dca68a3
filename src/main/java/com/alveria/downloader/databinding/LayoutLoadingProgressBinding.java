/*
 * Binds the loading progress layout, a LinearLayout root holding a RotateLoading view and a
 * TextView. inflate inflates the layout and passes its root to bind, which checks loading then
 * tvContent and throws a NullPointerException naming the first that is missing.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syd.oden.circleprogressdialog.view.RotateLoading;
import com.alveria.downloader.R;

public final class LayoutLoadingProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RotateLoading loading;

  @NonNull
  public final TextView tvContent;

  private LayoutLoadingProgressBinding(@NonNull LinearLayout rootView,
      @NonNull RotateLoading loading, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.loading = loading;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_loading_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If loading is found but tvContent is not, id holds R.id.tvContent when the block is left, so
    // the error names tvContent.
    missingId: {
      id = R.id.loading;
      RotateLoading loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new LayoutLoadingProgressBinding((LinearLayout) rootView, loading, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
