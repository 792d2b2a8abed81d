/*
 * Paged RecyclerView adapter that shows each comment as either a text row or a voice row.
 * getItemViewType picks the type from the comment's audio URL, and onCreateViewHolder inflates the
 * matching layout. Both holder kinds get the same like view model and long-press listener, and
 * onBindViewHolder passes the item to the holder's bind.
 */
package com.draretix.video.feed.comment.normal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ItemTextCommentBinding;
import com.draretix.video.databinding.ItemVoiceCommentBinding;
import com.draretix.video.feed.comment.CommentLikeViewModel;
import com.draretix.video.feed.comment.CommentOnLongClickListener;

public class NormalCommentAdapter extends PagedListAdapter<Comment, CommonCommentViewHolder> {

    /**
     * View-type ids; CommonCommentViewHolder compares against TYPE_VOICE to decide whether to
     * report an exposure.
     */
    public final static int TYPE_TEXT = 1;
    public final static int TYPE_VOICE = 2;

    private final CommentLikeViewModel likeViewModel;
    private final CommentOnLongClickListener longClickListener;

    public NormalCommentAdapter(@NonNull DiffUtil.ItemCallback<Comment> diffCallback,
                                @Nullable CommentLikeViewModel likeViewModel,
                                @Nullable CommentOnLongClickListener longClickListener) {
        super(diffCallback);
        this.likeViewModel = likeViewModel;
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public CommonCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommonCommentViewHolder holder;
        if (viewType == TYPE_TEXT) {
            ItemTextCommentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_text_comment, parent, false);
            holder = new TextCommentViewHolder(binding, likeViewModel, longClickListener);
        } else {
            ItemVoiceCommentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_voice_comment, parent, false);
            holder = new VoiceCommentViewHolder(binding, likeViewModel, longClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonCommentViewHolder holder, int position) {
        // getItem may return null for a placeholder that is not loaded yet; bind then returns
        // without touching the row.
        holder.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        Comment comment = getItem(position);
        // A null placeholder, or a comment whose audio_url is null or empty, is shown as text; any
        // other audio_url makes it a voice row.
        return comment == null || TextUtils.isEmpty(comment.audio_url) ? TYPE_TEXT : TYPE_VOICE;
    }

}
