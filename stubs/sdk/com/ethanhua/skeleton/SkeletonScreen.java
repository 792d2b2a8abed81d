/*
 * Stand-in for the skeleton loading-screen library (com.ethanhua.skeleton): only what the app
 * calls. A skeleton screen shows placeholder rows in a RecyclerView until the real content is
 * ready.
 */
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void hide();
}
