/*
 * Builds ComplainViewModel with the given ComplainParam, because the view model has no no-argument
 * constructor for the default provider to use.
 */
package com.draretix.video.feed.complain;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.draretix.video.data.ComplainParam;

public class ComplainFactory implements ViewModelProvider.Factory {

    private final ComplainParam param;
    public ComplainFactory(ComplainParam param) {
        this.param = param;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Only a request for ComplainViewModel, or for a supertype of it, is served; any other
        // class throws below.
        if (modelClass.isAssignableFrom(ComplainViewModel.class)) {
            //noinspection unchecked
            return (T) new ComplainViewModel(param);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
