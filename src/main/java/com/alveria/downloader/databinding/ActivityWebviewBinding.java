/*
 * Binds the activity_webview layout, a ConstraintLayout root with sixteen required children. These
 * include an address EditText, bottom menu controls, a MyVideoPlayer, a container for web content
 * and a top bar for video. inflate creates the tree from R.layout.activity_webview and passes the
 * root to bind. bind looks up every child by ID in order and builds the binding only if none is
 * missing. On a gap it throws with the name of the first absent ID. The fields are final, so the
 * view references stay the same for the life of the binding.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;
import com.alveria.downloader.widgets.MyVideoPlayer;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout botMenuLayout;

  @NonNull
  public final EditText etInput;

  /**
   * Typed as plain View, so the layout may use any widget for this ID without changing this class.
   * The same holds for line.
   */
  @NonNull
  public final View holderView;

  /**
   * Despite the iv prefix, ivBack, ivDownload, ivForward, ivMore and ivTorrent are FrameLayout
   * containers. ImageView methods are not available on them, and the layout must declare them as
   * FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout ivBack;

  @NonNull
  public final ImageView ivClosePlayer;

  @NonNull
  public final FrameLayout ivDownload;

  @NonNull
  public final FrameLayout ivForward;

  @NonNull
  public final FrameLayout ivMore;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final FrameLayout ivTorrent;

  @NonNull
  public final ImageView ivTv;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvClose;

  /**
   * Shares the field name and ID videoPlayer with ActivityVideoPlayBinding, but here it is found
   * within the activity_webview tree.
   */
  @NonNull
  public final MyVideoPlayer videoPlayer;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final RelativeLayout webTopLayoutVideo;

  private ActivityWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout botMenuLayout, @NonNull EditText etInput, @NonNull View holderView,
      @NonNull FrameLayout ivBack, @NonNull ImageView ivClosePlayer,
      @NonNull FrameLayout ivDownload, @NonNull FrameLayout ivForward,
      @NonNull FrameLayout ivMore, @NonNull ImageView ivRefresh,
      @NonNull FrameLayout ivTorrent, @NonNull ImageView ivTv, @NonNull View line,
      @NonNull TextView tvClose, @NonNull MyVideoPlayer videoPlayer,
      @NonNull FrameLayout webContainer, @NonNull RelativeLayout webTopLayoutVideo) {
    this.rootView = rootView;
    this.botMenuLayout = botMenuLayout;
    this.etInput = etInput;
    this.holderView = holderView;
    this.ivBack = ivBack;
    this.ivClosePlayer = ivClosePlayer;
    this.ivDownload = ivDownload;
    this.ivForward = ivForward;
    this.ivMore = ivMore;
    this.ivRefresh = ivRefresh;
    this.ivTorrent = ivTorrent;
    this.ivTv = ivTv;
    this.line = line;
    this.tvClose = tvClose;
    this.videoPlayer = videoPlayer;
    this.webContainer = webContainer;
    this.webTopLayoutVideo = webTopLayoutVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done separately below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error after a break points at the first missing view,
    // for example etInput when botMenuLayout exists but etInput does not.
    int id;
    missingId: {
      id = R.id.botMenuLayout;
      LinearLayout botMenuLayout = rootView.findViewById(id);
      if (botMenuLayout == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.holderView;
      View holderView = rootView.findViewById(id);
      if (holderView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      // Looked up as FrameLayout; if the layout declared an ImageView under ivBack, this
      // assignment throws ClassCastException rather than breaking out.
      FrameLayout ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClosePlayer;
      ImageView ivClosePlayer = rootView.findViewById(id);
      if (ivClosePlayer == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      FrameLayout ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivForward;
      FrameLayout ivForward = rootView.findViewById(id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.ivMore;
      FrameLayout ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ivTorrent;
      FrameLayout ivTorrent = rootView.findViewById(id);
      if (ivTorrent == null) {
        break missingId;
      }

      id = R.id.ivTv;
      ImageView ivTv = rootView.findViewById(id);
      if (ivTv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      MyVideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.webContainer;
      FrameLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      // The last of the sixteen lookups. Its ID is snake case while the field is
      // webTopLayoutVideo.
      id = R.id.web_top_layout_video;
      RelativeLayout webTopLayoutVideo = rootView.findViewById(id);
      if (webTopLayoutVideo == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups return non-null. The root cast then requires a
      // ConstraintLayout.
      return new ActivityWebviewBinding((ConstraintLayout) rootView, botMenuLayout, etInput,
          holderView, ivBack, ivClosePlayer, ivDownload, ivForward, ivMore, ivRefresh, ivTorrent,
          ivTv, line, tvClose, videoPlayer, webContainer, webTopLayoutVideo);
    }
    // Resolves the recorded ID to its full resource name to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
