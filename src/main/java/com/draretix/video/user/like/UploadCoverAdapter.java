/*
 * Paged adapter for uploaded videos that reports cover taps and confirmed deletions through a
 * shared Operation LiveData. Binding sets the item and wires a play click. When isMyUpload is
 * true, it also wires a long-click that opens a confirmation dialog through the given
 * FragmentManager; otherwise long-clicks are turned off. Play posts action 0 and a confirmed
 * delete posts action 1, both with source 1 and the holder's current adapter position. Both reuse
 * the Operation already held by the LiveData.
 */
package com.draretix.video.user.like;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.ItemUploadCoverBinding;
import com.draretix.video.setting.ui.CommonDialogFragment;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.user.bean.Operation;

public class UploadCoverAdapter extends PagedListAdapter<FeedItem, UploadCoverAdapter.VideoCoverViewHolder> {

    /**
     * Same matching rule as the like adapter: equality for identity, play URL for contents.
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
    private MutableLiveData<Operation> operationLiveData;
    /**
     * Used only to show the delete confirmation dialog, so it must still be usable whenever a
     * long-click happens.
     */
    private FragmentManager fragmentManager;
    private boolean isMyUpload;

    public UploadCoverAdapter(MutableLiveData<Operation> operationLiveData, FragmentManager fragmentManager, boolean isMyUpload) {
        super(diffCallback);
        this.operationLiveData = operationLiveData;
        this.fragmentManager = fragmentManager;
        this.isMyUpload = isMyUpload;
    }

    /**
     * Mutates the LiveData's existing Operation in place; source 1 marks the event as from this
     * adapter, while the like adapter uses 0.
     */
    private Operation obtainOperation(){
        Operation operation = operationLiveData.getValue();
        if (operation == null){
            operation = Operation.create(0, 0);
        }
        operation.source = 1;
        return operation;
    }

    @NonNull
    @Override
    public VideoCoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemUploadCoverBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_upload_cover, parent, false);
        return new VideoCoverViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCoverViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    class VideoCoverViewHolder extends RecyclerView.ViewHolder{
        ItemUploadCoverBinding binding;
        VideoCoverViewHolder(ItemUploadCoverBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }
        public void bind(FeedItem item){
            binding.setFeedItem(item);
            binding.coverImage.setOnClickListener(this::onPlayClick);
            // isMyUpload is fixed per adapter, so every recycled holder gets the same long-click
            // setup on each bind.
            if (isMyUpload){
                binding.coverImage.setOnLongClickListener(this::onLongClick);
            }else{
                binding.coverImage.setLongClickable(false);
            }
            binding.executePendingBindings();
        }

        /**
         * The statistics event name depends on whether these are the user's own uploads; the
         * posted event is the same either way.
         */
        private void onPlayClick(View v) {
            if (isMyUpload) {
                StatManager.getInstance().trackEvent("my_upload_play");
            } else {
                StatManager.getInstance().trackEvent("author_works_play");
            }
            Operation operation = obtainOperation();
            operation.action = 0;
            operation.position = getAdapterPosition();
            operationLiveData.setValue(operation);
        }

        private boolean onLongClick(View v) {
            StatManager.getInstance().trackEvent("my_upload_long_click");
            new CommonDialogFragment.CommonDialogBuilder()
                    .setTitleRes(R.string.upload_dialog_title)
                    .setContentRes(R.string.upload_dialog_content)
                    .setOnOkClicked(this::onDeleteConfirmed)
                    .build()
                    .show(fragmentManager, "delete_video");
            // Returning true consumes the long press, so the play click does not also fire.
            return true;
        }

        /**
         * Runs when OK is tapped in the dialog. The position is read then, not at long-press time,
         * so it reflects any list changes made meanwhile and can be -1 if the item is gone.
         */
        private void onDeleteConfirmed() {
            StatManager.getInstance().trackEvent("my_upload_delete");
            Operation operation = obtainOperation();
            operation.action = 1;
            operation.position = getAdapterPosition();
            operationLiveData.setValue(operation);
        }
    }
}
