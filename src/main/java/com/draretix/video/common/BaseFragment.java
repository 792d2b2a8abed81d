package com.draretix.video.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A tab of a ViewPager that loads lazily: onLazyLoad runs once per created view, the first time
 * the view exists while the tab is the one the user sees (setUserVisibleHint from the pager).
 */
public abstract class BaseFragment extends Fragment {
    private boolean viewCreated;
    private boolean lazyLoaded;

    /**
     * Loads the tab's data; the view from onCreateView exists when this runs.
     */
    protected abstract void onLazyLoad();

    /**
     * Reloads the tab's data if it has been loaded.
     */
    public abstract void refreshData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        lazyLoaded = false;
    }

    private void tryLazyLoad() {
        if (!lazyLoaded && viewCreated && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }
}
