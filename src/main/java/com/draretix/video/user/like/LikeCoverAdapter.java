/*
 * Paged adapter for liked videos that turns cover taps into Operation events posted to a shared
 * LiveData. Binding a holder sets its item on the data binding and installs a click listener. On
 * tap, the listener logs a statistics event chosen by isMyLike. It then reuses the LiveData's
 * current Operation, or a new one, marks it source 0 and action 0 with the tapped position, and
 * sets it back. Observers of operationLiveData decide what a tap actually does.
 */
package com.draretix.video.user.like;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.common.NoDoubleClickListener;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.ItemLikeCoverBinding;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.user.bean.Operation;

public class LikeCoverAdapter extends PagedListAdapter<FeedItem, LikeCoverAdapter.VideoCoverViewHolder> {

    /**
     * Items match by equals; contents count as unchanged when play URLs are equal, and
     * TextUtils.equals treats two nulls as equal.
     */
    private static final DiffUtil.ItemCallback<FeedItem> diffCallback = new DiffUtil.ItemCallback<FeedItem>() {

        @Override
        public boolean areItemsTheSame(@NonNull FeedItem oldItem, @NonNull FeedItem newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull FeedItem oldItem, @NonNull FeedItem newItem) {
            return TextUtils.equals(oldItem.video.play_url, newItem.video.play_url);
        }
    };
    /**
     * Shared with the owner, which observes it; the adapter writes with setValue, so writes must
     * happen on the main thread.
     */
    private MutableLiveData<Operation> operationLiveData;
    private boolean isMyLike;
    public LikeCoverAdapter(MutableLiveData<Operation> operationLiveData, boolean isMyLike) {
        super(diffCallback);
        this.operationLiveData = operationLiveData;
        this.isMyLike = isMyLike;
    }

    /**
     * Reuses the instance the LiveData already holds, so the object observers saw last is mutated
     * in place; source 0 tags the event as coming from this adapter.
     */
    private Operation obtainOperation(){
        Operation operation = operationLiveData.getValue();
        if (operation == null){
            operation = Operation.create(0, 0);
        }
        operation.source = 0;
        return operation;

    }


    @NonNull
    @Override
    public VideoCoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLikeCoverBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_like_cover, parent, false);
        return new VideoCoverViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCoverViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    class VideoCoverViewHolder extends RecyclerView.ViewHolder{
        ItemLikeCoverBinding binding;
        VideoCoverViewHolder(ItemLikeCoverBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }
        public void bind(FeedItem item){
            binding.setFeedItem(item);
            binding.coverImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (isMyLike) {
                        StatManager.getInstance().trackEvent("my_like_play");
                    } else {
                        StatManager.getInstance().trackEvent("author_like_play");
                    }
                    Operation operation = obtainOperation();
                    operation.action = 0;
                    // Read at click time; it is RecyclerView.NO_POSITION (-1) if the holder has
                    // been detached from the adapter's data by then.
                    operation.position = VideoCoverViewHolder.this.getAdapterPosition();
                    operationLiveData.setValue(operation);
                }
            });
            // Applies the binding now rather than on the next frame, so a recycled holder does not
            // briefly show its previous item.
            binding.executePendingBindings();
        }
    }
}
