/*
 * Ties the splash layout, R.layout.activity_splash, to an object with typed fields for its
 * container, logo image, logo view and name text. inflate creates the tree and hands it to bind,
 * which fetches the four children by id in order and throws a NullPointerException naming the
 * first that is missing. The private constructor runs only after all four are found, so no field
 * of a returned instance is null.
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

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Typed as plain View, so any view class with this id passes the lookup.
   */
  @NonNull
  public final View logoView;

  @NonNull
  public final TextView tvName;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivLogo, @NonNull View logoView,
      @NonNull TextView tvName) {
    // Just stores references that bind has already checked for null.
    this.rootView = rootView;
    this.container = container;
    this.ivLogo = ivLogo;
    this.logoView = logoView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's own root; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id is recorded before each lookup; if container is found but ivLogo is not, the
      // exception names R.id.ivLogo.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.logoView;
      View logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens only after every child is found, and throws
      // ClassCastException for any other root class.
      return new ActivitySplashBinding((ConstraintLayout) rootView, container, ivLogo, logoView,
          tvName);
    }
    // Only the first missing id in lookup order is reported, turned into its package:id/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
