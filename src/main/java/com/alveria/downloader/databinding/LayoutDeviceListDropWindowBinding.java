/*
 * Holds typed references to the views of the device list drop window layout, whose root must be a
 * FrameLayout. A caller either inflates the layout through an inflate overload, which hands the
 * new root to bind, or passes an existing root straight to bind. bind looks up nine children by id
 * in a fixed order and throws on the first one missing, so an instance only exists when every
 * field is non-null.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class LayoutDeviceListDropWindowBinding implements ViewBinding {
  /**
   * Returned by getRoot and kept private, while the child views below are public final so callers
   * use them directly.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout deviceContentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRefreshDevice;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private LayoutDeviceListDropWindowBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout deviceContentLayout, @NonNull ImageView ivClose,
      @NonNull ImageView ivRefreshDevice, @NonNull View line, @NonNull LinearLayout loadingLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvLoading, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.deviceContentLayout = deviceContentLayout;
    this.ivClose = ivClose;
    this.ivRefreshDevice = ivRefreshDevice;
    this.line = line;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.tvLoading = tvLoading;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceListDropWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached;
    // the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceListDropWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so the inflater only takes layout params from parent;
    // attaching happens below, and a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_device_list_drop_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceListDropWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If deviceContentLayout is found but ivClose is not, id still holds R.id.ivClose at the
    // break, so the message names ivClose and the later views are never looked up.
    missingId: {
      id = R.id.deviceContentLayout;
      ConstraintLayout deviceContentLayout = rootView.findViewById(id);
      if (deviceContentLayout == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivRefreshDevice;
      ImageView ivRefreshDevice = rootView.findViewById(id);
      if (ivRefreshDevice == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a FrameLayout, even when
      // all nine children were found.
      return new LayoutDeviceListDropWindowBinding((FrameLayout) rootView, deviceContentLayout,
          ivClose, ivRefreshDevice, line, loadingLayout, recyclerView, tvLoading, tvTip, tvTitle);
    }
    // Turns the numeric id into its full resource name so the error names the view rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
