/*
 * Holds final references to the agreement dialog's thirteen views, plus one bindable reference to
 * a PrivacyAgreementDialogFragment. A concrete subclass passes the views in once and implements
 * setPrivacyFragment, which is how a fragment is made available to the binding.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.login.ui.PrivacyAgreementDialogFragment;

/**
 * Privacy agreement dialog: title, four content paragraphs, the sentence with the two links, and
 * the cancel and agree buttons split by a vertical line.
 */
public abstract class DialogPrivacyAgreementBinding extends ViewDataBinding {
    @NonNull
    public final TextView linkPrivacy;
    @NonNull
    public final TextView linkUserProtocol;
    @NonNull
    public final TextView privacyCancel;
    @NonNull
    public final TextView privacyContent1;
    @NonNull
    public final TextView privacyContent2;
    @NonNull
    public final TextView privacyContent3;
    @NonNull
    public final TextView privacyContent4;
    @NonNull
    public final TextView privacyLinkPart1;
    @NonNull
    public final TextView privacyLinkPart2;
    @NonNull
    public final TextView privacyOk;
    @NonNull
    public final TextView privacyTitle;
    @NonNull
    public final View viewLine;
    @NonNull
    public final View viewTitleLineVertical;
    @Bindable
    protected PrivacyAgreementDialogFragment mPrivacyFragment;

    /**
     * All thirteen views are stored in parameter order. The eleven TextViews share a type, so an
     * order mistake in a subclass still compiles but wires up the wrong text.
     */
    protected DialogPrivacyAgreementBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView linkPrivacy, TextView linkUserProtocol, TextView privacyCancel
        , TextView privacyContent1, TextView privacyContent2, TextView privacyContent3
        , TextView privacyContent4, TextView privacyLinkPart1, TextView privacyLinkPart2
        , TextView privacyOk, TextView privacyTitle, View viewLine, View viewTitleLineVertical) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkPrivacy = linkPrivacy;
        this.linkUserProtocol = linkUserProtocol;
        this.privacyCancel = privacyCancel;
        this.privacyContent1 = privacyContent1;
        this.privacyContent2 = privacyContent2;
        this.privacyContent3 = privacyContent3;
        this.privacyContent4 = privacyContent4;
        this.privacyLinkPart1 = privacyLinkPart1;
        this.privacyLinkPart2 = privacyLinkPart2;
        this.privacyOk = privacyOk;
        this.privacyTitle = privacyTitle;
        this.viewLine = viewLine;
        this.viewTitleLineVertical = viewTitleLineVertical;
    }

    /**
     * Accepts null, which leaves the binding with no fragment to refer to.
     */
    public abstract void setPrivacyFragment(@Nullable PrivacyAgreementDialogFragment privacyFragment);
}
