/*
 * Gives typed access to the eight views that the layout_privacy_policy_dialog layout must contain.
 * Both inflate overloads inflate the layout without attaching it and, if asked, add the root to
 * the parent by hand, then call bind. bind looks up each id in declaration order, stops at the
 * first one missing and throws with its resource name. Only when all eight are found does the
 * private constructor store them in final fields, so a returned binding never holds a null
 * reference.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class LayoutPrivacyPolicyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found by its id under the root; it is a separate field from rootView, even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvCancelBtn;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDetail1;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind after every lookup has succeeded; it stores the references unchanged.
   */
  private LayoutPrivacyPolicyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvBtn, @NonNull TextView tvCancelBtn, @NonNull TextView tvContent,
      @NonNull TextView tvDetail, @NonNull TextView tvDetail1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.scrollView = scrollView;
    this.tvBtn = tvBtn;
    this.tvCancelBtn = tvCancelBtn;
    this.tvContent = tvContent;
    this.tvDetail = tvDetail;
    this.tvDetail1 = tvDetail1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the view returned here is the layout's own root; a non-null
    // parent only supplies that root's layout parameters.
    View root = inflater.inflate(R.layout.layout_privacy_policy_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyPolicyDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break leaves this block with id set to the failing lookup; a complete run never falls
    // through, because the block ends in a return.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvBtn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tvCancelBtn;
      TextView tvCancelBtn = rootView.findViewById(id);
      if (tvCancelBtn == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvDetail1;
      TextView tvDetail1 = rootView.findViewById(id);
      if (tvDetail1 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all eight lookups have passed.
      return new LayoutPrivacyPolicyDialogBinding((ConstraintLayout) rootView, container,
          scrollView, tvBtn, tvCancelBtn, tvContent, tvDetail, tvDetail1, tvTitle);
    }
    // The message carries the full package:type/entry name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
