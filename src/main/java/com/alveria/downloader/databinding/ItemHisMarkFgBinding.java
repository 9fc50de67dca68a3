/*
 * Finds the four required child views of the item_his_mark_fg layout, an image view and three text
 * views, and keeps them as final fields so callers reach them without repeated lookups. Both
 * inflate overloads build the tree and pass it to bind. bind checks the views in declaration order
 * and either returns a binding in which none is null or throws naming the first missing id.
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

public final class ItemHisMarkFgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUrl;

  /**
   * Private, so callers cannot build a binding with null views; only bind reaches it, and only
   * after all four lookups succeed.
   */
  private ItemHisMarkFgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClear,
      @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull TextView tvUrl) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHisMarkFgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHisMarkFgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; the inflater never attaches, and the addView below
    // runs only when asked, with parent then required to be non-null.
    View root = inflater.inflate(R.layout.item_his_mark_fg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHisMarkFgBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the message can name it. For example, if tvTime and
    // tvUrl are both absent, the break at tvTime reports that id and tvUrl is never searched.
    missingId: {
      id = R.id.ivClear;
      ImageView ivClear = rootView.findViewById(R.id.ivClear);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(R.id.tvTime);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      TextView tvUrl = rootView.findViewById(R.id.tvUrl);
      if (tvUrl == null) {
        break missingId;
      }

      // The root is cast rather than found, so it must itself be a ConstraintLayout or a
      // ClassCastException follows.
      return new ItemHisMarkFgBinding((ConstraintLayout) rootView, ivClear, tvName, tvTime, tvUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
