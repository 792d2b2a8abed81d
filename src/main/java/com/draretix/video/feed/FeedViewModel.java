/*
 * Keeps feed paging state for a view model. A main FeedRepository backs the feed screen's
 * LiveData, and a list of per-position repositories is each seeded with a FeedItem. Callers
 * resolve a position through getOrCreateRepository, then observe its pagedItems or loadingState or
 * call refresh or loadMore on it. addTagFeed puts one indicator item into both the list and the
 * main feed. A logout event from EventBus resets the page counter and the list and reloads the
 * main feed.
 */
package com.draretix.video.feed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Tag;
import com.draretix.video.data.TransportData;
import com.draretix.video.data.Video;
import com.draretix.video.event.Event;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedViewModel extends FeedInfoViewModel {
    /**
     * A plain counter that callers set, increment and read; here only a logout resets it.
     */
    private int page;
    /**
     * The index in this list is the feed position passed to observe, refresh and loadMore; entries
     * are only appended at the end or inserted by addTagFeed.
     */
    private List<FeedRepository> repositories = new ArrayList<>();
    private FeedRepository mainRepository = new FeedRepository(0);

    public FeedViewModel(@NonNull Application application) {
        super(application);
        // Registering with the default EventBus is what lets onLoginStatusChange receive login
        // events.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. Only a logout acts, dropping every per-position repository so later
     * lookups build fresh ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChange(Event.LoginStatusChange event) {
        LogUtils.logMessage("onLoginStatusChange : " + event.loggedIn);
        if (!event.loggedIn) {
            page = 0;
            repositories.clear();
            mainRepository.refresh();
        }
    }

    public int getPage() {
        return page;
    }

    void setPage(int page) {
        this.page = page;
    }

    void incrementPage() {
        ++page;
    }

    public LiveData<PagedList<FeedItem>> getFeedItems() {
        return mainRepository.pagedItems;
    }

    public LiveData<PagedList<FeedItem>> observeFeedItems(int position, FeedItem feedItem) {
        return observeFeedItems(position, feedItem, true);
    }

    /**
     * With createWhileUnExist false, a position past the list yields a repository that is not
     * stored, so no later call sees the returned LiveData's owner again.
     */
    public LiveData<PagedList<FeedItem>> observeFeedItems(int position, FeedItem feedItem, boolean createWhileUnExist) {
        FeedRepository repository = getOrCreateRepository(position, feedItem, createWhileUnExist);
        return repository == null ? null : repository.pagedItems;
    }

    public LiveData<Integer> getCount() {
        return mainRepository.loadingState;
    }

    public LiveData<ResponseStatus> getResponseStatus() {
        return mainRepository.responseStatus;
    }

    public LiveData<Integer> observeCount(int position, FeedItem feedItem) {
        return observeCount(position, feedItem, true);
    }

    public LiveData<Integer> observeCount(int position, FeedItem feedItem, boolean createWhileUnExist) {
        FeedRepository repository = getOrCreateRepository(position, feedItem, createWhileUnExist);
        return repository == null ? null : repository.loadingState;
    }

    public void refreshMainFeed() {
        mainRepository.refresh();
    }

    public void refreshRepository(int position, FeedItem feedItem) {
        FeedRepository repository = getOrCreateRepository(position, feedItem, true);
        repository.refresh();
    }

    public void loadMoreMainFeed() {
        mainRepository.loadMore();
    }

    public void loadMoreRepository(int position, FeedItem feedItem) {
        FeedRepository repository = getOrCreateRepository(position, feedItem, true);
        repository.loadMore();
    }

    public void addTagFeed(int indexAfter, Tag tag) {
        FeedItem indicatorItem = new FeedItem();
        indicatorItem.tag = tag;
        Video dummyVideo = new Video();
        // The placeholder video's vid is the current time in milliseconds.
        dummyVideo.vid = System.currentTimeMillis();
        indicatorItem.video = dummyVideo;
        FeedRepository repository = new FeedRepository(0, indicatorItem);
        // Example: with 3 repositories and indexAfter 1, the new one goes to index 2. With 2
        // repositories and indexAfter 1 or larger, it is appended.
        if (repositories.size() > indexAfter + 1) {
            repositories.add(indexAfter + 1, repository);
        } else {
            repositories.add(repository);
        }
        // The same indicator item object is placed into the main feed at indexAfter.
        mainRepository.insertItem(indexAfter, indicatorItem);
    }

    /**
     * Example: with 2 stored repositories, position 1 returns the stored one. Position 2 with the
     * flag appends a new one. Position 4, or position 2 without the flag, returns a new unstored
     * repository, so each such call builds another.
     */
    private FeedRepository getOrCreateRepository(int position, FeedItem feedItem, boolean createWhileUnExist) {
        FeedRepository repository;
        if (position < repositories.size()) {
            repository = repositories.get(position);
        } else {
            if (createWhileUnExist && position == repositories.size()) {
                repository = new FeedRepository(0, feedItem);
                repositories.add(repository);
            } else {
                repository = new FeedRepository(0, feedItem);
            }
        }
        return repository;
    }


    /**
     * For each tag id in the changed-items map, every repository whose first loaded item's tag has
     * that tid replaces its items. Returns true when at least one repository matched.
     */
    boolean applyChangedItems(TransportData transportData) {
        boolean applied = false;
        LongSparseArray<LongSparseArray<FeedItem>> changedItems = transportData.getChangedItems();
        for (int i = 0; i < changedItems.size(); i++) {
            long tidKey = changedItems.keyAt(i);
            for (FeedRepository repository : repositories) {
                // These checks keep the get(0).tag.tid read away from repositories that have
                // nothing loaded yet.
                if (repository.pagedItems.getValue() != null
                        && repository.pagedItems.getValue().size() != 0
                        && repository.pagedItems.getValue().get(0) != null
                        && tidKey == repository.pagedItems.getValue().get(0).tag.tid) {
                    LongSparseArray<FeedItem> items = changedItems.get(tidKey);
                    repository.replaceItems(items);
                    applied = true;
                }
            }
        }
        // The shared TransportData instance's changed items are cleared whether or not anything
        // matched, so the same changes are not applied twice.
        TransportData.getInstance().resetChangedItems();
        return applied;
    }
}
