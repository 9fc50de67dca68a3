/*
 * Maps activity_my_files onto a ConstraintLayout root with a FrameLayout fgContainer, an ImageView
 * ivEdit and a TextView tvPath. Each inflate overload ends in bind, which finds the three children
 * in that order and returns the holder, or stops at the first absent one and throws a
 * NullPointerException with that id's resource name. getRoot hands back the root given to the
 * constructor.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class ActivityMyFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fgContainer;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvPath;

  private ActivityMyFilesBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fgContainer, @NonNull ImageView ivEdit, @NonNull TextView tvPath) {
    this.rootView = rootView;
    this.fgContainer = fgContainer;
    this.ivEdit = ivEdit;
    this.tvPath = tvPath;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout's own root; passing true
    // would return parent, and bind would then search and cast the parent instead.
    View root = inflater.inflate(R.layout.activity_my_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFilesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fgContainer;
      FrameLayout fgContainer = rootView.findViewById(id);
      if (fgContainer == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      // Reached only after fgContainer and ivEdit were found; if tvPath is absent, id still holds
      // its value, so the message names tvPath.
      id = R.id.tvPath;
      TextView tvPath = rootView.findViewById(id);
      if (tvPath == null) {
        break missingId;
      }

      return new ActivityMyFilesBinding((ConstraintLayout) rootView, fgContainer, ivEdit, tvPath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
