/*
 * Reads a FeedItem from the "KEY_FEED_ITEM" argument, lists its audio comments and handles
 * recording a new one. recordListener drives recording: canStartRecording checks login and
 * permission and starts the recorder into a fresh file. onRecordFinished then cancels, rejects a
 * short take, or builds a comment, starts its audio upload, shows it locally and posts
 * EventAddComment. uploadObserver completes the upload once the audio stage reports back.
 * Lifecycle methods pair AudioPlayer resume and pause, volume apply and restore, and page-time
 * statistics.
 */
package com.draretix.video.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.UploadResult;
import com.draretix.video.databinding.FragmentVoicePanelBinding;
import com.draretix.video.event.Event;
import com.draretix.video.feed.comment.normal.record.VoiceMediaRecorderHelper;
import com.draretix.video.feed.comment.normal.repository.CommonCommentViewModel;
import com.draretix.video.feed.comment.provider.Injection;
import com.draretix.video.feed.voice.VoicePanelAdapter;
import com.draretix.video.feed.voice.VoicePanelViewHolder;
import com.draretix.video.player.AudioPlayer;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.util.AudioRecordUtil;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.ListUtil;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.widget.VoiceRecordButton;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * A panel of voice comments for one video. Existing audio comments show in a horizontally snapping
 * list, and new ones are recorded, uploaded and inserted here. onCreate() mutes the video player.
 */
public class VoicePanelFragment extends Fragment {
    private FragmentVoicePanelBinding binding;
    private VoicePanelAdapter adapter;
    private CommonCommentViewModel commentViewModel;
    /**
     * -1 means no page has been snapped yet; onStart() reselects a page only after one is set.
     */
    private int currentPosition = -1;
    private Disposable recordDisposable;
    /**
     * Stays 0 when the arguments carry no video; it is still passed to the view model factory and
     * to every new comment.
     */
    private long videoId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_voice_panel, container, false);
        binding.setFragment(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The comments are copied into a new ArrayList, so the adapter never changes the item's
        // own list. With no comments, mainSwitcher moves off the list and adapter stays null until
        // the first recording.
        FeedItem feedItem = getArguments() != null ? getArguments().<FeedItem>getParcelable("KEY_FEED_ITEM") : null;
        List<Comment> comments = feedItem != null && feedItem.audio_comment_list != null
                ? new ArrayList<>(feedItem.audio_comment_list) : new ArrayList<Comment>();
        if (!ListUtil.isListEmpty(comments)) {
            initCommentList(comments);
        } else {
            binding.mainSwitcher.showNext();
        }

        if (feedItem != null && feedItem.video != null) {
            videoId = feedItem.video.vid;
        }

        // Created after videoId is read, so the factory receives the real id; the view model is
        // scoped to this fragment.
        commentViewModel = ViewModelProviders
                .of(this, Injection.createCommentViewModelFactory(videoId, -1))
                .get(CommonCommentViewModel.class);

        setupListeners();

        return binding.getRoot();
    }

    private void setupListeners() {
        binding.voiceRecordButton.setVoiceRecordListener(recordListener);
        // Observed with the fragment as owner rather than its view, so onDestroyView removes the
        // observer explicitly.
        commentViewModel.uploadResult.observe(this, uploadObserver);
    }

    /**
     * Runs once per fragment view: from onCreateView when comments exist, or from showComment on
     * the first recording when they did not.
     */
    private void initCommentList(List<Comment> comments) {
        adapter = new VoicePanelAdapter(this, comments);
        binding.recyclerView.setAdapter(adapter);

        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.recyclerView);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each time the snapped page's adapter position changes, it is recorded and the
                // holder there is released.
                View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                int position = recyclerView.getChildAdapterPosition(snapView);
                if (position != currentPosition) {
                    currentPosition = position;
                    stopHolderAt(position);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The list is unfrozen once the scroll state becomes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    binding.recyclerView.setLayoutFrozen(false);
                }
            }

        });

        // Applies the volume only for a non-empty list; stopAudioPlayback restores it under the
        // same check in onDestroyView.
        startAudioPlayback();
    }

    /**
     * Calls release() on the holder at the position. Positions without a VoicePanelViewHolder
     * are skipped.
     */
    private void stopHolderAt(int position) {
        RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof VoicePanelViewHolder) {
            ((VoicePanelViewHolder) holder).release();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyVideoPlayer.getInstance().mute();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Volume listening starts here and is ended by AudioPlayer.release() in onDestroyView.
        AudioPlayer.getInstance().startVolumeListening();
    }

    @Override
    public void onStart() {
        super.onStart();
        AudioPlayer.getInstance().resume();
        // The holder at the snapped page is released when the fragment becomes visible again. The
        // start time set next is reported by onStop as "comment_page_duration_in_panel".
        if (currentPosition > -1) {
            stopHolderAt(currentPosition);
        }
        Statistic.setStartTime(System.currentTimeMillis());
    }

    @Override
    public void onStop() {
        super.onStop();
        AudioPlayer.getInstance().pause();
        Statistic.reportElapsedSinceStart("comment_page_duration_in_panel", System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        StatManager.getInstance().trackPageStartAlt("voice_panel_page");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatManager.getInstance().trackPageEndAlt("voice_panel_page");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopAudioPlayback();
        AudioPlayer.getInstance().release();
        // Disposes a permission request that is still pending from canStartRecording.
        if (recordDisposable != null && !recordDisposable.isDisposed()) {
            recordDisposable.dispose();
        }
        commentViewModel.uploadResult.removeObservers(this);
    }

    private void startAudioPlayback() {
        if (adapter != null && adapter.getItemCount() > 0) {
            AudioPlayer.getInstance().applyVolume();
        }
    }

    private void stopAudioPlayback() {
        if (adapter != null && adapter.getItemCount() > 0) {
            AudioPlayer.getInstance().restoreVolume();
        }
    }

    public void onDismiss() {
    }

    public interface DismissListener {
    }

    /**
     * filePath, startTime and recordId belong to the latest recording: canStartRecording sets them
     * and onRecordFinished reads them, so each new recording overwrites the last.
     */
    private VoiceRecordButton.VoiceRecordListener recordListener = new VoiceRecordButton.VoiceRecordAdapter() {
        String filePath;
        long startTime;
        private String recordId;

        @Override
        public boolean canStartRecording() {
            binding.voiceRecordButton.setSelected(true);
            // When a login is required, recording is refused here.
            if (AudioRecordUtil.requireLogin(getFragmentManager())) {
                return false;
            }
            // A non-null disposable aborts this attempt. It is kept so onDestroyView() can dispose it.
            Disposable disposable = AudioRecordUtil.requestRecordPermission(getChildFragmentManager());
            if (disposable != null) {
                recordDisposable = disposable;
                return false;
            }

            binding.playSwitcher.showNext();

            // The random id is also the file name in the audio directory, and it is passed to the
            // comment so the upload can be matched to the file.
            recordId = UUID.randomUUID().toString();
            filePath = FileUtils.getAudioDir() + File.separator + recordId;
            startTime = System.currentTimeMillis();

            // Comment playback pauses while recording; onRecordFinished resumes it for every
            // outcome.
            AudioPlayer.getInstance().pause();

            VoiceMediaRecorderHelper.getInstance().start(filePath, new VoiceMediaRecorderHelper.VoiceRecordDecibelCallback() {
                @Override
                public void onDecibelChanged(double decibel) {
                    LogUtils.logTagged("VoicePanelFragment", "decibelCallback() called with: decibel = [" + decibel + "]");
                    // The cast truncates, so 42.7 decibels shows as 42.
                    binding.decibelProgress.setVolume((int) decibel);
                }
            });
            return true;
        }

        @Override
        public void onRecordFinished(boolean canceled) {
            VoiceMediaRecorderHelper.getInstance().stop();

            binding.voiceRecordButton.setSelected(false);
            binding.decibelProgress.reset();
            AudioPlayer.getInstance().resume();
            if (canceled) {
                // On cancel, playSwitcher advances only when its current view is not mainSwitcher.
                if (binding.playSwitcher.getCurrentView() != binding.mainSwitcher) {
                    binding.playSwitcher.showNext();
                }
                stopHolderAt(currentPosition);
                StatManager.getInstance().trackEvent("record_comment_cancel");
            } else {
                // Example: finishing 2500 ms after startTime gives 2500. A short take returns
                // early through handleShortRecord, and nothing is uploaded.
                long duration = System.currentTimeMillis() - startTime;
                if (handleShortRecord(duration)) return;
                binding.playSwitcher.showNext();
                AudioPlayer.getInstance().stop();
                // The comment is shown and announced before its upload completes; the outcome
                // arrives later through uploadObserver.
                Comment comment = Comment.newAudioComment(filePath, recordId, duration, videoId);
                commentViewModel.uploadAudio(comment);

                showComment(comment);
                EventBus.getDefault().post(new Event.EventAddComment(2, comment));
                StatManager.getInstance().trackEvent("record_comment_publish");
            }
        }

        @Override
        public void onProgress(long duration) {
            // toSeconds truncates, so 2999 ms shows as 2 seconds.
            binding.recordTimeText.setText(Utils.getString(R.string.tip_voice_panel_record_duration,
                    TimeUnit.MILLISECONDS.toSeconds(duration)));
        }
    };

    /**
     * For a short take, recordSwitcher advances at once, and after 1000 ms both playSwitcher and
     * recordSwitcher advance again. Returning true tells the caller to skip publishing.
     */
    private boolean handleShortRecord(long duration) {
        if (AudioRecordUtil.isShortDuration(duration)) {
            stopHolderAt(currentPosition);
            binding.recordSwitcher.showNext();
            binding.recordSwitcher.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.playSwitcher.showNext();
                    binding.recordSwitcher.showNext();
                }
            }, 1000);
            return true;
        }
        return false;
    }

    private void showComment(Comment comment) {
        // If the list was never shown, it is switched in and built with just this comment.
        // Otherwise the comment goes to the adapter, and after layout the list smooth-scrolls to
        // position 0 and the holder there is released.
        if (binding.mainSwitcher.getCurrentView() != binding.recyclerView) {
            binding.mainSwitcher.showNext();
            initCommentList(new LinkedList<>(Arrays.asList(comment)));
        } else {
            adapter.addComment(comment);
            binding.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    binding.recyclerView.smoothScrollToPosition(0);
                    stopHolderAt(0);
                }
            });
        }
    }

    private Observer<UploadResult> uploadObserver = new Observer<UploadResult>() {
        @Override
        public void onChanged(UploadResult uploadResult) {
            LogUtils.logTagged("VoicePanelFragment", "onChanged() called with: uploadResult = [" + uploadResult + "]");
            // State 2 sends the result's comment to uploadComment, state 3 shows the failure
            // toast, and any other state is ignored.
            if (uploadResult.state == 2) {
                commentViewModel.uploadComment(uploadResult.comment);
            } else if (uploadResult.state == 3) {
                Utils.showToast(R.string.tip_upload_audio_failure);
            }
        }
    };
}
