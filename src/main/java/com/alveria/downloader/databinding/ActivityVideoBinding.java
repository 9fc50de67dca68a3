/*
 * Binds the activity_video layout, a LinearLayout root holding one required X5WebView. inflate
 * builds the tree and hands it to bind, which returns the binding or throws if that view is
 * absent.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;
import com.alveria.downloader.widgets.X5WebView;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final X5WebView x5Webview;

  private ActivityVideoBinding(@NonNull LinearLayout rootView, @NonNull X5WebView x5Webview) {
    this.rootView = rootView;
    this.x5Webview = x5Webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for its layout params but attaches only when asked, so the root
    // is never added twice.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, a failure here always names x5_webview. Note that the ID is snake
      // case while the field is x5Webview.
      id = R.id.x5_webview;
      X5WebView x5Webview = rootView.findViewById(id);
      if (x5Webview == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityVideoBinding((LinearLayout) rootView, x5Webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
