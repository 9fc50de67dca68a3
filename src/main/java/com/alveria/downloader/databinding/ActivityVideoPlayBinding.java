/*
 * Binds the activity_video_play layout, whose root is a ConstraintLayout, exposing eight required
 * children: an ad area, three image controls, a RecyclerView, a title TextView and a
 * MyVideoPlayer. inflate builds the tree from R.layout.activity_video_play and passes the root to
 * bind. bind checks each child by ID in a fixed order and builds the binding only when all are
 * present. The ID of the first missing child goes into the thrown message.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;
import com.alveria.downloader.widgets.MyVideoPlayer;

public final class ActivityVideoPlayBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to ConstraintLayout. getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivTp;

  @NonNull
  public final RecyclerView rvGg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MyVideoPlayer videoPlayer;

  private ActivityVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView adImage, @NonNull ImageView ivBack,
      @NonNull ImageView ivMenu, @NonNull ImageView ivTp, @NonNull RecyclerView rvGg,
      @NonNull TextView tvTitle, @NonNull MyVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adImage = adImage;
    this.ivBack = ivBack;
    this.ivMenu = ivMenu;
    this.ivTp = ivTp;
    this.rvGg = rvGg;
    this.tvTitle = tvTitle;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root layout params that fit it. Adding to the parent is left to
    // the explicit addView step, and only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after any break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      // Layout IDs mix naming styles, such as ad_image and rv_gg beside adContainer. Each field
      // keeps the camel-case form of its ID, so renaming an ID in the layout changes both this
      // lookup and the field name.
      id = R.id.ad_image;
      ImageView adImage = rootView.findViewById(id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivTp;
      ImageView ivTp = rootView.findViewById(id);
      if (ivTp == null) {
        break missingId;
      }

      id = R.id.rv_gg;
      RecyclerView rvGg = rootView.findViewById(id);
      if (rvGg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      // The lookup is typed MyVideoPlayer, so the view with this ID must be that class or a
      // subclass. Otherwise the assignment throws ClassCastException.
      MyVideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new ActivityVideoPlayBinding((ConstraintLayout) rootView, adContainer, adImage, ivBack,
          ivMenu, ivTp, rvGg, tvTitle, videoPlayer);
    }
    // Resolves the failed ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
