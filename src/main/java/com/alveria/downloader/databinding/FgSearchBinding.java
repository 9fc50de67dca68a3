/*
 * Wraps the fg_search layout and exposes twenty-four of its views as typed final fields: search
 * input, several RecyclerViews, their titles and action texts, two Groups, a scroll view and
 * nested containers. Both inflate overloads inflate the layout unattached, optionally add it to a
 * parent, and pass the root to bind. bind resolves each field's id in declaration order and stops
 * at the first id that is absent. It then throws, naming that id, and never builds a partial
 * holder. After construction every field is final, so the same view objects stay bound for the
 * life of the instance.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;

public final class FgSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group; changing its visibility applies to every view it references, so
   * callers can show or hide a set of views through this one field.
   */
  @NonNull
  public final Group browserHisGroup;

  /**
   * Same type as the root but found by its own id, so it is a separate container inside the tree,
   * distinct from getRoot.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout fgContainer;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView rvHisBrowser;

  @NonNull
  public final RecyclerView rvHisSearch;

  @NonNull
  public final RecyclerView rvHotSearch;

  @NonNull
  public final RecyclerView rvMark;

  @NonNull
  public final RecyclerView rvNavi;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Group searchGroup;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup; only View methods are
   * available through it.
   */
  @NonNull
  public final View searchHolder;

  @NonNull
  public final View searchLayout;

  @NonNull
  public final TextView tvClearAllHis;

  @NonNull
  public final TextView tvEditMark;

  @NonNull
  public final TextView tvHisBrowserTitle;

  @NonNull
  public final TextView tvHisSearchTitle;

  @NonNull
  public final TextView tvHotSearchTitle;

  @NonNull
  public final TextView tvMarkTitle;

  @NonNull
  public final TextView tvMoreBrowserHis;

  @NonNull
  public final TextView tvNaviTitle;

  @NonNull
  public final TextView tvSearch;

  /**
   * Private, so instances come only from bind; the twenty-five arguments are positional and many
   * share a type, so their order here and at the call in bind must stay aligned or fields bind to
   * the wrong views without any compile error.
   */
  private FgSearchBinding(@NonNull ConstraintLayout rootView, @NonNull Group browserHisGroup,
      @NonNull ConstraintLayout contentView, @NonNull EditText etSearch,
      @NonNull FrameLayout fgContainer, @NonNull ImageView ivSearch,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView rvHisBrowser,
      @NonNull RecyclerView rvHisSearch, @NonNull RecyclerView rvHotSearch,
      @NonNull RecyclerView rvMark, @NonNull RecyclerView rvNavi, @NonNull NestedScrollView scrollView,
      @NonNull Group searchGroup, @NonNull View searchHolder, @NonNull View searchLayout,
      @NonNull TextView tvClearAllHis, @NonNull TextView tvEditMark,
      @NonNull TextView tvHisBrowserTitle, @NonNull TextView tvHisSearchTitle,
      @NonNull TextView tvHotSearchTitle, @NonNull TextView tvMarkTitle,
      @NonNull TextView tvMoreBrowserHis, @NonNull TextView tvNaviTitle,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.browserHisGroup = browserHisGroup;
    this.contentView = contentView;
    this.etSearch = etSearch;
    this.fgContainer = fgContainer;
    this.ivSearch = ivSearch;
    this.layout = layout;
    this.rvHisBrowser = rvHisBrowser;
    this.rvHisSearch = rvHisSearch;
    this.rvHotSearch = rvHotSearch;
    this.rvMark = rvMark;
    this.rvNavi = rvNavi;
    this.scrollView = scrollView;
    this.searchGroup = searchGroup;
    this.searchHolder = searchHolder;
    this.searchLayout = searchLayout;
    this.tvClearAllHis = tvClearAllHis;
    this.tvEditMark = tvEditMark;
    this.tvHisBrowserTitle = tvHisBrowserTitle;
    this.tvHisSearchTitle = tvHisSearchTitle;
    this.tvHotSearchTitle = tvHotSearchTitle;
    this.tvMarkTitle = tvMarkTitle;
    this.tvMoreBrowserHis = tvMoreBrowserHis;
    this.tvNaviTitle = tvNaviTitle;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the inflater returns the fg_search root instead of parent;
    // supplying parent still gives that root layout params fitted to the container.
    View root = inflater.inflate(R.layout.fg_search, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, so callers who
      // attach must pass a real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; a null result breaks out with id holding the failing id, and
    // later views are never checked.
    missingId: {
      id = R.id.browserHisGroup;
      // findViewById also returns rootView itself if it carries the id, and otherwise the first
      // matching descendant it reaches.
      Group browserHisGroup = rootView.findViewById(id);
      if (browserHisGroup == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fgContainer;
      FrameLayout fgContainer = rootView.findViewById(id);
      if (fgContainer == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.rvHisBrowser;
      RecyclerView rvHisBrowser = rootView.findViewById(id);
      if (rvHisBrowser == null) {
        break missingId;
      }

      id = R.id.rvHisSearch;
      RecyclerView rvHisSearch = rootView.findViewById(id);
      if (rvHisSearch == null) {
        break missingId;
      }

      id = R.id.rvHotSearch;
      RecyclerView rvHotSearch = rootView.findViewById(id);
      if (rvHotSearch == null) {
        break missingId;
      }

      id = R.id.rvMark;
      RecyclerView rvMark = rootView.findViewById(id);
      if (rvMark == null) {
        break missingId;
      }

      id = R.id.rvNavi;
      RecyclerView rvNavi = rootView.findViewById(id);
      if (rvNavi == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchGroup;
      Group searchGroup = rootView.findViewById(id);
      if (searchGroup == null) {
        break missingId;
      }

      id = R.id.searchHolder;
      // Like searchLayout below, this is looked up as a plain View, so the null check is the only
      // condition the view must meet.
      View searchHolder = rootView.findViewById(id);
      if (searchHolder == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      View searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tvClearAllHis;
      TextView tvClearAllHis = rootView.findViewById(id);
      if (tvClearAllHis == null) {
        break missingId;
      }

      id = R.id.tvEditMark;
      TextView tvEditMark = rootView.findViewById(id);
      if (tvEditMark == null) {
        break missingId;
      }

      id = R.id.tvHisBrowserTitle;
      TextView tvHisBrowserTitle = rootView.findViewById(id);
      if (tvHisBrowserTitle == null) {
        break missingId;
      }

      id = R.id.tvHisSearchTitle;
      TextView tvHisSearchTitle = rootView.findViewById(id);
      if (tvHisSearchTitle == null) {
        break missingId;
      }

      id = R.id.tvHotSearchTitle;
      TextView tvHotSearchTitle = rootView.findViewById(id);
      if (tvHotSearchTitle == null) {
        break missingId;
      }

      id = R.id.tvMarkTitle;
      TextView tvMarkTitle = rootView.findViewById(id);
      if (tvMarkTitle == null) {
        break missingId;
      }

      id = R.id.tvMoreBrowserHis;
      TextView tvMoreBrowserHis = rootView.findViewById(id);
      if (tvMoreBrowserHis == null) {
        break missingId;
      }

      id = R.id.tvNaviTitle;
      TextView tvNaviTitle = rootView.findViewById(id);
      if (tvNaviTitle == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only after all lookups pass, so a missing
      // child is reported before any ClassCastException from a root of another type.
      return new FgSearchBinding((ConstraintLayout) rootView, browserHisGroup, contentView,
          etSearch, fgContainer, ivSearch, layout, rvHisBrowser, rvHisSearch, rvHotSearch, rvMark,
          rvNavi, scrollView, searchGroup, searchHolder, searchLayout, tvClearAllHis, tvEditMark,
          tvHisBrowserTitle, tvHisSearchTitle, tvHotSearchTitle, tvMarkTitle, tvMoreBrowserHis,
          tvNaviTitle, tvSearch);
    }
    // If tvEditMark were absent, the checks through tvClearAllHis pass, id holds R.id.tvEditMark,
    // and the message ends with "<package>:id/tvEditMark" as getResourceName formats it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
