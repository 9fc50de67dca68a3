/*
 * Looks up the sixteen child views of the fg_webview layout once and keeps them as final fields,
 * so callers reach them without repeated findViewById calls. Both inflate overloads create the
 * view tree and hand it to bind. Because the constructor is private, bind is the only path that
 * builds an instance. bind checks each required view in a fixed order and fails fast with the
 * resource name of the first one absent, so a returned binding never holds a null view. The root
 * must also be a ConstraintLayout for the cast in bind to succeed.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;
import com.alveria.downloader.widgets.MyVideoPlayer;

public final class FgWebviewBinding implements ViewBinding {
  /**
   * Kept private and apart from the public child fields, and exposed only through getRoot. It is
   * typed as ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout botMenuLayout;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final View holderView;

  @NonNull
  public final FrameLayout ivBack;

  @NonNull
  public final ImageView ivClosePlayer;

  @NonNull
  public final FrameLayout ivDownload;

  @NonNull
  public final FrameLayout ivForward;

  @NonNull
  public final ImageView ivHome;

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
  public final MyVideoPlayer videoPlayer;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final RelativeLayout webTopLayoutVideo;

  /**
   * Private, so instances come only from bind after every argument has been checked non-null; it
   * stores references and does no lookups of its own.
   */
  private FgWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout botMenuLayout,
      @NonNull EditText etInput, @NonNull View holderView, @NonNull FrameLayout ivBack,
      @NonNull ImageView ivClosePlayer, @NonNull FrameLayout ivDownload,
      @NonNull FrameLayout ivForward, @NonNull ImageView ivHome, @NonNull FrameLayout ivMore,
      @NonNull ImageView ivRefresh, @NonNull FrameLayout ivTorrent, @NonNull ImageView ivTv,
      @NonNull View line, @NonNull MyVideoPlayer videoPlayer, @NonNull FrameLayout webContainer,
      @NonNull RelativeLayout webTopLayoutVideo) {
    this.rootView = rootView;
    this.botMenuLayout = botMenuLayout;
    this.etInput = etInput;
    this.holderView = holderView;
    this.ivBack = ivBack;
    this.ivClosePlayer = ivClosePlayer;
    this.ivDownload = ivDownload;
    this.ivForward = ivForward;
    this.ivHome = ivHome;
    this.ivMore = ivMore;
    this.ivRefresh = ivRefresh;
    this.ivTorrent = ivTorrent;
    this.ivTv = ivTv;
    this.line = line;
    this.videoPlayer = videoPlayer;
    this.webContainer = webContainer;
    this.webTopLayoutVideo = webTopLayoutVideo;
  }

  /**
   * Returns the same root view that was passed to bind or created by inflate. The ConstraintLayout
   * return type spares callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout attributes on the root that need a
   * parent's LayoutParams are not applied. The caller must add getRoot to a container itself.
   */
  @NonNull
  public static FgWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build LayoutParams from the root's layout attributes.
    // Attaching is always false here, so the returned view is the inflated layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.fg_webview, parent, false);
    // Attaching is done here by hand instead; when attachToParent is true, parent is dereferenced
    // without a check and so must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains the required ids, including a root inflated
   * elsewhere, since findViewById searches the root and all its descendants.
   */
  @NonNull
  public static FgWebviewBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each failed lookup breaks out with id still holding the resource id
    // just tried. The code after the block therefore knows which view was missing without a
    // separate flag.
    missingId: {
      // id is set before each lookup so that it names the current view if that lookup fails. For
      // example, if both etInput and line are absent, the block exits at etInput and only that
      // name is reported.
      id = R.id.botMenuLayout;
      LinearLayout botMenuLayout = rootView.findViewById(R.id.botMenuLayout);
      if (botMenuLayout == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = rootView.findViewById(R.id.etInput);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.holderView;
      View holderView = rootView.findViewById(R.id.holderView);
      if (holderView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      FrameLayout ivBack = rootView.findViewById(R.id.ivBack);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClosePlayer;
      ImageView ivClosePlayer = rootView.findViewById(R.id.ivClosePlayer);
      if (ivClosePlayer == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      FrameLayout ivDownload = rootView.findViewById(R.id.ivDownload);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivForward;
      FrameLayout ivForward = rootView.findViewById(R.id.ivForward);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = rootView.findViewById(R.id.ivHome);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivMore;
      FrameLayout ivMore = rootView.findViewById(R.id.ivMore);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = rootView.findViewById(R.id.ivRefresh);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ivTorrent;
      FrameLayout ivTorrent = rootView.findViewById(R.id.ivTorrent);
      if (ivTorrent == null) {
        break missingId;
      }

      id = R.id.ivTv;
      ImageView ivTv = rootView.findViewById(R.id.ivTv);
      if (ivTv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      MyVideoPlayer videoPlayer = rootView.findViewById(R.id.videoPlayer);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.webContainer;
      FrameLayout webContainer = rootView.findViewById(R.id.webContainer);
      if (webContainer == null) {
        break missingId;
      }

      // The lookup uses the layout id web_top_layout_video, whose underscore spelling differs from
      // the field name webTopLayoutVideo; search the layout for the underscore form.
      id = R.id.web_top_layout_video;
      RelativeLayout webTopLayoutVideo = rootView.findViewById(R.id.web_top_layout_video);
      if (webTopLayoutVideo == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast still throws ClassCastException
      // if the root is not a ConstraintLayout, even though every child was found.
      return new FgWebviewBinding((ConstraintLayout) rootView, botMenuLayout, etInput, holderView,
          ivBack, ivClosePlayer, ivDownload, ivForward, ivHome, ivMore, ivRefresh, ivTorrent, ivTv,
          line, videoPlayer, webContainer, webTopLayoutVideo);
    }
    // getResourceName turns the numeric id into a full name of the form package:id/entry, for
    // example ending in id/etInput, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
