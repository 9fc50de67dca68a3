/*
 * Binds the activity_common_question layout to typed fields: inflate turns the layout into views
 * and hands the root to bind, which looks up the one required child exListView and builds the
 * holder, or throws if it is absent. getRoot returns the ConstraintLayout root captured at
 * construction, and both fields are final.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class ActivityCommonQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableListView exListView;

  private ActivityCommonQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull ExpandableListView exListView) {
    this.rootView = rootView;
    this.exListView = exListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, because attaching here would make
    // LayoutInflater return the parent instead of the layout root that bind needs; the root is
    // added afterwards, and attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_common_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonQuestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.exListView;
      ExpandableListView exListView = rootView.findViewById(id);
      if (exListView == null) {
        break missingId;
      }

      return new ActivityCommonQuestionBinding((ConstraintLayout) rootView, exListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
