/*
 * Holds the web screen's WebView and the title bar's own binding, so the title bar's views are
 * reached through a nested binding rather than as plain views.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * In-app web page: the title bar, hidden until a title is known, over the WebView.
 */
public abstract class ActivityWebViewBinding extends ViewDataBinding {
    @NonNull
    public final TitleBarBinding titleBar;
    @NonNull
    public final WebView webView;

    protected ActivityWebViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TitleBarBinding titleBar
        , WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        // Registers the title bar as a child binding so that its rebind requests pass up to this
        // one.
        setContainedBinding(this.titleBar);
        this.webView = webView;
    }
}
