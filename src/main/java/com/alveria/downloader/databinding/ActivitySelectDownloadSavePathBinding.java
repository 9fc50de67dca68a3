/*
 * Binds the save-path screen layout, R.layout.activity_select_download_save_path, to an object
 * holding its folder tree and two text views. inflate builds the tree and passes it to bind, which
 * looks up each child by id in order and throws a NullPointerException naming the first one that
 * is absent. Only a fully found set reaches the private constructor, so returned fields are never
 * null.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;
import com.alveria.downloader.widgets.FolderTreeView;

public final class ActivitySelectDownloadSavePathBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The app's FolderTreeView; a view of another class under this id fails the assignment with
   * ClassCastException.
   */
  @NonNull
  public final FolderTreeView folderView;

  @NonNull
  public final TextView tvCurrentPath;

  @NonNull
  public final TextView tvTip;

  private ActivitySelectDownloadSavePathBinding(@NonNull ConstraintLayout rootView,
      @NonNull FolderTreeView folderView, @NonNull TextView tvCurrentPath, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.folderView = folderView;
    this.tvCurrentPath = tvCurrentPath;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectDownloadSavePathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDownloadSavePathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, using parent only for layout params; attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.activity_select_download_save_path, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDownloadSavePathBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The id is stored before each lookup, so if folderView exists but tvCurrentPath does not,
      // R.id.tvCurrentPath is the id reported.
      id = R.id.folderView;
      FolderTreeView folderView = rootView.findViewById(id);
      if (folderView == null) {
        break missingId;
      }

      id = R.id.tvCurrentPath;
      TextView tvCurrentPath = rootView.findViewById(id);
      if (tvCurrentPath == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // the lookups pass.
      return new ActivitySelectDownloadSavePathBinding((ConstraintLayout) rootView, folderView,
          tvCurrentPath, tvTip);
    }
    // Converts the id to its package:id/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
