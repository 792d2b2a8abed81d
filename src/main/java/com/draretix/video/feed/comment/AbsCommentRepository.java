/*
 * Supplies a paged, observable list of comments for one video and lets callers add or remove
 * comments locally while a network request runs. The constructor connects a LivePagedListBuilder
 * to a factory whose data sources fetch pages through the abstract fetchCommentList, advancing a
 * server cursor after each page. Local edits never touch the list directly: they store a pending
 * insert or delete and invalidate the current data source, and the next loadInitial rebuilds the
 * first page from the list's current contents with that change applied. updateParam swaps video,
 * sort, seed list and cursor under the object lock, then invalidates the same way.
 */
package com.draretix.video.feed.comment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.draretix.video.data.Comment;
import com.draretix.video.data.CommentList;
import com.draretix.video.feed.comment.bean.CommentResponseStatus;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.ListUtil;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A repository for processing business logic.
 */
public abstract class AbsCommentRepository {
    /**
     * Seed comments served by the next plain loadInitial instead of a network call; loadInitial
     * copies and then clears this list, so it is used once and later reloads go to the server.
     */
    private volatile List<Comment> initCommentList;
    LiveData<PagedList<Comment>> pagedCommentList;
    private CommentResponseStatus responseStatus;
    private volatile long videoId;
    private volatile int commentSort;
    protected final int pageSize = 20;
    /**
     * Page key handed to the paging library; it only counts pages, while the real position on the
     * server is tracked by cursor.
     */
    private int pageNumber = 1;
    /**
     * Server paging cursor: an empty string or "-1" makes loadAfter stop, and loadInitial skips
     * the network when it is "-1".
     */
    private volatile String cursor = "";
    /**
     * Pending edits are set by the UI methods and reset by the next loadInitial; if both an insert
     * and a delete are pending, the insert is handled first and the delete waits for a later load.
     */
    private volatile Comment pendingInsertComment;
    private int pendingInsertPosition;
    private volatile Comment pendingDeleteComment;

    protected AbsCommentRepository(@NonNull CommentRepositoryParam commentRepositoryParam) {
        videoId = commentRepositoryParam.getVideoId();
        commentSort = commentRepositoryParam.getLoadSource();
        initCommentList = commentRepositoryParam.getInitCommentList();
        cursor = commentRepositoryParam.getAudioCommentCursor();

        // Placeholders are off, so the list holds only loaded items and its size is the bound used
        // to clamp insert positions; the next page is requested when the user is within 5 items of
        // the end.
        PagedList.Config config = new PagedList.Config
                .Builder()
                .setPageSize(pageSize)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(20)
                .setPrefetchDistance(5)
                .build();
        pagedCommentList = new LivePagedListBuilder<Integer, Comment>(new NormalCommentDataSourceFactory(), config).build();
        responseStatus = new CommentResponseStatus();
    }

    /**
     * Shows the comment at the top at once and then sends it; the same Comment object sits in the
     * list, so the fields filled in on success show up in that entry.
     */
    void addComment(Comment comment) {
        addCommentUI2(comment, 0);
        addCommentNetwork(comment);
    }

    /**
     * Clamps the position to the current list: no list yet or a negative value gives 0, and a
     * value past the end becomes the size, e.g. position 9 on a 5-item list becomes 5, appending
     * it. The actual insert happens in the loadInitial triggered by refreshList.
     */
    void addCommentUI2(Comment comment, int prepareInsertPosition) {
        LogUtils.logTagged("AbsCommentRepository.java", "addCommentUI() called with: comment = [" + comment + "], prepareInsertPosition = [" + prepareInsertPosition + "]");
        this.pendingInsertComment = comment;
        if (this.pagedCommentList.getValue() == null || prepareInsertPosition < 0) {
            this.pendingInsertPosition = 0;
        } else {
            if (prepareInsertPosition > pagedCommentList.getValue().size()) {
                prepareInsertPosition = pagedCommentList.getValue().size();
            }
            this.pendingInsertPosition = prepareInsertPosition;
        }
        refreshList();
    }

    /**
     * Removal happens in the loadInitial triggered by refreshList, which removes the first element
     * equal to this comment.
     */
    void deleteCommentUI(Comment comment) {
        this.pendingDeleteComment = comment;
        refreshList();
    }

    void addCommentNetwork(final Comment comment) {
        LogUtils.logMessage("addCommentNetwork : " + comment.text);
        RequestUtil.addComment2(videoId, comment.audio_url, comment.audio_name, comment.duration, comment.text, new BaseObserver<BaseResponse<Comment>>() {
            @Override
            public void onSuccess(BaseResponse<Comment> response) {
                // On success the server-assigned cid, vid and city are copied onto the local
                // comment; a failure only shows a toast and leaves the locally inserted comment in
                // the list.
                boolean isSuccess = handleResponse(response);
                LogUtils.logTagged("AbsCommentRepository.java", "comment" + comment.hashCode() + "]");
                if (isSuccess && response.data != null) {
                    comment.setCid(response.data.cid);
                    comment.vid = response.data.vid;
                    comment.setCity(response.data.getCity());
                }
            }

            @Override
            public void onError(BaseResponse response) {
                handleResponse(response);
            }
        });
    }

    /**
     * A null response returns false without touching the status; otherwise the status is recorded,
     * and on failure the error message is shown and the user is logged out when the status reports
     * an expired token.
     */
    private boolean handleResponse(BaseResponse<Comment> response) {
        if (response == null) {
            return false;
        }
        responseStatus.update(response);
        if (responseStatus.isSuccess()) {
            return true;
        } else {
            Utils.showToast(responseStatus.getErrorMessage());
            if (responseStatus.isTokenOverTime()) {
                LoginStatusManager.getInstance().logout();
            }
            return false;
        }
    }

    /**
     * Invalidating makes the factory create a new data source whose loadInitial runs again; before
     * the first list value exists there is nothing to invalidate, so pending edits wait for the
     * first load.
     */
    void refreshList() {
        if (this.pagedCommentList.getValue() != null) {
            this.pagedCommentList.getValue().getDataSource().invalidate();
        }

    }

    /**
     * Snapshots videoId and cursor before the blocking fetch. The returned items are always kept,
     * but cursor advances under the lock only if updateParam has not changed either value
     * meanwhile, so a late reply for an old video cannot overwrite the new cursor. A null response
     * or list yields an empty page.
     */
    private List<Comment> loadCommentPage() {
        List<Comment> list = new ArrayList<>();
        long requestVideoId = videoId;
        String requestCursor = cursor;
        BaseResponse<CommentList> response = fetchCommentList(requestVideoId, requestCursor, pageSize, commentSort);
        if (response != null && response.data != null && response.data.comment_list != null) {
            list.addAll(response.data.comment_list);
            synchronized (this) {
                if (requestVideoId == videoId && TextUtils.equals(requestCursor, cursor)) {
                    cursor = response.data.cursor_next;
                }
            }
        }
        return list;
    }

    void updateParam(CommentRepositoryParam updateCommentRepositoryParam) {
        LogUtils.logTagged("AbsCommentRepository.java", "updateCommentRepositoryParam() called with: updateCommentRepositoryParam = [" + updateCommentRepositoryParam + "]");
        // Written under the same lock that loadCommentPage uses, so its check sees either all old
        // or all new values.
        synchronized (this) {
            this.videoId = updateCommentRepositoryParam.getVideoId();
            this.commentSort = updateCommentRepositoryParam.getLoadSource();
            this.initCommentList = updateCommentRepositoryParam.getInitCommentList();
            this.cursor = updateCommentRepositoryParam.getAudioCommentCursor();
        }
        refreshList();
    }


    class NormalCommentPageDataSource extends PageKeyedDataSource<Integer, Comment> {

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Comment> callback) {
            LogUtils.logTagged("AbsCommentRepository.java", "loadInitial() called with: videoId = [" + videoId + "], initCommentList = [" + initCommentList + "], prepareInsertComment = [" + pendingInsertComment + "], prepareInsertPosition = [ " + pendingInsertPosition + "], prepareDeleteComment = [" + pendingDeleteComment + "]");
            // A videoId of 0 yields an empty first page without any request.
            if (videoId == 0) {
                callback.onResult(new LinkedList<Comment>(), 0, 0, pageNumber, pageNumber + 1);
            } else {
                // Rebuilds from the items already loaded rather than from the server, and the
                // contains check prevents a duplicate if the comment is already shown. Clearing
                // cursor afterwards keeps loadAfter from fetching further pages.
                if (pendingInsertComment != null) {
                    List<Comment> data = new LinkedList<>();
                    // With no current list the result is empty and the pending comment is dropped.
                    if (pagedCommentList.getValue() != null) {
                        data.addAll(pagedCommentList.getValue());
                        if (!data.contains(pendingInsertComment)) {
                            data.add(pendingInsertPosition, pendingInsertComment);
                        }
                    }
                    pendingInsertPosition = 0;
                    cursor = "";
                    pendingInsertComment = null;
                    callback.onResult(data, 0, data.size(), pageNumber, pageNumber + 1);
                } else if (pendingDeleteComment != null) {
                    List<Comment> data = new LinkedList<>();
                    if (pagedCommentList.getValue() != null) {
                        data.addAll(pagedCommentList.getValue());
                        data.remove(pendingDeleteComment);
                    }
                    cursor = "";
                    pendingDeleteComment = null;
                    callback.onResult(data, 0, data.size(), pageNumber, pageNumber + 1);
                } else {
                    // A plain load restarts page numbering; the seed list takes priority over the
                    // network, and a "-1" cursor means there is nothing to load.
                    pageNumber = 1;
                    List<Comment> data;
                    if (!ListUtil.isListEmpty(initCommentList)) {
                        data = new LinkedList<>();
                        data.addAll(initCommentList);
                        // Clearing the seed list makes later invalidations fetch from the network
                        // instead of replaying it.
                        initCommentList.clear();
                    } else {
                        if ("-1".equals(cursor)) {
                            data = new ArrayList<>();
                        } else {
                            data = loadCommentPage();
                        }
                    }
                    callback.onResult(data, 0, data.size(), pageNumber, pageNumber + 1);
                }
            }


        }

        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Comment> callback) {

        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Comment> callback) {
            // An empty cursor or "-1" means there is no further page to load
            if (TextUtils.isEmpty(cursor) || "-1".equals(cursor)) {
                return;
            }
            // Keys come from the previous callback, so they count 2, 3, 4 and so on; the page
            // itself is always fetched by cursor, not by this key.
            pageNumber = params.key;
            callback.onResult(loadCommentPage(), pageNumber + 1);
        }
    }

    /**
     * A factory class for data source.
     */
    class NormalCommentDataSourceFactory extends DataSource.Factory<Integer, Comment> {

        @NonNull
        @Override
        public DataSource<Integer, Comment> create() {
            return new NormalCommentPageDataSource();
        }


    }

    /**
     * Called synchronously from the data source load methods and expected to block until the
     * response is available; a null return is treated by loadCommentPage as an empty page.
     */
    protected abstract BaseResponse<CommentList> fetchCommentList(long videoId1, String cursor, int pageSize, int commentSort);

}
