/*
 * Shows the comment sheet for one video. It reads the launch parameter and builds a
 * CommonCommentViewModel keyed by video id and source, then feeds its paged comments into
 * NormalCommentAdapter while switching between an empty panel and the list. Text comments go
 * through CommentInputDialogHelper, and voice comments go through the record button and
 * VoiceMediaRecorderHelper. A voice send runs only after a LoginValidator passes. Every send sets
 * pendingScrollToTop, raises the shared count and posts an EventAddComment, and deletions arriving
 * over EventBus lower the count. The activity finishes when the bottom sheet settles, on back, or
 * on a tap on the close areas, but back and close taps are ignored while recording.
 */
package com.draretix.video.feed.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.draretix.video.PeggApplication;
import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.data.UploadResult;
import com.draretix.video.databinding.FragmentCommentBinding;
import com.draretix.video.event.Event;
import com.draretix.video.feed.CommentActivityLaunchParam;
import com.draretix.video.feed.comment.normal.NormalCommentAdapter;
import com.draretix.video.feed.comment.normal.record.VoiceMediaRecorderHelper;
import com.draretix.video.feed.comment.normal.repository.CommonCommentViewModel;
import com.draretix.video.feed.comment.provider.Injection;
import com.draretix.video.login.intercepter.action.Action;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.intercepter.validator.LoginValidator;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.login.ui.LoginDialogFragment;
import com.draretix.video.player.AudioPlayer;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.util.ActivityUtils;
import com.draretix.video.util.AudioRecordUtil;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.RecyclerViewUtil;
import com.draretix.video.util.Utils;
import com.draretix.video.util.ViewUtil;
import com.draretix.video.widget.BottomSheetLayout;
import com.draretix.video.widget.VoiceRecordButton;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters: onCreateView builds the view model and every view hook,
 * onActivityCreated adds the back callback, and onStart/onStop bracket the EventBus registration
 * that onEventDeleteComment relies on.
 */
public class CommentFragment extends Fragment {
    /**
     * Read once, when the class loads, from the application context; updateBottomBarVisibility
     * compares the measured recycler plus send bar height against it.
     */
    public static final int maxCommentRecyclerHeight = Utils.getContext()
            .getResources()
            .getDimensionPixelOffset(R.dimen.max_comment_recycler_height);
    /**
     * Stays 0 when the arguments carry no KEY_PARAM; it is passed to the view model factory and
     * stamped on every new text or audio comment.
     */
    long videoId;
    FragmentCommentBinding binding;
    Disposable requestDisposable;
    /**
     * Set by both send paths just before the list changes; commentsObserver reads it on the next
     * delivery, clears it and schedules the scroll.
     */
    boolean pendingScrollToTop;
    CommonCommentViewModel viewModel;
    private View.OnClickListener inputClickListener;
    private DialogInterface.OnDismissListener inputDismissListener;

    private CommentOnLongClickListener longClickListener;

    private NormalCommentAdapter adapter;

    private CommentInputDialogHelper inputDialogHelper;

    /**
     * The launch parameter's counter, bound to the layout by bindCommentCount; it stays null when
     * the arguments lack KEY_PARAM.
     */
    private ObservableInt commentCount;

    /**
     * Once true it is never reset, because updateBottomBarVisibility returns early from then on,
     * so the send bar stays gone for the life of the view.
     */
    private boolean recyclerOverflowing;

    /**
     * The launch parameter's position, used only as the second argument of the view model factory.
     */
    private int commentSource;

    /**
     * Every delivery hides the progress. A non-empty list moves the switcher only if the comment
     * panel is not already current, because showNext toggles rather than selects. An empty list
     * advances the switcher only if the comment panel is current.
     */
    private Observer<PagedList<Comment>> commentsObserver = new Observer<PagedList<Comment>>() {
        @Override
        public void onChanged(PagedList<Comment> comments) {
            setProgressVisible(false);
            if (comments.size() > 0) {
                adapter.submitList(comments);
                if (binding.middlePanelSwitcher.getCurrentView() != binding.commentPanel) {
                    binding.middlePanelSwitcher.showNext();
                }
                updateBottomBarVisibility();
            } else {
                if (binding.middlePanelSwitcher.getCurrentView() == binding.commentPanel) {
                    binding.middlePanelSwitcher.showNext();
                }
            }

            if (pendingScrollToTop) {
                pendingScrollToTop = false;
                // Posted with a 200 ms delay instead of run now, so the scroll comes after the
                // adapter has had time to apply the new list.
                binding.recyclerComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.recyclerComment.scrollToPosition(0);
                    }
                }, 200);
            }
        }
    };

    private Observer<UploadResult> uploadObserver = new Observer<UploadResult>() {
        @Override
        public void onChanged(UploadResult result) {
            // state 3 means the audio upload failed
            if (result.state == 2) {
                // On state 2 the comment carried by the result is passed to uploadComment; any
                // state other than 2 or 3 does nothing.
                viewModel.uploadComment(result.comment);
            } else if (result.state == 3) {
                Utils.showToast(R.string.tip_upload_audio_failure);
            }
        }
    };

    /**
     * Stores the parameter under "KEY_PARAM", the key onCreateView reads back.
     */
    public static CommentFragment newInstance(@NonNull CommentActivityLaunchParam param) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_PARAM", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                  @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comment, container, false);
        binding.recyclerComment.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Without the parameter, videoId and commentSource stay 0 and commentCount stays null.
        if (getArguments() != null && getArguments().getParcelable("KEY_PARAM") != null) {
            CommentActivityLaunchParam param = getArguments().getParcelable("KEY_PARAM");
            videoId = param.getFeedId();
            commentSource = param.getPosition();
            commentCount = param.getCommentCount();
        }

        binding.setFragment(this);

        // Must come after the arguments are read, since the factory captures videoId and
        // commentSource; the model is scoped to this fragment.
        viewModel =
                ViewModelProviders.of(this, Injection.createCommentViewModelFactory(videoId, commentSource))
                        .get(CommonCommentViewModel.class);

        viewModel.uploadResult.observe(this, uploadObserver);
        viewModel.getPagedComments().observe(this, commentsObserver);

        // setupAdapter needs viewModel already assigned, because CommentOnLongClickListener
        // receives it.
        disableRefresh();
        setupVoiceRecord();
        bindCommentCount();
        setupAdapter();
        setupBottomSheet();
        // The spinner stays up until commentsObserver's first delivery hides it, and handleClick
        // ignores input clicks while it shows.
        setProgressVisible(true);

        return binding.getRoot();
    }

    private void setupBottomSheet() {
        // A drag may start only at a y below emptyView's bottom edge and above the recycler's top
        // on screen; with emptyView ending at 400 and the recycler at 900, y 600 allows a drag and
        // y 950 does not.
        binding.bottomSheetLayout.setContextDetector(new BottomSheetLayout.ContextDetector() {
            @Override
            public boolean canDragAt(int y) {
                int[] location = new int[2];
                binding.recyclerComment.getLocationOnScreen(location);
                return y > binding.emptyView.getBottom() && y < location[1];
            }

            @Override
            public boolean isAtTop() {
                // The sheet counts as at top when the list is hidden, as with the empty panel, or
                // when the list is scrolled to its first item.
                return !ViewUtil.isVisible(binding.recyclerComment)
                        || RecyclerViewUtil.isScrolledToTop(binding.recyclerComment);
            }
        });

        binding.bottomSheetLayout.setListener(new BottomSheetLayout.BottomSheetAdapter() {
            @Override
            public void onSettled() {
                // onSettled can fire after the fragment has left its activity, so a null activity
                // means there is nothing to finish.
                if (getActivity() == null) {
                    return;
                }

                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (ActivityUtils.isActivityAlive(getContext())) {
            // Registered with the fragment as lifecycle owner, so the dispatcher drops it when the
            // fragment is destroyed.
            getActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (isVoiceRecording()) {
                        return;
                    }

                    // Disabling the callback before calling onBackPressed lets the dispatcher fall
                    // through to the default back handling instead of re-entering this callback;
                    // it is re-enabled for the next press.
                    setEnabled(false);
                    getActivity().onBackPressed();
                    setEnabled(true);
                }
            });
        }
    }

    private boolean isVoiceRecording() {
        return binding.voiceRecordButton.isRecording();
    }

    private void setProgressVisible(boolean visible) {
        // Hiding happens only if the spinner is currently visible, while showing is always
        // applied; hidden means INVISIBLE, so its layout space is kept.
        if (!visible && !ViewUtil.isVisible(binding.loadingProgress)) {
            return;
        }
        ViewUtil.setVisibility(binding.loadingProgress, visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupAdapter() {
        // The interceptor makes long presses do nothing while the bottom sheet is being dragged.
        longClickListener =
                new CommentOnLongClickListener(
                        this,
                        viewModel,
                        new CommentOnLongClickListener.OnLongClickInterceptor() {
                            @Override
                            public boolean shouldIntercept() {
                                return binding.bottomSheetLayout.isDragged();
                            }
                        });
        // The like view model comes from the default factory and is scoped to this fragment.
        adapter =
                new NormalCommentAdapter(
                        new CommentDiffItemCallback(),
                        ViewModelProviders.of(this).get(CommentLikeViewModel.class),
                        longClickListener);
        binding.recyclerComment.setAdapter(adapter);
    }

    private void disableRefresh() {
        binding.refreshLayoutComment.setEnableRefresh(false);
    }

    private void updateBottomBarVisibility() {
        // Measures once per non-empty delivery, after layout via post, until the list first
        // overflows.
        if (recyclerOverflowing) {
            return;
        }

        binding.recyclerComment.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // For example, a 700 px recycler plus a 150 px send bar against an 800 px
                        // maximum gives 850 > 800, so the send bar is set GONE.
                        recyclerOverflowing =
                                (binding.recyclerComment.getHeight() + binding.sendTextView.getHeight())
                                        > maxCommentRecyclerHeight;
                        ViewUtil.setVisibility(binding.sendTextView, recyclerOverflowing ? View.GONE : View.VISIBLE);
                    }
                });
    }

    private void setupVoiceRecord() {
        binding.voiceRecordButton.setVoiceRecordListener(new VoiceRecordButton.VoiceRecordAdapter() {

            private long startTime;

            private String filePath;

            private String recordId;

            @Override
            public boolean canStartRecording() {
                Disposable disposable = AudioRecordUtil.requestRecordPermission(getChildFragmentManager());
                // A non-null disposable means a permission request is under way. Recording is
                // refused this time, and the disposable is kept so onDestroy() can dispose it if it is
                // still live.
                if (disposable != null) {
                    requestDisposable = disposable;
                    return false;
                }

                // Video stays muted for the recording; onRecordFinished and onDestroy() both unmute.
                MyVideoPlayer.getInstance().mute();
                // Cancels a fade still running from the last recording and restores full alpha, so
                // the overlay is visible again.
                resetVoiceIcon();

                // Sheet touches stay off for the whole recording, and onRecordFinished turns them
                // back on.
                binding.bottomSheetLayout.setTouchDisabled(true);
                recordId = UUID.randomUUID().toString();
                // The file is named by a fresh random UUID inside the audio dir, and the same UUID
                // later becomes the comment's record id.
                filePath = FileUtils.getAudioDir() + File.separator + recordId;
                startTime = System.currentTimeMillis();
                VoiceMediaRecorderHelper.getInstance().start(filePath,
                        new VoiceMediaRecorderHelper.VoiceRecordDecibelCallback() {
                            @Override
                            public void onDecibelChanged(double decibel) {
                                LogUtils.logTagged("CommentFragment.java",
                                        "decibelCallback() called with: decibel = [" + decibel +
                                                "]");
                                ViewGroup.LayoutParams layoutParams;
                                // Above 80 the bar is pinned at the maximum height with the full
                                // background. At 80 or below it scales, so decibel 40 with a 200
                                // px maximum gives 200 * 40 / 100 = 80 px.
                                if (decibel > 80) {
                                    layoutParams =
                                            binding.viewVoiceRecord.vVoiceRecordDecibelMiddle.getLayoutParams();
                                    layoutParams.height =
                                            Utils.getContext()
                                                    .getResources()
                                                    .getDimensionPixelOffset(
                                                            R.dimen.max_height_voice_record_decibel_view);
                                    binding.viewVoiceRecord.vVoiceRecordDecibelMiddle.setBackgroundResource(
                                            R.drawable.bg_voice_record_decibel_middle_full);
                                } else {
                                    layoutParams =
                                            binding.viewVoiceRecord.vVoiceRecordDecibelMiddle.getLayoutParams();
                                    // the bar height follows the decibel level as a percentage of the maximum
                                    layoutParams.height =
                                            (int) (
                                                    (PeggApplication.getAppContext()
                                                            .getResources()
                                                            .getDimensionPixelOffset(
                                                                    R.dimen.max_height_voice_record_decibel_view) *
                                                            decibel
                                                            / 100));
                                    binding.viewVoiceRecord.vVoiceRecordDecibelMiddle.setBackgroundResource(
                                            R.drawable.bg_voice_record_decibel_middle_not_full);
                                }
                                binding.viewVoiceRecord.vVoiceRecordDecibelMiddle.setLayoutParams(layoutParams);
                            }
                        });
                return true;
            }

            @Override
            public void onRecordFinished(boolean cancelled) {
                // Measured from the startTime set in canStartRecording.
                long duration = System.currentTimeMillis() - startTime;
                boolean shortDuration = AudioRecordUtil.isShortDuration(duration);
                // A short recording flips both switchers to the too-short tip, and the fade below
                // waits 500 ms, so the tip stays visible that long.
                if (shortDuration) {
                    binding.viewVoiceRecord.vsRoot.showNext();
                    binding.viewVoiceRecord.vsRootVoiceRecordTip.showNext();
                }
                binding.viewVoiceRecord.vsRoot.animate()
                        .alpha(0)
                        .setDuration(300)
                        .setListener(
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);

                                        // After the fade, both switchers go back to rootVoiceRecordDecibel
                                        // and rootVoiceRecordTipBack for the next recording. The checks
                                        // avoid toggling them away if they are already there.
                                        if (binding.viewVoiceRecord.vsRoot.getCurrentView()
                                                != binding.viewVoiceRecord.rootVoiceRecordDecibel) {
                                            binding.viewVoiceRecord.vsRoot.showNext();
                                        }

                                        if (binding.viewVoiceRecord.vsRootVoiceRecordTip.getCurrentView()
                                                != binding.viewVoiceRecord.rootVoiceRecordTipBack) {
                                            binding.viewVoiceRecord.vsRootVoiceRecordTip.showNext();
                                        }
                                    }
                                })
                        .setStartDelay(shortDuration ? 500 : 0)
                        .start();

                // Runs on every outcome, short, cancelled or sent: the recorder stops, the video
                // unmutes and sheet touches return.
                VoiceMediaRecorderHelper.getInstance().stop();
                MyVideoPlayer.getInstance().unmute();
                binding.bottomSheetLayout.setTouchDisabled(false);

                // Short or cancelled recordings are not sent; only a cancel is tracked.
                if (shortDuration || cancelled) {
                    if (cancelled) {
                        StatManager.getInstance().trackEvent("voice_comment_cancel");
                    }
                } else {
                    // The send runs as an action behind a LoginValidator. Once it proceeds, the
                    // audio upload is started, and the comment is also inserted at index 0 with
                    // pendingScrollToTop set, so it shows at the top. EventAddComment is posted
                    // with type 2, while text sends use 1.
                    SingleRouteCall.getInstance().setAction(new Action() {
                        @Override
                        public void onAction(@Nullable Parcelable data) {
                            Comment comment =
                                    Comment.newAudioComment(filePath, recordId, duration, videoId);
                            viewModel.uploadAudio(comment);
                            pendingScrollToTop = true;
                            viewModel.insertComment(comment, 0);
                            EventBus.getDefault().post(new Event.EventAddComment(2, comment));
                            adjustCommentCount(true);
                            StatManager.getInstance().trackEvent("voice_comment_send");
                        }
                    }).addValid(new LoginValidator(getChildFragmentManager())).next();
                }
            }

            @Override
            public void onDragOutside(boolean outside) {
                // Dragging outside moves the overlay off the decibel view to its other child, and
                // coming back inside moves it on again; each check avoids a double toggle.
                if (outside) {
                    if (binding.viewVoiceRecord.vsRoot.getCurrentView() ==
                            binding.viewVoiceRecord.rootVoiceRecordDecibel) {
                        binding.viewVoiceRecord.vsRoot.showNext();
                    }
                } else {
                    if (binding.viewVoiceRecord.vsRoot.getCurrentView() ==
                            binding.viewVoiceRecord.vsRootVoiceRecordTip) {
                        binding.viewVoiceRecord.vsRoot.showNext();
                    }
                }
            }
        });
    }

    private void bindCommentCount() {
        binding.setCommentCount(commentCount);
    }

    /**
     * Callable before each recording: stops any pending fade on vsRoot and sets its alpha back to
     * fully opaque.
     */
    final void resetVoiceIcon() {
        if (binding.viewVoiceRecord.vsRoot.animate() != null) {
            binding.viewVoiceRecord.vsRoot.animate().cancel();
        }

        binding.viewVoiceRecord.vsRoot.setAlpha(1f);
    }

    private void adjustCommentCount(boolean increase) {
        // Moves the bound count by exactly one, for example 5 to 6 after a send or 5 to 4 after a
        // delete.
        commentCount.set(increase ? commentCount.get() + 1 : commentCount.get() - 1);
    }

    /**
     * Dispatches on the clicked view's identity. Close taps are ignored while recording, and the
     * mode switch and the input field are ignored while the first page is still loading.
     */
    public void handleClick(View v) {
        if (v == binding.imageButtonOne || v == binding.emptyView) {
            if (isVoiceRecording()) {
                return;
            }

            if (ActivityUtils.isActivityAlive(getContext())) {
                getActivity().finish();
            }
        } else if (v == binding.imageButtonThree || v == binding.imageButtonTwo) {
            if (ViewUtil.isVisible(binding.loadingProgress)) {
                return;
            }

            // Toggles the bottom bar between its two input modes; imageButtonThree is logged as
            // "text" and imageButtonTwo as "audio".
            binding.bottomOperatorSwitcher.showNext();
            StatManager.getInstance()
                    .trackEventWithParams("switch_putin_click",
                            "input_type", v == binding.imageButtonThree ? "text" : "audio");
        } else if (v == binding.commentInput) {
            if (ViewUtil.isVisible(binding.loadingProgress)) {
                return;
            }

            showInputDialog();
            StatManager.getInstance().trackEvent("comment_input");
        }
    }

    private void showInputDialog() {
        // The helper and both listeners are created on the first show and reused afterwards, and
        // the listeners reach the dialog's views through inputDialogHelper.
        if (inputDialogHelper == null) {
            inputClickListener =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The action view closes the dialog and clicks imageButtonThree,
                            // switching the bottom bar mode.
                            if (v == inputDialogHelper.getActionView()) {
                                dismissInputDialog();
                                binding.imageButtonThree.performClick();
                            } else if (v == inputDialogHelper.getSendButton()) {
                                String inputText = inputDialogHelper.getInputText();
                                // Whitespace-only text is rejected with a toast, even though the
                                // dialog shows its send button for any non-empty text.
                                if (TextUtils.isEmpty(inputText.trim())) {
                                    Utils.showToast(R.string.tip_comment_input_empty);
                                    return;
                                }

                                // When not logged in, the login dialog opens and the input dialog
                                // stays up with its text.
                                if (!LoginStatusManager.getInstance().isLogin()) {
                                    LoginDialogFragment.show(getFragmentManager());
                                } else {
                                    Comment comment = Comment.newTextComment(inputText, videoId);
                                    // The comment is added, the field cleared and the count raised
                                    // only when the recycler has an adapter, but the
                                    // EventAddComment with type 1 is posted and the dialog
                                    // dismissed either way.
                                    if (binding.recyclerComment.getAdapter() != null) {
                                        pendingScrollToTop = true;
                                        viewModel.addComment(comment);
                                        binding.commentInput.setText("");
                                        adjustCommentCount(true);
                                        inputDialogHelper.clearInput();
                                        StatManager.getInstance().trackEvent("comment_send");
                                    }
                                    EventBus.getDefault()
                                            .post(new Event.EventAddComment(1, comment));

                                    dismissInputDialog();
                                }
                            }
                        }
                    };
            inputDismissListener =
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Copies the dialog's text back into the field, so an unsent draft
                            // stays visible; after a send, clearInput has already emptied it.
                            binding.commentInput.setFocusable(true);
                            binding.commentInput.setText(inputDialogHelper.getInputText());
                        }
                    };

            inputDialogHelper = new CommentInputDialogHelper(this, inputClickListener, inputDismissListener);
        }
        // The field turns unfocusable while the dialog is up, leaving focus to the dialog's edit
        // text, and the dismiss listener restores it.
        binding.commentInput.setFocusable(false);
        binding.commentInput.clearFocus();
        inputDialogHelper.show();
    }

    private void dismissInputDialog() {
        if (inputDialogHelper != null) {
            inputDialogHelper.dismiss();
        }
    }

    /**
     * Runs on the main thread because it changes the bound count. Registered in onStart() and
     * unregistered in onStop().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteComment(Event.EventDeleteComment eventDeleteComment) {
        // An event without a comment is ignored; otherwise the count drops by one.
        if (eventDeleteComment == null | eventDeleteComment.getComment() == null) {
            return;
        }

        adjustCommentCount(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop(), which stops AudioPlayer, reports the elapsed time and unregisters from
        // EventBus.
        AudioPlayer.getInstance().resume();
        // The start time recorded here is the one onStop reports as the page duration.
        Statistic.setStartTime(System.currentTimeMillis());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are tracked in resume and pause, apart from the start/stop timing.
        StatManager.getInstance()
                .trackPageStartAlt("comment_page");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatManager.getInstance()
                .trackPageEndAlt("comment_page");
    }

    @Override
    public void onStop() {
        super.onStop();
        AudioPlayer.getInstance().stop();
        Statistic.reportElapsedSinceStart("comment_page_duration_in_fragment", System.currentTimeMillis());
        EventBus.getDefault().unregister(this);
        // Restores the audio volume after stopping playback.
        AudioPlayer.getInstance().restoreVolume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unmutes the video even if a recording was never finished, since canStartRecording muted
        // it.
        MyVideoPlayer.getInstance().unmute();
        AudioPlayer.getInstance().stop();
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }
}
