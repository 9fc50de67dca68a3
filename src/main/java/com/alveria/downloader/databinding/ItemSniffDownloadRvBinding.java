/*
 * Maps item_sniff_download_rv onto a LinearLayout root with three TextViews: tvDownload, tvPreview
 * and tvTitle. inflate builds the tree and hands the root to bind, which resolves the three in
 * that order and returns the holder, or throws a NullPointerException naming the first id not
 * found. The fields are public and final, so a holder refers to the same views for its whole life.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class ItemSniffDownloadRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvTitle;

  private ItemSniffDownloadRvBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDownload, @NonNull TextView tvPreview, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDownload = tvDownload;
    this.tvPreview = tvPreview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSniffDownloadRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSniffDownloadRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sniff_download_rv, parent, false);
    if (attachToParent) {
      // Adding here needs a non-null parent; without attachToParent the root is returned
      // unattached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSniffDownloadRvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tvDownload;
      TextView tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = rootView.findViewById(id);
      if (tvPreview == null) {
        break missingId;
      }

      // Reached only after tvDownload and tvPreview were found; if tvTitle is absent, id still
      // holds its value when the throw runs, so the message names tvTitle.
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemSniffDownloadRvBinding((LinearLayout) rootView, tvDownload, tvPreview, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
