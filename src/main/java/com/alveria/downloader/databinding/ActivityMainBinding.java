/*
 * Maps activity_main onto a ConstraintLayout root with three required children: the
 * BottomNavigationView botNavigationView, the ViewPager2 mainViewPager and the NoSlidingViewPager
 * viewPager. The inflate overloads create the view tree and hand its root to bind, which looks the
 * three up in that order and builds the holder only when all exist, otherwise throwing with the
 * first missing name. The fields are public and final, so a holder never changes its views.
 */
package com.alveria.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.alveria.downloader.widgets.NoSlidingViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.alveria.downloader.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView botNavigationView;

  @NonNull
  public final ViewPager2 mainViewPager;

  @NonNull
  public final NoSlidingViewPager viewPager;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavigationView botNavigationView, @NonNull ViewPager2 mainViewPager, @NonNull NoSlidingViewPager viewPager) {
    this.rootView = rootView;
    this.botNavigationView = botNavigationView;
    this.mainViewPager = mainViewPager;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent needs a non-null parent, since the root is added by addView after
    // being inflated detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.botNavigationView;
      BottomNavigationView botNavigationView = rootView.findViewById(id);
      if (botNavigationView == null) {
        break missingId;
      }

      id = R.id.mainViewPager;
      ViewPager2 mainViewPager = rootView.findViewById(id);
      if (mainViewPager == null) {
        break missingId;
      }

      // The lookup result is assigned to the NoSlidingViewPager type, so the view under this id
      // must be that class or a subclass, or the assignment fails with ClassCastException.
      id = R.id.viewPager;
      NoSlidingViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, botNavigationView, mainViewPager, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
