/*
 * Recycler adapter for the tag picker: it renders each tag with one of two layouts, chosen by its
 * follow status, and sends taps back to the owning dialog. getItemViewType feeds the tag's
 * follow_status to onCreateViewHolder, and onBindViewHolder gives each holder its tag plus the one
 * before it. Tapping a tag's name calls the dialog's selectTag and records a choose_subject_click
 * event with the tag name.
 */
package com.draretix.video.feed.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.Tag;
import com.draretix.video.databinding.ItemTagFollowedBinding;
import com.draretix.video.databinding.ItemTagUnfollowedBinding;
import com.draretix.video.statistics.StatManager;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.BaseViewHolder> {

    /**
     * Starts empty so counts and binds work before any data arrives; setTags keeps the caller's
     * list reference rather than a copy.
     */
    private List<Tag> tags = new ArrayList<>();
    private TagsDialogFragment fragment;

    TagsAdapter(TagsDialogFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * A null list is ignored, so the previous tags stay shown; otherwise every row is rebound,
     * since no diff is computed.
     */
    public void setTags(List<Tag> tags) {
        if (tags != null) {
            this.tags = tags;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view type is the tag's follow status, 1 means followed
        if( viewType == 1){
            ItemTagFollowedBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_tag_followed, parent, false);
            return new FollowedViewHolder(binding);
        }else {
            ItemTagUnfollowedBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_tag_unfollowed, parent, false);
            return new UnFollowedViewHolder(binding);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The first row has no predecessor, so it receives itself as previous; for example rows 0,
        // 1 and 2 get (t0, t0), (t1, t0) and (t2, t1).
        if(position == 0) {
            holder.bind(tags.get(position),tags.get(position));
        }else {
            holder.bind(tags.get(position),tags.get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any status other than 1 falls through to the unfollowed layout in onCreateViewHolder.
        return tags.get(position).follow_status;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }


    abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Each holder binds the data it needs and sets its own click listeners, replacing any left
         * from a prior bind.
         */
        abstract void bind(Tag tag, Tag previous);
    }


    class FollowedViewHolder extends BaseViewHolder {
        ItemTagFollowedBinding binding;

        FollowedViewHolder(ItemTagFollowedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void bind(Tag tag, Tag previous) {
            binding.setTagData(tag);
            binding.setFollowed(getAdapterPosition());
            binding.getRoot().setOnClickListener(this::onRootClick);
            binding.tagName.setOnClickListener(v -> onTagClick(tag, v));
            binding.executePendingBindings();
        }

        // consumes clicks on the item itself
        private void onRootClick(View v) {

        }

        /**
         * Hands the tag to the dialog, which applies it and calls dismiss(). The choice is then logged
         * by tag name.
         */
        private void onTagClick(Tag tag, View v) {
            fragment.selectTag(tag);
            StatManager.getInstance().trackEventWithParams("choose_subject_click", "subject_name", tag.tag_name);
        }
    }

    class UnFollowedViewHolder extends BaseViewHolder {
        ItemTagUnfollowedBinding binding;

        UnFollowedViewHolder(ItemTagUnfollowedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void bind(Tag tag, Tag previous) {
            binding.setTagData(tag);
            // The unfollowed layout also gets the preceding tag, the bound row position and the
            // dialog itself as binding variables; executePendingBindings applies them at once so a
            // recycled row does not show stale data for a frame.
            binding.setSelectedTag(previous);
            binding.setPosition(getAdapterPosition());
            binding.setDialog(fragment);
            binding.nameView.setOnClickListener(v -> onTagClick(tag,v));
            binding.executePendingBindings();
        }



        private void onTagClick(Tag tag, View v) {
            fragment.selectTag(tag);
            StatManager.getInstance().trackEventWithParams("choose_subject_click", "subject_name", tag.tag_name);
        }
    }

}
