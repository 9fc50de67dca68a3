/*
 * Collects typed references to the views of the activity_player layout, whose RelativeLayout root
 * holds buttons, seek bars, text views, a NestedScrollView, a RecyclerView and a
 * StandardGSYVideoPlayer. inflate loads R.layout.activity_player and passes the root to bind. bind
 * checks each required child by ID and builds the binding through the private constructor. Unlike
 * the other bindings here, the root is also exposed as a public field, so getRoot and
 * activityDetailPlayer return the same object.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.alveria.downloader.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityDetailPlayer;

  @NonNull
  public final Button btnCastMute;

  @NonNull
  public final Button btnCastPause;

  @NonNull
  public final Button btnCastResume;

  @NonNull
  public final Button btnCastStop;

  @NonNull
  public final TextView ctrlPositionInfo;

  @NonNull
  public final SeekBar ctrlSeekPosition;

  @NonNull
  public final SeekBar ctrlSeekVolume;

  @NonNull
  public final TextView ctrlVolumeInfo;

  @NonNull
  public final StandardGSYVideoPlayer detailPlayer;

  @NonNull
  public final Button localCtrlPickContent;

  @NonNull
  public final TextView localCtrlPickContentText;

  @NonNull
  public final NestedScrollView postDetailNestedScroll;

  @NonNull
  public final RecyclerView rvDlna;

  @NonNull
  public final TextView sousuo;

  /**
   * Only bind calls this. rootView and activityDetailPlayer receive the same object, and
   * same-typed neighbours such as the four buttons would still compile if swapped, so keep the
   * order aligned with the call in bind.
   */
  private ActivityPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityDetailPlayer, @NonNull Button btnCastMute,
      @NonNull Button btnCastPause, @NonNull Button btnCastResume, @NonNull Button btnCastStop,
      @NonNull TextView ctrlPositionInfo, @NonNull SeekBar ctrlSeekPosition,
      @NonNull SeekBar ctrlSeekVolume, @NonNull TextView ctrlVolumeInfo,
      @NonNull StandardGSYVideoPlayer detailPlayer, @NonNull Button localCtrlPickContent,
      @NonNull TextView localCtrlPickContentText, @NonNull NestedScrollView postDetailNestedScroll,
      @NonNull RecyclerView rvDlna, @NonNull TextView sousuo) {
    this.rootView = rootView;
    this.activityDetailPlayer = activityDetailPlayer;
    this.btnCastMute = btnCastMute;
    this.btnCastPause = btnCastPause;
    this.btnCastResume = btnCastResume;
    this.btnCastStop = btnCastStop;
    this.ctrlPositionInfo = ctrlPositionInfo;
    this.ctrlSeekPosition = ctrlSeekPosition;
    this.ctrlSeekVolume = ctrlSeekVolume;
    this.ctrlVolumeInfo = ctrlVolumeInfo;
    this.detailPlayer = detailPlayer;
    this.localCtrlPickContent = localCtrlPickContent;
    this.localCtrlPickContentText = localCtrlPickContentText;
    this.postDetailNestedScroll = postDetailNestedScroll;
    this.rvDlna = rvDlna;
    this.sousuo = sousuo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a non-null parent only shapes the root's layout params. If
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any missing-ID check runs. The root's own ID is never checked.
      RelativeLayout activityDetailPlayer = (RelativeLayout) rootView;

      // Resource IDs are snake_case while fields are camelCase; a missing mute button is reported
      // by a resource name ending in :id/btn_cast_mute.
      id = R.id.btn_cast_mute;
      Button btnCastMute = rootView.findViewById(id);
      if (btnCastMute == null) {
        break missingId;
      }

      id = R.id.btn_cast_pause;
      Button btnCastPause = rootView.findViewById(id);
      if (btnCastPause == null) {
        break missingId;
      }

      id = R.id.btn_cast_resume;
      Button btnCastResume = rootView.findViewById(id);
      if (btnCastResume == null) {
        break missingId;
      }

      id = R.id.btn_cast_stop;
      Button btnCastStop = rootView.findViewById(id);
      if (btnCastStop == null) {
        break missingId;
      }

      id = R.id.ctrl_position_info;
      TextView ctrlPositionInfo = rootView.findViewById(id);
      if (ctrlPositionInfo == null) {
        break missingId;
      }

      id = R.id.ctrl_seek_position;
      SeekBar ctrlSeekPosition = rootView.findViewById(id);
      if (ctrlSeekPosition == null) {
        break missingId;
      }

      id = R.id.ctrl_seek_volume;
      SeekBar ctrlSeekVolume = rootView.findViewById(id);
      if (ctrlSeekVolume == null) {
        break missingId;
      }

      id = R.id.ctrl_volume_info;
      TextView ctrlVolumeInfo = rootView.findViewById(id);
      if (ctrlVolumeInfo == null) {
        break missingId;
      }

      id = R.id.detail_player;
      StandardGSYVideoPlayer detailPlayer = rootView.findViewById(id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.local_ctrl_pick_content;
      Button localCtrlPickContent = rootView.findViewById(id);
      if (localCtrlPickContent == null) {
        break missingId;
      }

      id = R.id.local_ctrl_pick_content_text;
      TextView localCtrlPickContentText = rootView.findViewById(id);
      if (localCtrlPickContentText == null) {
        break missingId;
      }

      id = R.id.post_detail_nested_scroll;
      NestedScrollView postDetailNestedScroll = rootView.findViewById(id);
      if (postDetailNestedScroll == null) {
        break missingId;
      }

      id = R.id.rv_dlna;
      RecyclerView rvDlna = rootView.findViewById(id);
      if (rvDlna == null) {
        break missingId;
      }

      id = R.id.sousuo;
      TextView sousuo = rootView.findViewById(id);
      if (sousuo == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail here, because the same cast already succeeded at
      // the top of the block.
      return new ActivityPlayerBinding((RelativeLayout) rootView, activityDetailPlayer, btnCastMute,
          btnCastPause, btnCastResume, btnCastStop, ctrlPositionInfo, ctrlSeekPosition,
          ctrlSeekVolume, ctrlVolumeInfo, detailPlayer, localCtrlPickContent,
          localCtrlPickContentText, postDetailNestedScroll, rvDlna, sousuo);
    }
    // Only a break reaches here, with id naming the first view in lookup order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
