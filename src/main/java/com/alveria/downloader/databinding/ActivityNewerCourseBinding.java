/*
 * Holds typed references to the views of the activity_newer_course layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the layout from
 * R.layout.activity_newer_course and hands its root to bind. bind finds each required child by ID
 * and passes them, with the root, to the private constructor. bind can also be called directly on
 * a hierarchy inflated elsewhere. The object holds only final references, so it is fixed once
 * built. A missing child or a root that is not a NestedScrollView stops construction with an
 * exception instead of yielding a partial binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class ActivityNewerCourseBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind fills it by casting the view it was given to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public view field is final, and bind refuses to construct the object when any lookup
   * returns null, so these can be used without null checks for the life of the binding.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ImageView ivbf1;

  @NonNull
  public final ImageView ivbf2;

  @NonNull
  public final ImageView ivjx;

  @NonNull
  public final ImageView ivsdjx1;

  @NonNull
  public final ImageView ivsdjx2;

  @NonNull
  public final ImageView ivsdjx3;

  @NonNull
  public final ImageView ivsdjx4;

  @NonNull
  public final ImageView ivsdjx5;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tvFunction;

  @NonNull
  public final TextView tvbf1;

  @NonNull
  public final TextView tvbf2;

  @NonNull
  public final TextView tvcata1;

  @NonNull
  public final TextView tvcata2;

  @NonNull
  public final TextView tvcata3;

  @NonNull
  public final TextView tvjx1;

  @NonNull
  public final TextView tvjx2;

  @NonNull
  public final TextView tvsdjx1;

  @NonNull
  public final TextView tvsdjx2;

  @NonNull
  public final TextView tvsdjx3;

  @NonNull
  public final TextView tvsdjx4;

  @NonNull
  public final TextView tvxz1;

  @NonNull
  public final TextView tvxz2;

  @NonNull
  public final TextView tvxz3;

  @NonNull
  public final TextView tvyw;

  /**
   * Private, so instances come only from bind, either called directly or through inflate, and bind
   * has already checked every argument for null. Each argument is stored unchanged in the field of
   * the same name. Many arguments share a type, so a swapped order in the call from bind would
   * still compile; keep the parameter order aligned with that call.
   */
  private ActivityNewerCourseBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout contentView,
      @NonNull ImageView ivbf1, @NonNull ImageView ivbf2, @NonNull ImageView ivjx,
      @NonNull ImageView ivsdjx1, @NonNull ImageView ivsdjx2, @NonNull ImageView ivsdjx3,
      @NonNull ImageView ivsdjx4, @NonNull ImageView ivsdjx5,
      @NonNull ConstraintLayout topView, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6,
      @NonNull TextView tvFunction, @NonNull TextView tvbf1, @NonNull TextView tvbf2,
      @NonNull TextView tvcata1, @NonNull TextView tvcata2, @NonNull TextView tvcata3,
      @NonNull TextView tvjx1, @NonNull TextView tvjx2, @NonNull TextView tvsdjx1,
      @NonNull TextView tvsdjx2, @NonNull TextView tvsdjx3, @NonNull TextView tvsdjx4,
      @NonNull TextView tvxz1, @NonNull TextView tvxz2, @NonNull TextView tvxz3,
      @NonNull TextView tvyw) {
    this.rootView = rootView;
    this.container = container;
    this.contentView = contentView;
    this.ivbf1 = ivbf1;
    this.ivbf2 = ivbf2;
    this.ivjx = ivjx;
    this.ivsdjx1 = ivsdjx1;
    this.ivsdjx2 = ivsdjx2;
    this.ivsdjx3 = ivsdjx3;
    this.ivsdjx4 = ivsdjx4;
    this.ivsdjx5 = ivsdjx5;
    this.topView = topView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tvFunction = tvFunction;
    this.tvbf1 = tvbf1;
    this.tvbf2 = tvbf2;
    this.tvcata1 = tvcata1;
    this.tvcata2 = tvcata2;
    this.tvcata3 = tvcata3;
    this.tvjx1 = tvjx1;
    this.tvjx2 = tvjx2;
    this.tvsdjx1 = tvsdjx1;
    this.tvsdjx2 = tvsdjx2;
    this.tvsdjx3 = tvsdjx3;
    this.tvsdjx4 = tvsdjx4;
    this.tvxz1 = tvxz1;
    this.tvxz2 = tvxz2;
    this.tvxz3 = tvxz3;
    this.tvyw = tvyw;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same object bind received, now typed as NestedScrollView; this is the outermost
    // view to attach or display, not one of the inner ConstraintLayouts.
    return rootView;
  }

  @NonNull
  public static ActivityNewerCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached root with no parent-derived
    // layout params, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewerCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach (third argument false); a non-null parent only
    // supplies layout params for the root. When LayoutInflater attaches the view itself, it
    // returns the parent, so attaching separately below guarantees bind receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.activity_newer_course, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before bind, so if bind throws, the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNewerCourseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives one shared failure path. Each null lookup breaks out with id still
    // holding the failing ID, and only a fully successful pass reaches the return inside the
    // block.
    missingId: {
      // id is assigned before each lookup because the code after the block reads it to name the
      // missing view.
      id = R.id.container;
      // findViewById searches the root and its descendants. The result is cast to the declared
      // type, so a view with this ID but another class throws ClassCastException instead of
      // breaking out.
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.ivbf1;
      ImageView ivbf1 = rootView.findViewById(id);
      if (ivbf1 == null) {
        break missingId;
      }

      id = R.id.ivbf2;
      ImageView ivbf2 = rootView.findViewById(id);
      if (ivbf2 == null) {
        break missingId;
      }

      id = R.id.ivjx;
      ImageView ivjx = rootView.findViewById(id);
      if (ivjx == null) {
        break missingId;
      }

      id = R.id.ivsdjx1;
      ImageView ivsdjx1 = rootView.findViewById(id);
      if (ivsdjx1 == null) {
        break missingId;
      }

      id = R.id.ivsdjx2;
      ImageView ivsdjx2 = rootView.findViewById(id);
      if (ivsdjx2 == null) {
        break missingId;
      }

      id = R.id.ivsdjx3;
      ImageView ivsdjx3 = rootView.findViewById(id);
      if (ivsdjx3 == null) {
        break missingId;
      }

      id = R.id.ivsdjx4;
      ImageView ivsdjx4 = rootView.findViewById(id);
      if (ivsdjx4 == null) {
        break missingId;
      }

      id = R.id.ivsdjx5;
      ImageView ivsdjx5 = rootView.findViewById(id);
      if (ivsdjx5 == null) {
        break missingId;
      }

      id = R.id.topView;
      ConstraintLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so only the first missing view in this sequence is reported;
      // a layout lacking both tv3 and tvyw fails naming tv3.
      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = rootView.findViewById(id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = rootView.findViewById(id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tvFunction;
      TextView tvFunction = rootView.findViewById(id);
      if (tvFunction == null) {
        break missingId;
      }

      id = R.id.tvbf1;
      TextView tvbf1 = rootView.findViewById(id);
      if (tvbf1 == null) {
        break missingId;
      }

      id = R.id.tvbf2;
      TextView tvbf2 = rootView.findViewById(id);
      if (tvbf2 == null) {
        break missingId;
      }

      id = R.id.tvcata1;
      TextView tvcata1 = rootView.findViewById(id);
      if (tvcata1 == null) {
        break missingId;
      }

      id = R.id.tvcata2;
      TextView tvcata2 = rootView.findViewById(id);
      if (tvcata2 == null) {
        break missingId;
      }

      id = R.id.tvcata3;
      TextView tvcata3 = rootView.findViewById(id);
      if (tvcata3 == null) {
        break missingId;
      }

      id = R.id.tvjx1;
      TextView tvjx1 = rootView.findViewById(id);
      if (tvjx1 == null) {
        break missingId;
      }

      id = R.id.tvjx2;
      TextView tvjx2 = rootView.findViewById(id);
      if (tvjx2 == null) {
        break missingId;
      }

      id = R.id.tvsdjx1;
      TextView tvsdjx1 = rootView.findViewById(id);
      if (tvsdjx1 == null) {
        break missingId;
      }

      id = R.id.tvsdjx2;
      TextView tvsdjx2 = rootView.findViewById(id);
      if (tvsdjx2 == null) {
        break missingId;
      }

      id = R.id.tvsdjx3;
      TextView tvsdjx3 = rootView.findViewById(id);
      if (tvsdjx3 == null) {
        break missingId;
      }

      id = R.id.tvsdjx4;
      TextView tvsdjx4 = rootView.findViewById(id);
      if (tvsdjx4 == null) {
        break missingId;
      }

      id = R.id.tvxz1;
      TextView tvxz1 = rootView.findViewById(id);
      if (tvxz1 == null) {
        break missingId;
      }

      id = R.id.tvxz2;
      TextView tvxz2 = rootView.findViewById(id);
      if (tvxz2 == null) {
        break missingId;
      }

      id = R.id.tvxz3;
      TextView tvxz3 = rootView.findViewById(id);
      if (tvxz3 == null) {
        break missingId;
      }

      id = R.id.tvyw;
      TextView tvyw = rootView.findViewById(id);
      if (tvyw == null) {
        break missingId;
      }

      // The root is cast only after all child checks pass, so a root that is not a
      // NestedScrollView throws ClassCastException here rather than a missing-ID error.
      return new ActivityNewerCourseBinding((NestedScrollView) rootView, container, contentView,
          ivbf1, ivbf2, ivjx, ivsdjx1, ivsdjx2, ivsdjx3, ivsdjx4, ivsdjx5, topView, tv1, tv2, tv3,
          tv4, tv5, tv6, tvFunction, tvbf1, tvbf2, tvcata1, tvcata2, tvcata3, tvjx1, tvjx2, tvsdjx1,
          tvsdjx2, tvsdjx3, tvsdjx4, tvxz1, tvxz2, tvxz3, tvyw);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry form; a missing tvFunction gives a name ending in :id/tvFunction.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries that name, so the failure surfaces at bind time rather than
    // at a later use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
