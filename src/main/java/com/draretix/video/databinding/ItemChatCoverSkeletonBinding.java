/*
 * Keeps plain View references to the five placeholder blocks of a loading row. With no variables,
 * nothing is bound, and callers only reach the views.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Placeholder row shown while the chat covers load: plain blocks where the comment, cover, tag and
 * date go.
 */
public abstract class ItemChatCoverSkeletonBinding extends ViewDataBinding {
    @NonNull
    public final View comment;
    @NonNull
    public final View cover;
    @NonNull
    public final View tag;
    @NonNull
    public final View timeDay;
    @NonNull
    public final View timeMonth;

    /**
     * All five are plain Views, so argument order alone decides which field gets which block.
     */
    protected ItemChatCoverSkeletonBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , View comment, View cover, View tag, View timeDay, View timeMonth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.comment = comment;
        this.cover = cover;
        this.tag = tag;
        this.timeDay = timeDay;
        this.timeMonth = timeMonth;
    }
}
