/*
 * Wraps the item_common_question_child layout, whose only looked-up child is tvContent, in a typed
 * binding. inflate creates the tree, optionally adds it to a parent and then calls bind. bind
 * either returns a binding with a non-null tvContent or throws a NullPointerException naming the
 * missing id.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class ItemCommonQuestionChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  private ItemCommonQuestionChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonQuestionChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonQuestionChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is false even when a parent is given, so parent only
    // supplies LayoutParams. The addView below does the attaching, and only when requested.
    View root = inflater.inflate(R.layout.item_common_question_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonQuestionChildBinding bind(@NonNull View rootView) {
    int id;
    // Even with a single lookup, the labeled block gives failure one exit path: break skips the
    // constructor and falls through to building the error message.
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(R.id.tvContent);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemCommonQuestionChildBinding((ConstraintLayout) rootView, tvContent);
    }
    // Turns the numeric id into its resource name so the exception says which view is missing
    // rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
