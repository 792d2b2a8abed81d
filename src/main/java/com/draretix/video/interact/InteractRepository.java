/*
 * Supplies a LiveData of paged comment-interaction items for one user, built with the Paging
 * library from a PageKeyedDataSource that fetches pages synchronously through RequestUtil. A
 * server cursor carries the position from one page request to the next. refresh resets the cursor
 * and invalidates the data source. deleteItem sets requestType to 4 and invalidates, so the next
 * loadInitial rebuilds the list from the items already loaded, minus one, without a network call.
 * Each new data source reads the repository's shared pageIndex, requestType, cursor and
 * pendingDeletePosition.
 */
package com.draretix.video.interact;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Interact;
import com.draretix.video.data.InteractChild;
import com.draretix.video.data.UserInfo;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class InteractRepository {

    /**
     * Package-visible because InteractViewModel reads it directly to get items by position.
     */
    LiveData<PagedList<InteractChild>> pagedList;
    private PagedList.Config pagedConfig;
    /**
     * pagedList 的请求状态
     */
    private MutableLiveData<Integer> loadState = new MutableLiveData<>();

    /**
     * 请求的结果状态， 比如 网络请求错误msg 跟 code
     */
    private MutableLiveData<ResponseStatus> responseStatus = new MutableLiveData<>();

    /**
     * Key of the page most recently loaded. loadInitial resets it to 1 and loadAfter sets it from
     * the page key.
     */
    private int pageIndex = 1;
    /**
     * Read once by the next loadInitial and then set back to 0, so a delete rebuild happens only
     * once.
     */
    private int requestType = 0;
    /**
     * Cursor returned by the server, sent with the next request. refresh sets it to 0. While it is
     * -1 no request is made, and requestComments returns null with loadState 3.
     */
    private long cursor;
    private int pendingDeletePosition;
    private UserInfo userInfo;

    /**
     * Constructor for the case where the current user is the current user himself or visitor
     */
    public InteractRepository() {
        init(null);
    }

    /**
     * Specify user in {@param userInfo} to load his comments, if null specified, current passport will be used
     *
     * @param userInfo
     */
    public InteractRepository(UserInfo userInfo) {
        init(userInfo);
    }

    public FeedItem getFeedItem(int position) {
        if (pagedList.getValue() == null)
            return null;

        return pagedList.getValue().get(position).content;
    }

    /**
     * Pages of 10 with an initial hint of 10. The next page is fetched when within 6 items of the
     * end. Placeholders are off, so the list size equals the number of items loaded.
     */
    private void init(UserInfo userInfo) {
        this.userInfo = userInfo;
        loadState.postValue(0);

        pagedConfig = new PagedList.Config.Builder()
                .setPageSize(10)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(10)
                .setPrefetchDistance(6).build();

        pagedList = new LivePagedListBuilder<>(new InteractDataSourceFactory(), pagedConfig)
                .build();
    }

    /**
     * Does nothing before the first list exists. Otherwise the factory builds a new data source,
     * whose loadInitial requests the first page again with cursor 0.
     */
    void refresh() {

        if (pagedList.getValue() != null) {
            cursor = 0;
            pagedList.getValue().getDataSource().invalidate();
        }
    }

    /**
     * The position is stored even when no list exists, but requestType changes only when there is
     * a list to invalidate.
     */
    public void deleteItem(int position) {
        pendingDeletePosition = position;
        if (pagedList.getValue() != null) {
            requestType = 4;
            pagedList.getValue().getDataSource().invalidate();
        }
    }

    // 0 loads from the server, 4 drops the pending deleted item from the current list
    private List<InteractChild> loadComments(int requestType, int pageIndex) {
        // Case 4 example: with 15 items loaded and position 3, the rebuilt list has 14 items. A
        // position at or past the size leaves the copy unchanged. Any other type returns an empty
        // list.
        List<InteractChild> items = new ArrayList<>();
        switch (requestType) {
            case 0:
                items = requestComments(pageIndex);
                break;

            case 4:
                items = copyCurrentList();
                if (items.size() > pendingDeletePosition) {
                    items.remove(pendingDeletePosition);
                }
                pendingDeletePosition = 0;
                break;

            default:
                break;
        }

        return items;
    }

    private List<InteractChild> copyCurrentList() {

        List<InteractChild> items = new ArrayList<>();

        if (pagedList.getValue() != null) {
            items.addAll(pagedList.getValue());
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private List<InteractChild> requestComments(int pageIndex) {
        BaseResponse<Interact> response = null;
        List<InteractChild> newItems = new ArrayList<>();

        if (cursor != -1) {
            response = RequestUtil.getInteractFeedSync2(userInfo != null
                    ? userInfo.uid
                    : LoginStatusManager.getInstance().getObservableUserInfo().getUid().get(), pageIndex, cursor);
        }
        updateStatus(response);

        if (response != null && response.code == 0 && response.data != null) {

            cursor = response.data.cursor;
            if (response.data.comment_content_list != null) {
                newItems.addAll(response.data.comment_content_list);

                if (response.data.comment_content_list.size() == 0) {
                    loadState.postValue(2);
                } else {
                    loadState.postValue(0);
                }
            }
        } else {
            loadState.postValue(3);
            newItems = null;
        }


        return newItems;
    }

    /**
     * The same ResponseStatus object is updated and posted again each time. A null response posts
     * it unchanged. postValue works from the Paging fetch thread these loads run on.
     */
    private void updateStatus(BaseResponse response) {
        ResponseStatus newStatus = responseStatus.getValue();
        if (newStatus == null) {
            newStatus = new ResponseStatus();
        }

        if (response != null) {
            newStatus.update(response);
        }

        responseStatus.postValue(newStatus);
    }

    /**
     * Invalidation makes Paging call create again, so each refresh or delete gets a fresh
     * InteractPageDataSource.
     */
    class InteractDataSourceFactory extends DataSource.Factory {
        @NonNull
        @Override
        public DataSource create() {
            return new InteractPageDataSource();
        }
    }

    class InteractPageDataSource extends PageKeyedDataSource<Integer, InteractChild> {

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, InteractChild> callback) {
            LogUtils.logMessage("loadInitial" + this);
            loadState.postValue(1);
            pageIndex = 1;

            List<InteractChild> items = loadComments(requestType, params.requestedLoadSize);
            requestType = 0;
            if (items != null) {
                callback.onResult(items, 0, items.size(), pageIndex, pageIndex + 1);
            }

            loadState.postValue(0);
        }

        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, InteractChild> callback) {
            LogUtils.logMessage("loadBefore" + this);

        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, InteractChild> callback) {
            LogUtils.logMessage("loadAfter" + this);
            loadState.postValue(1);
            pageIndex = params.key;
            List<InteractChild> items = requestComments(params.requestedLoadSize);
            if (items != null && items.size() > 0) {
                callback.onResult(items, pageIndex + 1);
            }
        }
    }
}
