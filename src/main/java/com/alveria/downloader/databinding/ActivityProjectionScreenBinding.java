/*
 * Wraps the inflated projection-screen layout in one object whose public final fields point
 * straight at its seventeen named child views. Callers either inflate, which builds the tree from
 * R.layout.activity_projection_screen and hands it to bind, or call bind on a tree they already
 * hold. bind looks up every child by id in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. Only when all are found does it build the instance through the
 * private constructor, so a returned object never has a null field.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dlong.rep.dlroundmenuview.DLRoundMenuView;
import com.alveria.downloader.R;
import com.alveria.downloader.widgets.MyVideoPlayer;
import com.alveria.downloader.widgets.view.MarqueeTextView;

public final class ActivityProjectionScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQuit;

  @NonNull
  public final ImageView ivVol;

  @NonNull
  public final View midLine;

  @NonNull
  public final SeekBar progressSeekbar;

  @NonNull
  public final DLRoundMenuView roundMenuView;

  @NonNull
  public final View signView;

  @NonNull
  public final MarqueeTextView tvDeviceName;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvExDevice;

  @NonNull
  public final TextView tvLocal;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final MarqueeTextView tvTip;

  @NonNull
  public final MarqueeTextView tvVideoTitle;

  /**
   * Typed as the app's MyVideoPlayer, so the view with this id must be that class or a subclass;
   * any other class makes the assignment from findViewById fail with a ClassCastException rather
   * than a null.
   */
  @NonNull
  public final MyVideoPlayer videoPlayer;

  @NonNull
  public final SeekBar volSeekbar;

  private ActivityProjectionScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnLayout, @NonNull ImageView ivBack, @NonNull ImageView ivQuit,
      @NonNull ImageView ivVol, @NonNull View midLine, @NonNull SeekBar progressSeekbar,
      @NonNull DLRoundMenuView roundMenuView, @NonNull View signView,
      @NonNull MarqueeTextView tvDeviceName, @NonNull TextView tvDuration,
      @NonNull TextView tvExDevice, @NonNull TextView tvLocal, @NonNull TextView tvProgress,
      @NonNull MarqueeTextView tvTip, @NonNull MarqueeTextView tvVideoTitle,
      @NonNull MyVideoPlayer videoPlayer, @NonNull SeekBar volSeekbar) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.ivBack = ivBack;
    this.ivQuit = ivQuit;
    this.ivVol = ivVol;
    this.midLine = midLine;
    this.progressSeekbar = progressSeekbar;
    this.roundMenuView = roundMenuView;
    this.signView = signView;
    this.tvDeviceName = tvDeviceName;
    this.tvDuration = tvDuration;
    this.tvExDevice = tvExDevice;
    this.tvLocal = tvLocal;
    this.tvProgress = tvProgress;
    this.tvTip = tvTip;
    this.tvVideoTitle = tvVideoTitle;
    this.videoPlayer = videoPlayer;
    this.volSeekbar = volSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view object passed to bind, so an activity can hand it to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityProjectionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that fit it, but attaching is
    // always left to the explicit addView below, so the view returned here is the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_projection_screen, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityProjectionScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id is written to the shared variable before each lookup, so after a break it names
      // exactly the view that failed; if btnLayout is found but ivBack is not, id holds
      // R.id.ivBack when the block exits.
      id = R.id.btnLayout;
      // findViewById checks the root and then its descendants, so a matching id anywhere in the
      // tree passes.
      ConstraintLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivQuit;
      ImageView ivQuit = rootView.findViewById(id);
      if (ivQuit == null) {
        break missingId;
      }

      id = R.id.ivVol;
      ImageView ivVol = rootView.findViewById(id);
      if (ivVol == null) {
        break missingId;
      }

      id = R.id.midLine;
      View midLine = rootView.findViewById(id);
      if (midLine == null) {
        break missingId;
      }

      id = R.id.progressSeekbar;
      SeekBar progressSeekbar = rootView.findViewById(id);
      if (progressSeekbar == null) {
        break missingId;
      }

      id = R.id.roundMenuView;
      DLRoundMenuView roundMenuView = rootView.findViewById(id);
      if (roundMenuView == null) {
        break missingId;
      }

      id = R.id.signView;
      View signView = rootView.findViewById(id);
      if (signView == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      MarqueeTextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvExDevice;
      TextView tvExDevice = rootView.findViewById(id);
      if (tvExDevice == null) {
        break missingId;
      }

      id = R.id.tvLocal;
      TextView tvLocal = rootView.findViewById(id);
      if (tvLocal == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTip;
      MarqueeTextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvVideoTitle;
      MarqueeTextView tvVideoTitle = rootView.findViewById(id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      MyVideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.volSeekbar;
      SeekBar volSeekbar = rootView.findViewById(id);
      if (volSeekbar == null) {
        break missingId;
      }

      // The root is cast only after all seventeen lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new ActivityProjectionScreenBinding((ConstraintLayout) rootView, btnLayout, ivBack,
          ivQuit, ivVol, midLine, progressSeekbar, roundMenuView, signView, tvDeviceName, tvDuration,
          tvExDevice, tvLocal, tvProgress, tvTip, tvVideoTitle, videoPlayer, volSeekbar);
    }
    // Turns the numeric id into its resource name of the form package:id/entry, so the message
    // shows which view is absent, for example one ending in id/ivBack.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
