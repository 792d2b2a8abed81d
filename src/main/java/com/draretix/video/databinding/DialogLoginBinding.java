/*
 * Holds final references to the fifteen views of the login dialog layout, which a subclass
 * supplies once through the protected constructor. There are no bindable variables, so callers
 * reach the views only through these fields.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.common.SpannableTextView;

/**
 * 登录对话框
 */
public abstract class DialogLoginBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox privacyAgreeCheck;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EditText loginCodeInput;

  @NonNull
  public final EditText loginPhoneInput;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView weChatImage;

  @NonNull
  public final ImageView xiaomiImage;

  @NonNull
  public final View dialogLine;

  @NonNull
  public final LinearLayout loginCodeLayout;

  @NonNull
  public final TextView protocolTitleText;

  @NonNull
  public final TextView loginTitleText;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView countdownText;

  /**
   * Both SpannableTextView fields use the project's own text view type, so the layout must declare
   * that class at these ids or the subclass's cast fails.
   */
  @NonNull
  public final SpannableTextView protocolMiddleText;

  @NonNull
  public final SpannableTextView protocolUnderText;

  /**
   * Arguments are positional, and the subclass passes its bindings array entries in exactly this
   * order. Reordering the parameters either fails a cast at construction or, for two parameters of
   * the same type such as loginCodeInput and loginPhoneInput, silently swaps the views.
   */
  protected DialogLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      CheckBox privacyAgreeCheck, ConstraintLayout rootLayout, EditText loginCodeInput,
      EditText loginPhoneInput, ImageView logoImage, ImageView weChatImage, ImageView xiaomiImage,
      View dialogLine, LinearLayout loginCodeLayout, TextView protocolTitleText,
      TextView loginTitleText, Button loginButton, TextView countdownText,
      SpannableTextView protocolMiddleText, SpannableTextView protocolUnderText) {
    // localFieldCount sizes the parent's table of observed fields, and DialogLoginBindingImpl
    // passes 0 because it observes none.
    super(bindingComponent, root, localFieldCount);
    this.privacyAgreeCheck = privacyAgreeCheck;
    this.rootLayout = rootLayout;
    this.loginCodeInput = loginCodeInput;
    this.loginPhoneInput = loginPhoneInput;
    this.logoImage = logoImage;
    this.weChatImage = weChatImage;
    this.xiaomiImage = xiaomiImage;
    this.dialogLine = dialogLine;
    this.loginCodeLayout = loginCodeLayout;
    this.protocolTitleText = protocolTitleText;
    this.loginTitleText = loginTitleText;
    this.loginButton = loginButton;
    this.countdownText = countdownText;
    this.protocolMiddleText = protocolMiddleText;
    this.protocolUnderText = protocolUnderText;
  }

}
