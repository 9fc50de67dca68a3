/*
 * Maps activity_feed_back onto typed fields: the EditText etQuestion and the TextViews
 * tvJoinQQGroup, tvMore and tvSubmit under a ConstraintLayout root. inflate builds the view tree
 * and always routes through bind, which checks the four children in declaration order and stops at
 * the first one missing. getRoot returns the root captured by the constructor.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class ActivityFeedBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etQuestion;

  @NonNull
  public final TextView tvJoinQQGroup;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSubmit;

  private ActivityFeedBackBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etQuestion, @NonNull TextView tvJoinQQGroup, @NonNull TextView tvMore, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etQuestion = etQuestion;
    this.tvJoinQQGroup = tvJoinQQGroup;
    this.tvMore = tvMore;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so inflate returns the layout's own root, which bind needs;
    // when attachToParent is true the root is added here instead, and parent must then be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.etQuestion;
      EditText etQuestion = rootView.findViewById(id);
      if (etQuestion == null) {
        break missingId;
      }

      id = R.id.tvJoinQQGroup;
      TextView tvJoinQQGroup = rootView.findViewById(id);
      if (tvJoinQQGroup == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new ActivityFeedBackBinding((ConstraintLayout) rootView, etQuestion, tvJoinQQGroup, tvMore, tvSubmit);
    }
    // Reached only through break missingId; the thrown NullPointerException carries the resource
    // name of the id tried last, for example tvMore's name when etQuestion and tvJoinQQGroup were
    // found but tvMore was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
