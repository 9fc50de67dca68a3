/*
 * Binds the item_common_question_group layout: two image views and a title text view are found
 * under the ConstraintLayout root and kept as final fields. Every instance is created through
 * bind, which is reached directly or from either inflate overload. bind looks up the three views
 * in declaration order and stops at the first one that is missing, throwing with that view's
 * resource name.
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

public final class ItemCommonQuestionGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGroupIcon;

  @NonNull
  public final ImageView ivGroupIndicator;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so callers cannot build a binding with null views; only bind calls it, and only after
   * all three lookups have passed.
   */
  private ItemCommonQuestionGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGroupIcon, @NonNull ImageView ivGroupIndicator,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivGroupIcon = ivGroupIcon;
    this.ivGroupIndicator = ivGroupIndicator;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonQuestionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false, which leaves the
    // root unattached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonQuestionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_common_question_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonQuestionGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks up the view and breaks on null. If only ivGroupIndicator were
    // absent, the icon would be found, then the block would exit with id set to ivGroupIndicator.
    missingId: {
      id = R.id.ivGroupIcon;
      ImageView ivGroupIcon = rootView.findViewById(R.id.ivGroupIcon);
      if (ivGroupIcon == null) {
        break missingId;
      }

      id = R.id.ivGroupIndicator;
      ImageView ivGroupIndicator = rootView.findViewById(R.id.ivGroupIndicator);
      if (ivGroupIndicator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemCommonQuestionGroupBinding((ConstraintLayout) rootView, ivGroupIcon,
          ivGroupIndicator, tvTitle);
    }
    // The resource name is looked up only on failure, so a successful bind never pays for building
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
