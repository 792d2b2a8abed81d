/*
 * Exposes the complaint screen's RecyclerView, its submit Button and the included title bar
 * binding. The constructor stores all three and registers the title bar binding as contained in
 * this one.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityComplainBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TitleBarBinding titleBar;

    protected ActivityComplainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, Button submitButton, TitleBarBinding titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.submitButton = submitButton;
        this.titleBar = titleBar;
        setContainedBinding(this.titleBar);
    }
}
