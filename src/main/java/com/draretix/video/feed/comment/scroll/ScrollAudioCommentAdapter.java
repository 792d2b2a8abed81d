/*
 * Paged adapter that shows one header row, the comment rows and one tail row in a single list,
 * creating each holder's binding by view type. submitList, getCurrentList and getItem are all
 * overridden to use a private AsyncPagedListDiffer, whose callback shifts every change by the
 * header count. With n comments the adapter reports n + 2 rows: position 0 is the header, 1 to n
 * are comments, and n + 1 is the tail. An empty or absent list reports no rows at all.
 */
package com.draretix.video.feed.comment.scroll;

import static com.draretix.video.feed.comment.scroll.ScrollAudioCommentConstants.TAG;
import static com.draretix.video.feed.comment.scroll.ScrollAudioCommentConstants.VIEW_TYPE_HEAD;
import static com.draretix.video.feed.comment.scroll.ScrollAudioCommentConstants.VIEW_TYPE_MIDDLE;
import static com.draretix.video.feed.comment.scroll.ScrollAudioCommentConstants.VIEW_TYPE_TAIL;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ItemScrollCommentBinding;
import com.draretix.video.databinding.ItemScrollCommentHeadBinding;
import com.draretix.video.databinding.ItemScrollCommentTailBinding;
import com.draretix.video.feed.comment.CommentDiffItemCallback;
import com.draretix.video.feed.comment.CommentLikeViewModel;
import com.draretix.video.feed.comment.normal.CommonCommentViewHolder;
import com.draretix.video.util.ListUtil;
import com.draretix.video.util.LogUtils;
import com.draretix.video.widget.scalerecyclerview.DiscreteRecyclerView;

import java.util.LinkedList;
import java.util.List;

public class ScrollAudioCommentAdapter extends PagedListAdapter<Comment, CommonCommentViewHolder> {

    /**
     * Only the sizes of these lists are used, as the header and tail counts; each list gets one
     * class, so both counts are 1.
     */
    private List<Class<? extends CommonCommentViewHolder>> headTypes = new LinkedList<>();
    private List<Class<? extends CommonCommentViewHolder>> tailTypes = new LinkedList<>();

    private final CommentLikeViewModel likeViewModel;
    /**
     * Bound into every header binding as its count, so the header follows changes the caller makes
     * to it.
     */
    private ObservableInt showState;

    /**
     * The list's own differ counts positions from the first comment; this one moves each change
     * past the header, where the comment rows start.
     */
    private final AsyncPagedListDiffer<Comment> differ = new AsyncPagedListDiffer<>(new ListUpdateCallback() {
        @Override
        public void onInserted(int position, int count) {
            // With one header, three comments inserted at list position 0 become adapter positions
            // 1 to 3.
            notifyItemRangeInserted(position + getHeadCount(), count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position + getHeadCount(), count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition + getHeadCount(), toPosition + getHeadCount());
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            notifyItemRangeChanged(position + getHeadCount(), count, payload);
        }
    }, new AsyncDifferConfig.Builder<>(new CommentDiffItemCallback()).build());

    public ScrollAudioCommentAdapter(@NonNull Fragment fragment, @NonNull ObservableInt showState) {
        super(new CommentDiffItemCallback());
        headTypes.add(ScrollAudioCommentHeadHolder.class);
        tailTypes.add(ScrollAudioCommentTailHolder.class);

        // Scoped to the fragment, so every comment holder in it shares one like view model.
        likeViewModel = ViewModelProviders.of(fragment)
                .get(CommentLikeViewModel.class);
        this.showState = showState;
    }

    @NonNull
    @Override
    public CommonCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEAD) {
            ItemScrollCommentHeadBinding headBinding = ItemScrollCommentHeadBinding.inflate(LayoutInflater
                    .from(parent.getContext()), parent, false);
            headBinding.setCount(showState);
            return new ScrollAudioCommentHeadHolder(headBinding);
        } else if (viewType == VIEW_TYPE_TAIL) {
            ItemScrollCommentTailBinding tailBinding = ItemScrollCommentTailBinding.inflate(LayoutInflater
                    .from(parent.getContext()), parent, false);
            return new ScrollAudioCommentTailHolder(tailBinding);
        } else {
            ItemScrollCommentBinding binding = ItemScrollCommentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The parent must be a DiscreteRecyclerView; the holder reads the adapter and the
            // current item from it.
            return new ScrollAudioCommentViewHolder((DiscreteRecyclerView) parent, binding, likeViewModel);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonCommentViewHolder holder, int position) {
        LogUtils.logTagged(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // Header and tail bind null. With three comments itemCount is 5, so position 4 equals 5 -
        // 1 and is the tail, while positions 1 to 3 read comments 0 to 2.
        if (position == 0) {
            holder.bind(null);
        } else if (position == getItemCount() - getTailCount()) {
            holder.bind(null);
        } else {
            // Reading through the differ also tells the paged list which index is near, which
            // drives loading of nearby pages.
            holder.bind(getItem(position - getHeadCount()));
        }
    }

    @Override
    public int getItemCount() {
        int size;
        // Header and tail exist only when there is at least one comment, so an empty list yields
        // an empty adapter.
        if (ListUtil.isListEmpty(getCurrentList())) {
            size = 0;
        } else {
            size = getCurrentList().size() + getHeadCount() + getTailCount();
        }
        LogUtils.logTagged(TAG, "getItemCount() called size = [" + size + "]");
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Covers the empty case, where no header or tail row exists.
        if (ListUtil.isListEmpty(getCurrentList())) {
            return VIEW_TYPE_MIDDLE;
        } else if (position == 0) {
            return VIEW_TYPE_HEAD;
        } else if (position == getItemCount() - getTailCount()) {
            return VIEW_TYPE_TAIL;
        } else {
            return VIEW_TYPE_MIDDLE;
        }
    }

    @Override
    public void submitList(PagedList<Comment> pagedList, Runnable commitCallback) {
        // Routes pages into the offsetting differ, so every row notification accounts for the
        // header.
        differ.submitList(pagedList, commitCallback);
    }

    @Override
    public PagedList<Comment> getCurrentList() {
        return differ.getCurrentList();
    }

    @Override
    protected Comment getItem(int position) {
        return differ.getItem(position);
    }

    /**
     * Package-visible so view holders can find the last comment row as getItemCount() -
     * getTailCount() - 1.
     */
    int getTailCount() {
        return tailTypes.size();
    }

    private int getHeadCount() {
        return headTypes.size();
    }
}
