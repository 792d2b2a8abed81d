/*
 * Builds a paged list of feed items with the Paging library, where every change, whether refresh,
 * load more, insert, remove, replace, prepend or bulk update, sets loadType and invalidates the
 * data source so a fresh FeedItemPageDataSource rebuilds the whole list in loadInitial. fetchItems
 * picks how to build that list from loadType, either copying and editing the current items or
 * calling requestPage, which makes a blocking request chosen by repoType and advances the shared
 * cursor. loadAfter appends later pages from requestPage. Progress goes out through loadingState
 * and the latest response through responseStatus, and loadType, the pending fields and cursor are
 * state these calls share.
 */
package com.draretix.video.feed;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.draretix.video.data.FeedItem;
import com.draretix.video.data.UserInfo;
import com.draretix.video.data.VideoFeed;
import com.draretix.video.http.Configurations;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedRepository {
    /**
     * Selects the request in requestPage (0, 1 or 2; any other value makes no request) and, for 1
     * and 2, the larger page sizes in configure.
     */
    private int repoType;
    MutableLiveData<Integer> loadingState = new MutableLiveData<>();
    MutableLiveData<ResponseStatus> responseStatus = new MutableLiveData<>();
    public LiveData<PagedList<FeedItem>> pagedItems;
    private PagedList.Config pagedConfig;
    private FeedItem targetItem;
    private UserInfo user;

    /**
     * Taken from each successful response; refresh resets it to 0, and while it is -1 repo types 1
     * and 2 skip the request.
     */
    private long cursor;

    // load type
    private int loadType;

    /**
     * Key of the page last loaded: loadInitial sets 1 and passes 2 as the next key, and loadAfter
     * stores params.key and passes key + 1.
     */
    private int pageIndex = 1;

    // update items
    private ArrayList<FeedItem> pendingItems;
    /**
     * Insert puts the item after this index and remove deletes the item at it; both reset it to 0
     * after use.
     */
    private int pendingPosition;
    /**
     * Keyed by video vid; fetchItems type 6 removes matching items and then clears this map.
     */
    private LongSparseArray<FeedItem> deletedItems;
    /**
     * Keyed by video vid; fetchItems type 5 swaps matching items for the mapped values and then
     * drops the map.
     */
    private LongSparseArray<FeedItem> updatedItems;

    public FeedRepository(int type) {
        configure(type, null, null);
    }

    public FeedRepository(int type, FeedItem item) {
        configure(type, item, null);
    }

    public FeedRepository(int type, UserInfo user) {
        configure(type, null, user);
    }

    private void configure(int type, FeedItem item, UserInfo user) {
        repoType = type;
        targetItem = item;
        this.user = user;

        // postValue may be called from any thread and delivers the value later on the main thread.
        loadingState.postValue(0);

        // init page list live data
        int initLoadSize = 6;
        int pageSize = 6;
        int prefetch = 3;
        // Repo types 1 and 2 use pages of 10, a first load of 18 and a prefetch of 10 * 3 / 5 = 6;
        // any other type uses 6, 6 and 3.
        switch (type) {
            case 1:
            case 2:
                pageSize = 10;
                initLoadSize = 18;
                prefetch = pageSize * 3 / 5;
                break;
        }

        pagedConfig = new PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(initLoadSize)
                .setPrefetchDistance(prefetch)
                .build();
        // loadType starts at 0, so the first list is built by fetchItems case 0.
        pagedItems = new LivePagedListBuilder(new FeedItemDataSourceFactory(), pagedConfig)
                .build();
    }

    /**
     * Does nothing until a first PagedList exists; otherwise the next loadInitial reads loadType 1
     * and then resets it to 0.
     */
    public void refresh() {
        if (pagedItems.getValue() != null) {
            loadType = 1;

            // invalidate the data source to reload the list
            pagedItems.getValue().getDataSource().invalidate();
        }
    }

    public void loadMore() {
        if (pagedItems.getValue() != null) {
            loadType = 2;

            // invalidate the data source to reload the list
            pagedItems.getValue().getDataSource().invalidate();
        }
    }

    public void insertItem(int pos, FeedItem item) {
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }

        // Only one pending item is held, so a second insert before the reload replaces the first;
        // the item is stored even when no list exists yet.
        pendingItems.clear();
        pendingItems.add(item);
        pendingPosition = pos;

        if (pagedItems.getValue() != null) {
            loadType = 3;

            // invalidate the data source to reload the list
            pagedItems.getValue().getDataSource().invalidate();
        }
    }

    public void updateItems(ArrayList<FeedItem> items, LongSparseArray<FeedItem> deleted) {
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }

        pendingItems.clear();
        pendingItems.addAll(items);
        // deleted is cloned and items copied into pendingItems, so later changes to the caller's
        // collections do not alter this update.
        deletedItems = deleted.clone();

        if (pagedItems.getValue() != null) {
            loadType = 6;
            // invalidate the data source to reload the list
            pagedItems.getValue().getDataSource().invalidate();
        }
    }

    public void prependItems(ArrayList<FeedItem> items) {
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }

        pendingItems.clear();
        pendingItems.addAll(items);

        if (pagedItems.getValue() != null) {
            loadType = 7;
            // invalidate the data source to reload the list
            pagedItems.getValue().getDataSource().invalidate();
        }
    }

    public void removeItemAt(int pos) {
        pendingPosition = pos;

        if (pagedItems.getValue() != null) {
            loadType = 4;

            // invalidate the data source to reload the list
            pagedItems.getValue().getDataSource().invalidate();
        }
    }

    /**
     * Unlike the other mutators, the map is kept only when a list exists, and it is held by
     * reference, not copied.
     */
    public void replaceItems(LongSparseArray<FeedItem> items) {
        if (pagedItems.getValue() != null) {
            updatedItems = items;
            loadType = 5;
            // invalidate the data source to reload the list
            pagedItems.getValue().getDataSource().invalidate();
        }
    }

    /**
     * Returns the whole list for a new data source, or null when requestPage fails, in which case
     * loadInitial does not call onResult.
     */
    private List<FeedItem> fetchItems(int type, int pageSize) {
        List<FeedItem> items = new ArrayList<>();

        switch (type) {
            case 1:
                // Resetting the cursor lets repo types 1 and 2 request again even after the cursor
                // has reached -1.
                cursor = 0;
                items = requestPage(type, pageSize);
                break;
            case 2:
                items = currentItems();
                // With more than one item this just rebuilds from the current list; with 0 or 1
                // items a page is requested and appended.
                if (items.size() <= 1) {
                    List<FeedItem> additions = requestPage(type, pageSize);
                    if (additions != null) {
                        items.addAll(additions);
                    }
                }
                break;
            case 0: {
                // A target item with an author becomes the whole first list without a request;
                // later items come from loadAfter.
                if (targetItem != null && targetItem.author != null) {
                    items.add(targetItem);
                } else {
                    items = requestPage(type, pageSize);
                }
                break;
            }
            case 3: {
                items = currentItems();
                // Inserts after pendingPosition when that slot exists, else appends: with 5 items
                // and position 2 the item lands at index 3, with position 4 it goes to the end.
                if (items.size() > (pendingPosition + 1)) {
                    items.add(pendingPosition + 1, pendingItems.get(0));
                } else {
                    items.add(pendingItems.get(0));
                }
                pendingItems = null;
                pendingPosition = 0;
                break;
            }
            case 6: {
                items = currentItems();
                // Walks backwards so removals do not shift indexes still to be checked; surviving
                // items then follow the pending items, which keep their given order.
                if (!deletedItems.isEmpty() && items.size() != 0) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        FeedItem item = items.get(i);
                        if (item != null && item.video != null && deletedItems.containsKey(item.video.vid)) {
                            items.remove(i);
                        }
                    }
                }
                deletedItems.clear();
                if (!pendingItems.isEmpty()) {
                    items.addAll(0, pendingItems);
                }
                break;
            }
            case 4: {
                items = currentItems();
                // A position at or past the end leaves the list unchanged.
                if (items.size() > pendingPosition) {
                    items.remove(pendingPosition);
                }
                pendingPosition = 0;
                break;
            }
            case 7: {
                items = currentItems();
                items.addAll(0, pendingItems);
                break;
            }
            case 5:{
                // update feed data
                items = currentItems();
                if (updatedItems != null && updatedItems.size() > 0) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        FeedItem item = items.get(i);
                        if (item != null && item.video != null && updatedItems.containsKey(item.video.vid)) {
                            items.set(i, updatedItems.get(item.video.vid));
                        }
                    }
                    updatedItems = null;
                }
                break;
            }
        }

        return items;
    }

    /**
     * Makes a blocking request picked by repoType and returns its items, or null when no request
     * was made, the code is non-zero or data is missing.
     */
    private List<FeedItem> requestPage(int type, int pageSize) {
        List<FeedItem> items = new ArrayList<>();
        BaseResponse<VideoFeed> result = null;
        switch (repoType) {
            case 0:
                if (targetItem == null) {
                    result = RequestUtil.getFeedSync4(pageSize);
                } else {
                    // A type of 1 passes 1 as the last argument and every other type passes 2.
                    result = RequestUtil.getFeedSync3(targetItem.tag.tid,
                            pageSize,
                            (type == 1) ? 1 : 2);
                }
                break;
            case 1:
                // A cursor of -1 leaves result null, so loadingState becomes 3 and null is
                // returned.
                if (cursor != -1) {
                    result = RequestUtil.getFeedSync2(user != null ?
                                    user.uid :
                                    LoginStatusManager.getInstance().getObservableUserInfo().getUid().get(),
                            pageSize,
                            cursor);
                }
                break;
            case 2:
                if (cursor != -1) {
                    result = RequestUtil.getUploadFeedSync2(user != null ?
                                    user.uid : LoginStatusManager.getInstance().getObservableUserInfo().getUid().get(),
                            pageSize,
                            cursor);
                }
                break;
        }

        // Called before the result is checked; with a null result it republishes the current
        // status unchanged.
        updateResponseStatus(result);

        if (result != null && result.code == 0 && result.data != null) {
            cursor = result.data.cursor;
            if (result.data.content_list != null) {
                // Every video in the batch gets the same expiry, now plus the configured time:
                // with 600000 ms configured, a batch fetched at time t expires at t + 600000.
                long expireTs = System.currentTimeMillis() + Configurations.getInstance().getExpireTimeMs();
                for (FeedItem item : result.data.content_list) {
                    if (item != null && item.video != null) {
                        item.video.url_expire_time_ms = expireTs;
                    }
                }
                items.addAll(result.data.content_list);
                // An empty list sets loadingState to 2 and a non-empty one to 0; a missing
                // content_list sets neither.
                if (result.data.content_list.size() == 0) {
                    loadingState.postValue(2);
                } else {
                    loadingState.postValue(0);
                }
            }
            return items;
        } else {
            loadingState.postValue(3);
            return null;
        }
    }

    private List<FeedItem> currentItems() {
        List<FeedItem> items = new ArrayList<>();
        if (pagedItems.getValue() != null) {
            // Copies into a new list so fetchItems can edit it without touching the live
            // PagedList.
            items.addAll(pagedItems.getValue());
        }
        return items;
    }

    /**
     * Each invalidation makes the LiveData call create again, so every rebuild gets a new data
     * source that reads this repository's shared fields.
     */
    class FeedItemDataSourceFactory extends DataSource.Factory<Integer, FeedItem> {
        @Override
        @NonNull
        public DataSource create() {
            return new FeedItemPageDataSource();
        }
    }

    /**
     * The existing status object is updated in place, or a new one is made the first time.
     */
    private void updateResponseStatus(BaseResponse<VideoFeed> response) {
        ResponseStatus status = responseStatus.getValue();
        if (status == null) {
            status = new ResponseStatus();
        }

        if (response != null) {
            status.update(response);
        }

        responseStatus.postValue(status);
    }

    // item loading
    class FeedItemPageDataSource extends PageKeyedDataSource<Integer, FeedItem> {

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, FeedItem> callback) {
            LogUtils.logMessage("loadInitial" + this);
            // set loading status
            loadingState.postValue(1);
            pageIndex = 1;
            // loadType is copied before being reset to 0, so the check below still knows which
            // kind of load ran while the next plain load falls back to case 0.
            int type = loadType;
            List<FeedItem> items = fetchItems(loadType, params.requestedLoadSize);
            loadType = 0;
            if (items != null) {
                // Placeholders are off, so the total equals the item count; the previous key is 1
                // and the next key is 2.
                callback.onResult(items, 0, items.size(), pageIndex, pageIndex + 1);
            }
            // Types above 2 make no request, so requestPage has not set the state for them.
            if (type > 2 || (items != null && !items.isEmpty())) {
                loadingState.postValue(0);
            }
        }

        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, FeedItem> callback) {
            LogUtils.logMessage("loadBefore" + this);
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, FeedItem> callback) {
            LogUtils.logMessage("loadAfter" + this);
            // set loading status
            loadingState.postValue(1);
            pageIndex = params.key;

            // Always passes type 0, so for repo type 0 with a target item getFeedSync3 gets 2 as
            // its last argument.
            List<FeedItem> items = requestPage(0, params.requestedLoadSize);
            if (items != null && items.size() > 0) {
                boolean hasItem = false;
                int i = 0;
                for (; i < items.size(); i++) {
                    if (items.get(i) != null && items.get(i).video != null) {
                        // Only the first match of the target's vid is removed, so the target,
                        // which loadInitial may already show alone, is not repeated.
                        if (targetItem != null && targetItem.video != null && items.get(i).video.vid == targetItem.video.vid) {
                            hasItem = true;
                            break;
                        }
                    }
                }
                if (hasItem) {
                    items.remove(i);
                }
                // An empty or failed page skips onResult, so no further key is handed back.
                callback.onResult(items, pageIndex + 1);
            }
        }
    }

}
