/*
 * Shows a horizontal strip of frame thumbnails for a trimmed video and, while playing, keeps
 * scrolling it to an x offset supplied from outside. setVideoSource picks a thumbnail count,
 * extracts the first frame on the calling thread and binds a RecyclerView adapter. It then
 * extracts the remaining frames on an io thread and hands the full list to the adapter on the main
 * thread. A runnable that reposts itself every 16 ms applies currentX whenever playing is set, and
 * onScrollChanged forwards each scroll to the listener together with that flag. currentX and
 * playing are static, so every instance shares them.
 */
package com.draretix.video.upload.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.upload.VideoFileUtils;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MultiThumbnailSequenceView extends HorizontalScrollView {
    private RecyclerView recyclerView;

    private int paddingLeft = 0;
    private int paddingRight = 0;

    /**
     * Frame at trimStart, extracted on the calling thread. It is element 0 of the extracted list
     * and the fallback image for cells not yet loaded.
     */
    private Bitmap firstThumbnail;

    /**
     * Subscription of the running background extraction. It is disposed before a rebuild and on
     * detach, so an earlier extraction's list is not delivered afterwards.
     */
    private Disposable thumbnailDisposable;

    /**
     * Static, so setCurrentX and the play state set through one instance drive every instance of
     * this view.
     */
    private static int currentX;
    private static boolean playing;
    private OnScrollChangeListener scrollListener;

    private Context context;

    /**
     * Set by buildThumbnails and returned by getItemCount, so the strip has this many cells before
     * any extracted bitmaps arrive.
     */
    private int thumbnailCount;
    private int mode;

    public interface OnScrollChangeListener {
        public void onScroll(MultiThumbnailSequenceView view, int x, int oldX, boolean playing);
    }

    /**
     * Reposts itself before checking playing, so the loop keeps ticking while paused and scrolling
     * resumes at the next tick once playing is set.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            postDelayed(scrollRunnable, 16);

            if (playing) {
                LogUtils.logMessage("scrollTo : " + currentX + "");
                // Changing the scroll position calls onScrollChanged, so the listener receives
                // playing=true for these scrolls.
                scrollTo(currentX, 0);
            }
        }
    };

    public MultiThumbnailSequenceView(@NonNull Context context) {
        this(context, null);
    }

    public MultiThumbnailSequenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiThumbnailSequenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MultiThumbnailSequenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;

        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.widget_multi_thumbnail_sequence, this);

        recyclerView = findViewById(R.id.rv_multi_thumb);

        postDelayed(scrollRunnable, 16);
    }

    public void setVideoSource(String originVideoPath, long trimStart, long duration, int mode) {
        buildThumbnails(originVideoPath, trimStart, duration, mode);
    }

    /**
     * The value is truncated toward zero and is applied at the next tick of scrollRunnable, only
     * while playing.
     */
    public void setCurrentX(float positionX) {
        currentX = (int) positionX;
    }

    public void resumePlaying() {
        LogUtils.logMessage("resumePlaying");
        playing = true;
    }

    public void pausePlaying() {
        LogUtils.logMessage("pausePlaying");
        playing = false;
    }

    public void stopPlaying() {
        LogUtils.logMessage("stopPlaying");
    }

    /**
     * The values reach the RecyclerView only on the next buildThumbnails, so call this before
     * setVideoSource.
     */
    public void setPadding(int start, int end) {
        paddingLeft = start;
        paddingRight = end;
    }

    private void buildThumbnails(String originVideoPath, long trimStart, long duration, int mode) {
        if (thumbnailDisposable != null) {
            thumbnailDisposable.dispose();
        }
        this.mode = mode;

        // In mode 1, clips over 60 s get one thumbnail per 6 s, e.g. 90000 ms gives 15, and
        // shorter clips get 10. Other modes get one per second, e.g. 7500 ms gives 7, and a
        // duration under 1000 ms gives 0 cells.
        if (this.mode == 1) {
            if (duration > 60000) {
                thumbnailCount = (int) (duration / 6000);
            } else {
                thumbnailCount = 10;
            }
        } else {
            thumbnailCount = (int) (duration / 1000);
        }

        // 每个缩略图宽度为可用宽度的十分之一
        int screenWidth = DeviceUtil.getScreenWidth();

        recyclerView.setPadding(paddingLeft, 0, paddingRight, 0);
        // Cell width is a tenth of the screen width minus two range handles and two timeline
        // margins, rounded to nearest by adding 0.5 before truncating. For example, a 1080 px
        // screen with 40 px handles and 20 px margins gives (1080-80-40)/10 = 96.
        int thumbSingleWidth = (int) ((screenWidth - getResources().getDimensionPixelSize(R.dimen.range_thumb_width) * 2 - getResources().getDimensionPixelSize(R.dimen.timeline_margin) * 2) * 1f / 10 + 0.5f);
        int thumbSingleHeight = getResources().getDimensionPixelOffset(R.dimen.timeline_height);

        // Blocks the calling thread, but gives every cell an image before the background list
        // arrives.
        firstThumbnail = VideoFileUtils.extractScaledFrame(originVideoPath, trimStart, thumbSingleWidth, thumbSingleHeight);

        // Overriding canScrollHorizontally stops the list from scrolling itself, so the strip
        // moves only through this HorizontalScrollView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                //disable scroll
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        BgAdapter adapter = new BgAdapter(thumbSingleWidth, thumbSingleHeight, duration);

        recyclerView.setAdapter(adapter);

        // Create an observable
        Observable.<List<Bitmap>>create((emitter)->extractThumbnails(originVideoPath, trimStart, duration, thumbSingleWidth, thumbSingleHeight, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // Keeps the subscription so the next buildThumbnails or onDetachedFromWindow
                    // can dispose it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        thumbnailDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        showBitmaps((List) o);
                    }

                    public void showBitmaps(List<Bitmap> bitmaps) {
                        adapter.setBitmaps(bitmaps);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Item 0 reuses firstThumbnail, and item i is taken at trimStart + duration*i/thumbnailCount;
     * for example, duration 10000 with 10 items puts item 3 at trimStart+3000. Multiplying before
     * dividing keeps integer precision. Disposal is checked before each frame, and a disposed run
     * emits nothing.
     */
    private void extractThumbnails(String originVideoPath, long trimStart, long duration, int
            thumbSingleWidth, int thumbSingleHeight, ObservableEmitter
            <List<Bitmap>> emitter) throws Exception {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(firstThumbnail);
        for (int i = 1; i < thumbnailCount; i++) {
            if (emitter.isDisposed()) {
                return;
            }
            bitmaps.add(VideoFileUtils.extractScaledFrame(originVideoPath, trimStart + (duration * i / thumbnailCount), thumbSingleWidth, thumbSingleHeight));
        }
        emitter.onNext(bitmaps);
    }

    private class BgAdapter extends RecyclerView.Adapter<BgViewHolder> {
        private int itemWidth;
        private int itemHeight;
        private long duration;
        private List<Bitmap> bitmaps;

        private BgAdapter(int itemWidth, int itemHeight, long duration) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            this.duration = duration;
        }

        private void setBitmaps(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            BgViewHolder holder = new BgViewHolder(imageView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BgViewHolder holder, int position) {
            // Before the list arrives, or for positions past its end, the cell shows
            // firstThumbnail.
            if (bitmaps == null || position >= bitmaps.size()) {
                holder.setBitmap(firstThumbnail);
            } else {
                holder.setBitmap(bitmaps.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from thumbnailCount rather than the list size, so the cells exist
            // before the bitmaps.
            return thumbnailCount;
        }
    }

    private class BgViewHolder extends RecyclerView.ViewHolder {
        private BgViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void setBitmap(Bitmap bitmap) {
            ((ImageView) itemView).setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Passes the shared playing flag, so the listener learns whether this scroll came while
        // playing.
        if (scrollListener != null) {
            scrollListener.onScroll(this, l, oldl, playing);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing here ends a pending extraction once the view leaves the window.
        super.onDetachedFromWindow();
        if (thumbnailDisposable != null) {
            thumbnailDisposable.dispose();
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}
