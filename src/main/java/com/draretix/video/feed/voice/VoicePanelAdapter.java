/*
 * Feeds comment rows to a RecyclerView: each row is inflated through data binding and given the
 * host fragment, and binding hands the row both its comment and the whole list so it can tell
 * whether it is first or last. addComment puts a new comment at the head and redraws every row.
 */
package com.draretix.video.feed.voice;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ItemVoicePanelBinding;
import com.draretix.video.util.ListUtil;

import java.util.LinkedList;
import java.util.List;

public class VoicePanelAdapter extends RecyclerView.Adapter<VoicePanelViewHolder> {

    private Fragment fragment;
    private List<Comment> comments;

    public VoicePanelAdapter(Fragment fragment, List<Comment> comments) {
        this.fragment = fragment;
        this.comments = comments;
    }

    @NonNull
    @Override
    public VoicePanelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemVoicePanelBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_voice_panel,
                parent, false);
        // The fragment is passed down so every holder takes its CommentLikeViewModel from the same
        // fragment-scoped store.
        return new VoicePanelViewHolder(binding, fragment);
    }

    @Override
    public void onBindViewHolder(@NonNull VoicePanelViewHolder holder, int position) {
        holder.bind(comments.get(position), comments);
    }

    public void addComment(final Comment comment) {
        if (comments == null) {
            comments = new LinkedList<>();
        }
        // Inserting at index 0 shifts every position, and rows show first-row and last-row images,
        // so all rows are rebound rather than only the new one.
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtil.isListEmpty(comments) ? 0 : comments.size();
    }
}
