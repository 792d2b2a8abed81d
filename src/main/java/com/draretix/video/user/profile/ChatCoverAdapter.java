/*
 * Shows a paged list of InteractChild items, each with a video cover and either a text comment or
 * an audio player, and turns taps into Operation values posted to a shared MutableLiveData. A tap
 * on the cover posts action 0; confirming the long-press dialog posts action 1. Both carry source
 * 2 and the holder's adapter position, and the LiveData's observer acts on them. isSelf chooses
 * the dialog wording and the tracked play event, and is passed on to the audio view.
 */
package com.draretix.video.user.profile;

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
import com.draretix.video.data.Comment;
import com.draretix.video.data.InteractChild;
import com.draretix.video.databinding.ItemChatCoverBinding;
import com.draretix.video.setting.ui.CommonDialogFragment;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.user.bean.Operation;
import com.draretix.video.util.Utils;

public class ChatCoverAdapter extends PagedListAdapter<InteractChild, ChatCoverAdapter.ChatViewHolder> {
    private static final DiffUtil.ItemCallback<InteractChild> DIFF_CALLBACK = new DiffUtil.ItemCallback<InteractChild>() {
        @Override
        public boolean areItemsTheSame(@NonNull InteractChild oldItem, @NonNull InteractChild newItem) {
            // Identity relies on InteractChild.equals, so two items count as the same row only
            // when equals says so; only then does paging ask areContentsTheSame.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull InteractChild oldItem, @NonNull InteractChild newItem) {
            // Contents match when both play URLs are equal, or both are null, since
            // TextUtils.equals treats two nulls as equal. A change only in the comment text, with
            // the same URL, therefore does not rebind the row. content and content.video must be
            // non-null for this comparison.
            return TextUtils.equals(oldItem.content.video.play_url, newItem.content.video.play_url);
        }
    };
    /**
     * Both read (in createOperation) and written (setValue) from click handlers, which run on the
     * main thread as LiveData.setValue requires.
     */
    private MutableLiveData<Operation> operationLiveData;
    private FragmentManager fragmentManager;
    private boolean isSelf;

    public ChatCoverAdapter(MutableLiveData<Operation> operationLiveData,
                            FragmentManager fragmentManager,
                            boolean isSelf) {
        // PagedListAdapter uses DIFF_CALLBACK to work out which rows changed when a new list is
        // submitted.
        super(DIFF_CALLBACK);
        this.operationLiveData = operationLiveData;
        this.fragmentManager = fragmentManager;
        this.isSelf = isSelf;
    }

    /**
     * Reuses the operation from operationLiveData.getValue() when there is one, otherwise builds one with
     * Operation.create(0, 0). Either way source is forced to 2, and callers fill in action and
     * position afterwards.
     */
    private Operation createOperation() {
        // getValue returns the object the LiveData already holds, so the reused operation is
        // changed in place before setValue publishes it again.
        Operation operation = operationLiveData.getValue();
        if (operation == null) operation = Operation.create(0, 0);
        operation.source = 2;
        return operation;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemChatCoverBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_chat_cover, parent, false);
        return new ChatViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // getItem also tells the PagedList which position was accessed, so further pages load as
        // the user scrolls.
        holder.bind(getItem(position));
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        ItemChatCoverBinding binding;
        /**
         * One listener per holder, set on both the comment container and the audio view, so a long
         * press on either opens the same dialog.
         */
        private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CommonDialogFragment.CommonDialogBuilder()
                        .setTitleRes(isSelf ? R.string.tip_title_delete_comment : R.string.tip_title_report_video)
                        .setContentRes(isSelf ? R.string.tip_content_delete_comment : R.string.tip_content_report_video)
                        .setOnOkClicked(this::confirmAction).build().show(fragmentManager, "interact_dialog");
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }

            private void confirmAction() {
                Operation operation = createOperation();
                operation.action = 1;
                // The position is read when the user confirms, not at bind time, so it reflects
                // any list changes made while the dialog was open.
                operation.position = getAdapterPosition();
                operationLiveData.setValue(operation);
            }
        };

        ChatViewHolder(ItemChatCoverBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(InteractChild comment) {
            ViewGroup.LayoutParams lp = binding.coverImage.getLayoutParams();
            // A landscape cover (width > height, e.g. 1280x720) gets the horizontal width. A
            // square or portrait one (720x720, 720x1280) gets the vertical width. Only the width
            // is changed.
            lp.width = Utils.getContext().getResources().getDimensionPixelSize(
                    comment.content.video.width > comment.content.video.height
                            ? R.dimen.item_chat_img_width_horizontal
                            : R.dimen.item_chat_img_width_vertical);
            binding.coverImage.setLayoutParams(lp);
            binding.setInteractChild(comment);
            binding.coverImage.setOnClickListener(this::onPlayClick);

            Comment internalComment = comment.comment;
            // A null or empty audio_url means a text comment. Both branches set both visibilities
            // because a recycled holder may have shown the other kind of comment before.
            if (TextUtils.isEmpty(internalComment.audio_url)) {
                binding.tvComment.setVisibility(View.VISIBLE);
                binding.audioView.setVisibility(View.GONE);
                binding.tvComment.setText(internalComment.text);
            } else {
                binding.tvComment.setVisibility(View.GONE);
                binding.audioView.setVisibility(View.VISIBLE);
                binding.audioView.bind(internalComment, isSelf);
                // Sent on every bind of an audio item, so scrolling the same item back into view
                // reports it again.
                Statistic.reportAudioCommentExpose("audio_comment_expose_in_fragment", internalComment.getCid());
            }

            binding.commentContainer.setOnLongClickListener(longClickListener);
            binding.audioView.setOnLongClickListener(longClickListener);

            // Applies the new interactChild binding at once, so a recycled row doesn't show the
            // previous item's data until the next frame.
            binding.executePendingBindings();
        }

        private void onPlayClick(View view) {
            if (isSelf)
                StatManager.getInstance().trackEvent("my_interact_video_play");
            else
                StatManager.getInstance().trackEvent("author_interact_video_play");
            Operation operation = createOperation();
            operation.action = 0;
            operation.position = getAdapterPosition();
            operationLiveData.setValue(operation);
        }
    }

}
