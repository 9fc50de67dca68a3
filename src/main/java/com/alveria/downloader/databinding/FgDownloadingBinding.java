/*
 * Binds the fg_downloading layout, a ConstraintLayout root with fifteen required children. They
 * include a list area, a bottom bar with selection and delete actions, a placeholder group and a
 * marquee tip. inflate builds the tree from R.layout.fg_downloading and hands the root to bind.
 * bind resolves each child by ID in a fixed order and constructs the binding only when all are
 * found. Otherwise it throws, naming the first missing ID.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;
import com.alveria.downloader.widgets.view.MarqueeTextView;

public final class FgDownloadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout downloadContainer;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references, so one call
   * can show or hide those views together.
   */
  @NonNull
  public final Group holderGroup;

  /**
   * Typed as plain View, as is line, so any widget may carry these IDs.
   */
  @NonNull
  public final View holderView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The root of fg_downloading is a ConstraintLayout, so this NestedScrollView is one of its
   * descendants. The lookup finds it anywhere in the tree, not only among the root's direct
   * children.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvDelect;

  /**
   * A MarqueeTextView from the app's widgets package. The lookup requires the view with ID tvTip
   * to be that class or a subclass.
   */
  @NonNull
  public final MarqueeTextView tvTip;

  private FgDownloadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout downloadContainer, @NonNull Group holderGroup,
      @NonNull View holderView, @NonNull ImageView iv, @NonNull View line,
      @NonNull LinearLayout llBottom, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull TextView tv, @NonNull TextView tvAllSelect,
      @NonNull TextView tvCancel, @NonNull TextView tvCreate, @NonNull TextView tvDelect,
      @NonNull MarqueeTextView tvTip) {
    this.rootView = rootView;
    this.downloadContainer = downloadContainer;
    this.holderGroup = holderGroup;
    this.holderView = holderView;
    this.iv = iv;
    this.line = line;
    this.llBottom = llBottom;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.tv = tv;
    this.tvAllSelect = tvAllSelect;
    this.tvCancel = tvCancel;
    this.tvCreate = tvCreate;
    this.tvDelect = tvDelect;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params; attaching happens only through the explicit addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fg_downloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgDownloadingBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID so that, after a break, the error names the first missing
    // view. For example, if holderGroup is absent, the message names holderGroup and no later ID
    // is checked.
    int id;
    missingId: {
      id = R.id.downloadContainer;
      LinearLayout downloadContainer = rootView.findViewById(id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.holderGroup;
      // Group is looked up like any other view by its ID.
      Group holderGroup = rootView.findViewById(id);
      if (holderGroup == null) {
        break missingId;
      }

      id = R.id.holderView;
      View holderView = rootView.findViewById(id);
      if (holderView == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // IDs mix styles, such as ll_bottom, tv_all_select, tv_cancel and tv_delect beside tvCreate
      // and tvTip. Each field is the camel-case form of its ID, including tvDelect.
      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_all_select;
      TextView tvAllSelect = rootView.findViewById(id);
      if (tvAllSelect == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCreate;
      TextView tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_delect;
      TextView tvDelect = rootView.findViewById(id);
      if (tvDelect == null) {
        break missingId;
      }

      id = R.id.tvTip;
      // A mismatch between the declared view class and MarqueeTextView throws ClassCastException
      // here rather than reaching the missing-view error.
      MarqueeTextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws.
      return new FgDownloadingBinding((ConstraintLayout) rootView, downloadContainer, holderGroup,
          holderView, iv, line, llBottom, recyclerView, scrollView, tv, tvAllSelect, tvCancel,
          tvCreate, tvDelect, tvTip);
    }
    // Resolves the failed ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
