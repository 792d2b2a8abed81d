/*
 * Stand-in for the skeleton loading-screen library (com.ethanhua.skeleton): only what the app
 * calls. A skeleton screen shows placeholder rows in a RecyclerView until the real content is
 * ready.
 */
package com.ethanhua.skeleton;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Swaps the list's adapter for one that shows the skeleton item layout a given number of times,
 * and puts the real adapter back on hide().
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final SkeletonAdapter skeletonAdapter;
    private boolean shown;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter;
        skeletonAdapter = new SkeletonAdapter(builder.itemLayout, builder.itemCount, builder.shimmer);
    }

    @Override
    public void show() {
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
        private boolean shimmer = true;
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
         * Whether the skeleton rows pulse while shown.
         */
        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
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
        private final boolean shimmer;
        private final Map<RecyclerView.ViewHolder, ValueAnimator> pulses = new HashMap<>();

        SkeletonAdapter(int itemLayout, int itemCount, boolean shimmer) {
            this.itemLayout = itemLayout;
            this.itemCount = itemCount;
            this.shimmer = shimmer;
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
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (shimmer) {
                ObjectAnimator pulse = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 1f, 0.4f);
                pulse.setDuration(800);
                pulse.setRepeatMode(ValueAnimator.REVERSE);
                pulse.setRepeatCount(ValueAnimator.INFINITE);
                pulses.put(holder, pulse);
                pulse.start();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            ValueAnimator pulse = pulses.remove(holder);
            if (pulse != null) {
                pulse.cancel();
                holder.itemView.setAlpha(1f);
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }
}
