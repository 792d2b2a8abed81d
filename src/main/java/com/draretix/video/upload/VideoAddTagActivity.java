/*
 * Shows the tag list held by TagsRepository and returns the tapped tag to the calling activity.
 * start launches it for a result with request code 101. A tap on a row puts that Tag under
 * "key_tag" with RESULT_OK and finishes; the back control finishes without setting a result. The
 * adapter and view holder are inner classes so they can reach the activity's context, setResult
 * and finish.
 */
package com.draretix.video.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.Tag;
import com.draretix.video.databinding.ActivityAddTagBinding;
import com.draretix.video.databinding.ItemTagPublishBinding;
import com.draretix.video.feed.tags.TagsRepository;
import com.draretix.video.util.StatusbarUtil;

import java.util.List;

public class VideoAddTagActivity extends AppCompatActivity {

    public static void start(AppCompatActivity activity) {
        activity.startActivityForResult(new Intent(activity, VideoAddTagActivity.class), 101);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarUtil.setStatusBarLightMode(getWindow(), true);
        StatusbarUtil.setStatusBarColor(getWindow(), R.color.white);

        ActivityAddTagBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_add_tag);
        RecyclerView tvRecyclerView = binding.rvSelectTags;
        tvRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        TagsAdapter adapter = new TagsAdapter();
        tvRecyclerView.setAdapter(adapter);
        // Only the repository's current value is read, once; a null value gives an empty list
        // because getItemCount returns 0.
        adapter.setTags(TagsRepository.getInstance().tagsLiveData.getValue());
        binding.tvBackAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }

    class TagsAdapter extends RecyclerView.Adapter {

        private List<Tag> tags;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every holder comes from createTagsViewHolder, which is what makes the cast in
            // onBindViewHolder hold.
            return createTagsViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((TagsViewHolder) holder, position);
        }

        void setTags(List<Tag> tags) {
            this.tags = tags;
            // Replaces the list reference and redraws every row.
            notifyDataSetChanged();
        }

        @NonNull
        public TagsViewHolder createTagsViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemTagPublishBinding binding = DataBindingUtil.inflate(LayoutInflater.from(VideoAddTagActivity.this),
                    R.layout.item_tag_publish, parent, false);
            return new TagsViewHolder(binding);
        }

        public void bindViewHolder(@NonNull TagsViewHolder holder, int position) {
            holder.bind(tags.get(position));
        }

        @Override
        public int getItemCount() {
            return tags == null ? 0 : tags.size();
        }
    }

    class TagsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set in bind, so a click returns whichever tag the recycled holder currently shows.
         */
        private Tag tag;
        public ItemTagPublishBinding binding;

        TagsViewHolder(ItemTagPublishBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            Intent intent = new Intent();
            // The Tag goes into the intent as an extra, so it must be Parcelable or Serializable
            // for this overload to compile.
            intent.putExtra("key_tag",tag);
            setResult(RESULT_OK,intent);
            finish();
        }

        void bind(Tag tag) {
            this.tag = tag;
            binding.setTagData(tag);
            // Applies the binding now instead of on the next frame, so a recycled row does not
            // briefly show its previous tag.
            binding.executePendingBindings();
        }
    }
}
