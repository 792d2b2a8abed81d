package com.draretix.video.feed.comment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.draretix.video.data.Comment;

import java.util.Objects;

/**
 * A diff policy for comment list.
 */
public class CommentDiffItemCallback extends DiffUtil.ItemCallback<Comment> {

    /**
     * Objects.equals lets null uids match each other.
     */
    @Override
    public boolean areItemsTheSame(@NonNull Comment oldItem, @NonNull Comment newItem) {
        return Objects.equals(oldItem.uid, newItem.uid);
    }

    /**
     * Objects.equals lets a null uid be compared safely here.
     */
    @Override
    public boolean areContentsTheSame(@NonNull Comment oldItem, @NonNull Comment newItem) {
        return Objects.equals(oldItem.uid, newItem.uid);
    }
}
