/*
 * Abstract binding for the drawer feed layout. It exposes the content frame, the included
 * personal-center binding, the drawer and two image views, and declares setters for a
 * DrawerFeedFragment and an ObservableUserInfo. The static inflate methods create the concrete
 * binding for R.layout.fragment_drawer_feed through DataBindingUtil, using the default component
 * unless one is passed in.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.draretix.video.R;
import com.draretix.video.feed.DrawerFeedFragment;
import com.draretix.video.login.bean.ObservableUserInfo;

public abstract class FragmentDrawerFeedBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentFeed;

  /**
   * A nested binding for the included personal-center layout. The constructor registers it as
   * contained in this binding.
   */
  @NonNull
  public final ContentPersonalCenterBinding contentPersonalCenter;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView uploadButton;

  @Bindable
  protected DrawerFeedFragment drawerFragment;

  /**
   * Supplies the avatar thumbnail that the subclass observes and loads into avatarImage.
   */
  @Bindable
  protected ObservableUserInfo userInfo;

  /**
   * _localFieldCount is the number of observable slots the subclass registers.
   */
  protected FragmentDrawerFeedBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentFeed, ContentPersonalCenterBinding contentPersonalCenter,
      DrawerLayout drawerLayout, ImageView avatarImage, ImageView uploadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFeed = contentFeed;
    this.contentPersonalCenter = contentPersonalCenter;
    setContainedBinding(this.contentPersonalCenter);
    this.drawerLayout = drawerLayout;
    this.avatarImage = avatarImage;
    this.uploadButton = uploadButton;
  }

  public abstract void setDrawerFragment(@Nullable DrawerFeedFragment drawerFragment);

  @NonNull
  public static FragmentDrawerFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDrawerFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil inflates the layout and returns the generated binding for it, which this
    // cast narrows to this abstract type.
    return (FragmentDrawerFeedBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_drawer_feed, root, attachToRoot, component);
  }

  public abstract void setUserInfo(@Nullable ObservableUserInfo userInfo);
}
