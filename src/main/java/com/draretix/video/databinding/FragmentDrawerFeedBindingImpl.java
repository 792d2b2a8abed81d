/*
 * Binds the drawer feed layout so that the avatar image follows the user's thumbnail URL.
 * setUserInfo marks the binding dirty. executeBindings then re-registers an observer on the user's
 * avatar-thumb ObservableField and loads its current value into the avatar view, so later URL
 * changes arrive through onFieldChange and trigger another pass. The included personal-center
 * binding is invalidated and executed with this one, and the drawer fragment is stored without any
 * effect on the views.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.draretix.video.R;
import com.draretix.video.common.ImageBindingAdapters;
import com.draretix.video.feed.DrawerFeedFragment;
import com.draretix.video.login.bean.ObservableUserInfo;

@SuppressWarnings("unchecked")
public class FragmentDrawerFeedBindingImpl extends FragmentDrawerFeedBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are 5 slots: the DrawerLayout root at 0, the avatar at 1, the include at 2, and the
    // content_feed and upload views at 3 and 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] {"content_personal_center"}, new int[] {2}, new int[] {R.layout.content_personal_center});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content_feed, 3);
    sViewsWithIds.put(R.id.upload, 4);
  }

  // Dirty flag
  private   long mDirtyFlags = -1L;

  public FragmentDrawerFeedBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree once and fills the 5-element array that the private
    // constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  @SuppressWarnings("unchecked")
  private FragmentDrawerFeedBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observable slots: slot 0 is the avatar-thumb field registered during executeBindings,
    // and slot 1 is the include.
    super(bindingComponent, root, 2
        , (FrameLayout) bindings[3]
        , (ContentPersonalCenterBinding) bindings[2]
        , (DrawerLayout) bindings[0]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
    );
    this.drawerLayout.setTag(null);
    this.avatarImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Leaves only bit 0x10, which mask 0x19 includes, so the avatar is reloaded on the next
        // pass.
        mDirtyFlags = 0x10L;
    }
    contentPersonalCenter.invalidateAll();
    requestRebind();
  }

  /**
   * Bit 0x2 is outside mask 0x19. It only keeps the binding pending, and each pass ends by
   * executing the include.
   */
  private boolean onChangeContentPersonalCenter(ContentPersonalCenterBinding contentPersonalCenter, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Bit 0x1 is within mask 0x19, so a new URL in the observed field reloads the avatar.
   */
  private boolean onChangeAvatarUrl(ObservableField<String> avatarUrl, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
          return true;
      }
    }
    if (contentPersonalCenter.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id other than 20 or 1 returns false, and nothing is stored.
    if (20 == variableId) {
      setDrawerFragment((DrawerFeedFragment) variable);
    }
    else if (1 == variableId) {
      setUserInfo((ObservableUserInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDrawerFragment(@Nullable DrawerFeedFragment drawerFragment) {
    // Only stores the fragment. It sets no dirty bit and requests no rebind, because no expression
    // in executeBindings reads it.
    this.drawerFragment = drawerFragment;
  }

  @Override
  public void setUserInfo(@Nullable ObservableUserInfo UserInfo) {
    // The user info object itself is not observed. Bit 0x8 makes the next pass re-read its
    // avatar-thumb field and move the observer to that field.
    this.userInfo = UserInfo;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }



  @Override
  protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAvatarUrl((ObservableField<String>) observable, fieldId);
      case 1 :
        return onChangeContentPersonalCenter((ContentPersonalCenterBinding) observable, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field declaration
    ObservableUserInfo UserInfo = this.userInfo;
    // numerical variable value definition
    String avatarImageEavatarThumbAndroidDatabindingInverseBindingAdapterRetrieveStringValueUserInfoGetAvatarThumbJavaLangString = null;
    // boolean variable value definition
    boolean dynamic_flag_0 = (dirtyFlags & 0x19L) != 0;
    // reference definition
    ObservableField<String> userInfoGetAvatarThumb = null;
    {
      if (dynamic_flag_0) {
        // sub expression
        if (UserInfo != null) {
          userInfoGetAvatarThumb = UserInfo.getAvatarThumb();
        }
        // Registers slot 0 again on every recompute, so replacing the user info moves observation
        // to the new field. With no user info, null is registered and the old field is released.
        updateRegistration(0, userInfoGetAvatarThumb);
        if (userInfoGetAvatarThumb != null) {
          // A missing field leaves the URL null, and null is passed to the avatar loader.
          avatarImageEavatarThumbAndroidDatabindingInverseBindingAdapterRetrieveStringValueUserInfoGetAvatarThumbJavaLangString = userInfoGetAvatarThumb.get();
        }
      }
    }
    if (dynamic_flag_0) {
      ImageBindingAdapters.loadUserAvatar(this.avatarImage, avatarImageEavatarThumbAndroidDatabindingInverseBindingAdapterRetrieveStringValueUserInfoGetAvatarThumbJavaLangString);
    }
    // The personal-center include is executed after the avatar, once per pass.
    executeBindingsOn(contentPersonalCenter);
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): UserInfo.getAvatarThumb()
      flag 1 (0x2L): contentPersonalCenter
      flag 3 (0x8L): UserInfo
      flag 4 (0x10L): invalidate all
  flag mapping end*/
}
