/*
 * Stand-in for the skeleton loading-screen library (com.ethanhua.skeleton): only what the app
 * calls. A skeleton screen shows placeholder rows in a RecyclerView until the real content is
 * ready.
 */
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    private Skeleton() {
    }

    /**
     * Starts building a skeleton screen for the list.
     */
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
