/*
 * Wraps the fg_mine layout, whose root is a FrameLayout, and exposes an avatar image, fifteen
 * LinearLayout rows and four text views as typed final fields. The two inflate overloads inflate
 * the layout without attaching it, optionally add it to a parent, and then hand the root to bind.
 * bind resolves every child by id in a fixed order and builds the holder only once all twenty are
 * found. If any lookup returns null it throws at once, naming that id and skipping the rest. A
 * caller must therefore keep every listed id present in the layout, or binding fails before any
 * field can be read.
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
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class FgMineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutClearCache;

  @NonNull
  public final LinearLayout layoutCommonQuestions;

  @NonNull
  public final LinearLayout layoutCourse;

  @NonNull
  public final LinearLayout layoutDownloadPath;

  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final LinearLayout layoutPrivacyPolicy;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final LinearLayout layoutSniffer;

  @NonNull
  public final LinearLayout layoutTp;

  @NonNull
  public final LinearLayout layoutUpdate;

  @NonNull
  public final LinearLayout layoutUserAgreement;

  @NonNull
  public final LinearLayout layoutlogin;

  @NonNull
  public final LinearLayout layoutpath;

  @NonNull
  public final LinearLayout layoutvip;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVip;

  /**
   * Private, so instances come only from bind; the arguments are positional and fifteen of them
   * share the LinearLayout type, so swapping two in the call below still compiles but silently
   * crosses the fields.
   */
  private FgMineBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout layoutClearCache, @NonNull LinearLayout layoutCommonQuestions,
      @NonNull LinearLayout layoutCourse, @NonNull LinearLayout layoutDownloadPath,
      @NonNull LinearLayout layoutFeedback, @NonNull LinearLayout layoutPrivacyPolicy,
      @NonNull LinearLayout layoutShare, @NonNull LinearLayout layoutSniffer,
      @NonNull LinearLayout layoutTp, @NonNull LinearLayout layoutUpdate,
      @NonNull LinearLayout layoutUserAgreement, @NonNull LinearLayout layoutlogin,
      @NonNull LinearLayout layoutpath, @NonNull LinearLayout layoutvip, @NonNull TextView tvDes,
      @NonNull TextView tvName, @NonNull TextView tvVersion, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutClearCache = layoutClearCache;
    this.layoutCommonQuestions = layoutCommonQuestions;
    this.layoutCourse = layoutCourse;
    this.layoutDownloadPath = layoutDownloadPath;
    this.layoutFeedback = layoutFeedback;
    this.layoutPrivacyPolicy = layoutPrivacyPolicy;
    this.layoutShare = layoutShare;
    this.layoutSniffer = layoutSniffer;
    this.layoutTp = layoutTp;
    this.layoutUpdate = layoutUpdate;
    this.layoutUserAgreement = layoutUserAgreement;
    this.layoutlogin = layoutlogin;
    this.layoutpath = layoutpath;
    this.layoutvip = layoutvip;
    this.tvDes = tvDes;
    this.tvName = tvName;
    this.tvVersion = tvVersion;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive the root's layout params from, so
    // whoever adds the returned root must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False is passed here even when attachToParent is true, because an attaching inflate returns
    // the parent instead of the fg_mine root, and bind must receive the root.
    View root = inflater.inflate(R.layout.fg_mine, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise addView is called on
      // null and throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgMineBinding bind(@NonNull View rootView) {
    int id;
    // Each check that fails breaks out of this labeled block with id left at the id that failed,
    // which the code after the block turns into the error message.
    missingId: {
      id = R.id.ivAvatar;
      // findViewById searches rootView and its descendants; if an id occurs more than once, it
      // returns whichever match it reaches first.
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layoutClearCache;
      LinearLayout layoutClearCache = rootView.findViewById(id);
      if (layoutClearCache == null) {
        break missingId;
      }

      id = R.id.layoutCommonQuestions;
      LinearLayout layoutCommonQuestions = rootView.findViewById(id);
      if (layoutCommonQuestions == null) {
        break missingId;
      }

      id = R.id.layoutCourse;
      LinearLayout layoutCourse = rootView.findViewById(id);
      if (layoutCourse == null) {
        break missingId;
      }

      id = R.id.layoutDownloadPath;
      LinearLayout layoutDownloadPath = rootView.findViewById(id);
      if (layoutDownloadPath == null) {
        break missingId;
      }

      id = R.id.layoutFeedback;
      LinearLayout layoutFeedback = rootView.findViewById(id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = R.id.layoutPrivacyPolicy;
      LinearLayout layoutPrivacyPolicy = rootView.findViewById(id);
      if (layoutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.layoutShare;
      LinearLayout layoutShare = rootView.findViewById(id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.layoutSniffer;
      LinearLayout layoutSniffer = rootView.findViewById(id);
      if (layoutSniffer == null) {
        break missingId;
      }

      id = R.id.layoutTp;
      LinearLayout layoutTp = rootView.findViewById(id);
      if (layoutTp == null) {
        break missingId;
      }

      id = R.id.layoutUpdate;
      LinearLayout layoutUpdate = rootView.findViewById(id);
      if (layoutUpdate == null) {
        break missingId;
      }

      id = R.id.layoutUserAgreement;
      LinearLayout layoutUserAgreement = rootView.findViewById(id);
      if (layoutUserAgreement == null) {
        break missingId;
      }

      id = R.id.layoutlogin;
      LinearLayout layoutlogin = rootView.findViewById(id);
      if (layoutlogin == null) {
        break missingId;
      }

      id = R.id.layoutpath;
      LinearLayout layoutpath = rootView.findViewById(id);
      if (layoutpath == null) {
        break missingId;
      }

      id = R.id.layoutvip;
      LinearLayout layoutvip = rootView.findViewById(id);
      if (layoutvip == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The field is tvVip but the lookup uses R.id.tv_vip, so the layout must keep that
      // underscored id for this view.
      id = R.id.tv_vip;
      TextView tvVip = rootView.findViewById(id);
      if (tvVip == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all twenty lookups succeed, so a missing child is
      // reported before a root of the wrong type raises ClassCastException.
      return new FgMineBinding((FrameLayout) rootView, ivAvatar, layoutClearCache,
          layoutCommonQuestions, layoutCourse, layoutDownloadPath, layoutFeedback,
          layoutPrivacyPolicy, layoutShare, layoutSniffer, layoutTp, layoutUpdate,
          layoutUserAgreement, layoutlogin, layoutpath, layoutvip, tvDes, tvName, tvVersion, tvVip);
    }
    // For example, if layoutShare were absent, the checks before it pass, id holds
    // R.id.layoutShare, and the exception message names that entry as "<package>:id/layoutShare".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
