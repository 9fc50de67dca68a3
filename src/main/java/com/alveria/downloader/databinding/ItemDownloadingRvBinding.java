/*
 * Holds the seven required child views of the item_downloading_rv layout, three image views, a
 * plain View and three text views, as final fields. inflate builds the tree and defers to bind,
 * which confirms each view exists before constructing the binding. The lookups run in a fixed
 * order, and the first absent id ends the search with a NullPointerException carrying its resource
 * name. A returned binding therefore has every field set.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class ItemDownloadingRvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivStart;

  /**
   * The field keeps the lower-case spelling ivselect of its layout id, unlike the camel case of
   * its neighbours, so code that reads it must use this exact name.
   */
  @NonNull
  public final ImageView ivselect;

  /**
   * Typed only as View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvState;

  private ItemDownloadingRvBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPlay,
      @NonNull ImageView ivStart, @NonNull ImageView ivselect, @NonNull View line1,
      @NonNull TextView tvName, @NonNull TextView tvSize, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivStart = ivStart;
    this.ivselect = ivselect;
    this.line1 = line1;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadingRvBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadingRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for LayoutParams. Attaching is left to the branch
    // below, so bind always receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.item_downloading_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadingRvBinding bind(@NonNull View rootView) {
    int id;
    // On a null result, the break leaves id at the failed lookup's id. For instance, a layout
    // lacking both tvSize and tvState reports tvSize, the earlier of the two.
    missingId: {
      id = R.id.ivPlay;
      ImageView ivPlay = rootView.findViewById(R.id.ivPlay);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivStart;
      ImageView ivStart = rootView.findViewById(R.id.ivStart);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.ivselect;
      ImageView ivselect = rootView.findViewById(R.id.ivselect);
      if (ivselect == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(R.id.line1);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = rootView.findViewById(R.id.tvSize);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = rootView.findViewById(R.id.tvState);
      if (tvState == null) {
        break missingId;
      }

      // All seven references are passed in declaration order. The root cast requires the layout's
      // top view to be a ConstraintLayout.
      return new ItemDownloadingRvBinding((ConstraintLayout) rootView, ivPlay, ivStart, ivselect,
          line1, tvName, tvSize, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
