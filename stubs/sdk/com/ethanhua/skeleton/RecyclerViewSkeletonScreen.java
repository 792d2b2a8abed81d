/*
 * Stand-in for the skeleton loading-screen library (com.ethanhua.skeleton): only what the app
 * calls. A skeleton screen shows placeholder rows in a RecyclerView until the real content is
 * ready.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swaps the list's adapter for one that shows the skeleton item layout a given number of times,
 * and puts the real adapter back on hide(). The rows never shimmer: the app turns that off.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final SkeletonAdapter skeletonAdapter;
    private boolean shown;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter;
        skeletonAdapter = new SkeletonAdapter(builder.itemLayout, builder.itemCount);
    }

    private void show() {
        recyclerView.setAdapter(skeletonAdapter);
        shown = true;
    }

    @Override
    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter actualAdapter;
        @LayoutRes
        private int itemLayout;
        private int itemCount = 10;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * The adapter that hide() puts back.
         */
        public Builder adapter(RecyclerView.Adapter adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        /**
         * Whether the skeleton rows shimmer while shown; the app passes false, so it is not drawn.
         */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        /**
         * The layout of one skeleton row.
         */
        public Builder load(@LayoutRes int itemLayout) {
            this.itemLayout = itemLayout;
            return this;
        }

        /**
         * How many skeleton rows to show.
         */
        public Builder count(int itemCount) {
            this.itemCount = itemCount;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @LayoutRes
        private final int itemLayout;
        private final int itemCount;

        SkeletonAdapter(int itemLayout, int itemCount) {
            this.itemLayout = itemLayout;
            this.itemCount = itemCount;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }
}
