/*
 * Turns taps in the share dialog into calls on a ShareDialogFragment. The constructor collects the
 * root and six views with no id map, clears their tags, and creates one click listener per view
 * with a fixed id. The first executeBindings after invalidateAll attaches those listeners, and
 * each click comes back to _internalCallbackOnClick, which reads the current fragment and calls
 * the matching share, copy, complain or dismiss method. The fragment can be replaced at any time
 * because it is read at click time, not captured by the listeners.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing the Listener lets each view's OnClickListener call back into _internalCallbackOnClick with a
 * fixed id.
 */
public class DialogShareBindingImpl extends DialogShareBinding implements com.draretix.video.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * With no id map, mapBindings locates every view through the layout's binding tags, so all
     * seven slots come from tagged views.
     */
    @Nullable
    private static final SparseIntArray viewIdsMap = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // listeners
    @Nullable
    private final android.view.View.OnClickListener cancelClickListener;
    @Nullable
    private final android.view.View.OnClickListener layoutFiveClickListener;
    @Nullable
    private final android.view.View.OnClickListener layoutFourClickListener;
    @Nullable
    private final android.view.View.OnClickListener qqClickListener;
    @Nullable
    private final android.view.View.OnClickListener weChatTimelineClickListener;
    @Nullable
    private final android.view.View.OnClickListener weChatClickListener;

    /**
     * Bit 0x2 means a full refresh and bit 0x1 means the fragment changed. Starting at -1 sets
     * both.
     */
    private long dirtyFlags = -1L;

    public DialogShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0 and the six clickable views at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdsMap));
    }

    private DialogShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (android.widget.TextView) bindings[6]
              , (android.widget.LinearLayout) bindings[5]
              , (android.widget.LinearLayout) bindings[4]
              , (android.widget.LinearLayout) bindings[3]
              , (android.widget.LinearLayout) bindings[1]
              , (android.widget.LinearLayout) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Each bound view's tag is cleared after lookup, as was done for the root.
        this.cancelText.setTag(null);
        this.layoutFive.setTag(null);
        this.layoutFour.setTag(null);
        this.qqLayout.setTag(null);
        this.weChatLayout.setTag(null);
        this.weChatTimelineLayout.setTag(null);
        setRootTag(root);
        // listeners
        cancelClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 6);
        // Each listener carries the id _internalCallbackOnClick switches on: 6 is cancel, 5 layoutFive, 4
        // layoutFour, 3 qq, 2 weChat timeline and 1 weChat. Changing an id here means changing its
        // case as well.
        layoutFiveClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 5);
        layoutFourClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 4);
        qqClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 3);
        weChatTimelineClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 2);
        weChatClickListener = new com.draretix.video.generated.callback.OnClickListener(this, 1);
        // Sets flag 0x2, so the next executeBindings attaches the six listeners built just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 32 is the binding variable id of the share fragment
        if (32 == variableId) {
            setShareFragment((com.draretix.video.feed.share.ShareDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareFragment(@Nullable com.draretix.video.feed.share.ShareDialogFragment ShareFragment) {
        // Marks bit 0x1 and notifies property 32, the same id setVariable accepts. Example: after
        // construction the flags are 0x2, and the first executeBindings clears them and attaches
        // the listeners. A later setShareFragment makes them 0x1, and the next executeBindings
        // sees 0x1 & 0x2 == 0 and attaches nothing, which is enough because clicks read
        // mShareFragment directly.
        this.mShareFragment = ShareFragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock keeps a concurrent setShareFragment from
        // being lost: its bit lands either before the copy or in the freshly cleared field.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.draretix.video.feed.share.ShareDialogFragment shareFragment = mShareFragment;
        // Listeners are attached only on a full refresh. A fragment change alone (0x1) needs no
        // reattachment, because each listener calls back into this binding.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cancelText.setOnClickListener(cancelClickListener);
            this.layoutFive.setOnClickListener(layoutFiveClickListener);
            this.layoutFour.setOnClickListener(layoutFourClickListener);
            this.qqLayout.setOnClickListener(qqClickListener);
            this.weChatLayout.setOnClickListener(weChatClickListener);
            this.weChatTimelineLayout.setOnClickListener(weChatTimelineClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int __internalId, android.view.View view) {
        switch (__internalId) {
            case 1: {
                // shareFragment != null
                boolean shareFragmentJavaLangObjectNull = false;
                // Reading mShareFragment into a local once means the null check and the call use
                // the same reference, even if setShareFragment runs in between.
                com.draretix.video.feed.share.ShareDialogFragment shareFragment = mShareFragment;
                shareFragmentJavaLangObjectNull = (shareFragment) != (null);
                if (shareFragmentJavaLangObjectNull) {
                    // A tap on weChatLayout (id 1) passes "we_chat" to shareTo. Cases 2 and 3 pass
                    // "we_chat_timeline" and "qq" to the same method.
                    shareFragment.shareTo("we_chat");
                }
                break;
            }
            case 2: {
                // shareFragment != null
                boolean shareFragmentJavaLangObjectNull = false;
                com.draretix.video.feed.share.ShareDialogFragment shareFragment = mShareFragment;
                shareFragmentJavaLangObjectNull = (shareFragment) != (null);
                if (shareFragmentJavaLangObjectNull) {
                    shareFragment.shareTo("we_chat_timeline");
                }
                break;
            }
            case 3: {
                // shareFragment != null
                boolean shareFragmentJavaLangObjectNull = false;
                com.draretix.video.feed.share.ShareDialogFragment shareFragment = mShareFragment;
                shareFragmentJavaLangObjectNull = (shareFragment) != (null);
                if (shareFragmentJavaLangObjectNull) {
                    shareFragment.shareTo("qq");
                }
                break;
            }
            case 4: {
                // shareFragment != null
                boolean shareFragmentJavaLangObjectNull = false;
                com.draretix.video.feed.share.ShareDialogFragment shareFragment = mShareFragment;
                shareFragmentJavaLangObjectNull = (shareFragment) != (null);
                if (shareFragmentJavaLangObjectNull) {
                    // layoutFour (id 4) copies the share URL instead of sharing to a target.
                    shareFragment.copyShareUrl();
                }
                break;
            }
            case 5: {
                // shareFragment != null
                boolean shareFragmentJavaLangObjectNull = false;
                com.draretix.video.feed.share.ShareDialogFragment shareFragment = mShareFragment;
                shareFragmentJavaLangObjectNull = (shareFragment) != (null);
                if (shareFragmentJavaLangObjectNull) {
                    // layoutFive (id 5) calls openComplain on the fragment.
                    shareFragment.openComplain();
                }
                break;
            }
            case 6: {
                // shareFragment != null
                boolean shareFragmentJavaLangObjectNull = false;
                com.draretix.video.feed.share.ShareDialogFragment shareFragment = mShareFragment;
                shareFragmentJavaLangObjectNull = (shareFragment) != (null);
                if (shareFragmentJavaLangObjectNull) {
                    // cancelText (id 6) dismisses the dialog through the fragment, so with no
                    // fragment set, cancel also does nothing.
                    shareFragment.dismissDialog();
                }
                break;
            }
            default:
                break;
        }
    }
}
