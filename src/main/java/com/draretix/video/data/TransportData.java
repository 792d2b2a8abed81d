/*
 * Process-wide store of pending feed item changes, so one screen can record changes that another
 * applies later. Changed items are grouped by tag id and then video id. getChangedItem merges a
 * stored change into an item through FeedItem.update, and resetChangedItems drops them all.
 * Profile changes (uploaded, newly liked and unliked videos, plus a comment flag) are keyed by
 * video id, checked with isProfileNeedToSync, read through the getters and cleared with
 * resetProfileData.
 */
package com.draretix.video.data;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;

public class TransportData {

    private boolean isCommentChanged = false;
    // <id ,<vid, item>>
    private LongSparseArray<LongSparseArray<FeedItem>> mChangedItems = new LongSparseArray<>();

    // profile数据
    private LongSparseArray<FeedItem> mUploadItems = new LongSparseArray<>(); // 个人界面视频列表变更
    private LongSparseArray<FeedItem> mLikedItems = new LongSparseArray<>(); // 喜欢列表新增视频
    private LongSparseArray<FeedItem> mUnLikedItems = new LongSparseArray<>(); //喜欢列表删除视频

    /**
     * Holder class: the JVM creates the instance the first time getInstance touches it.
     */
    private static class TransportDataInner {
        private static TransportData instance = new TransportData();
    }

    public static TransportData getInstance() {
        return TransportDataInner.instance;
    }

    private TransportData() {
    }

    /**
     * item.tag and item.video must be non-null. Example: if tid 3 has no entry yet, a new map is
     * created and the item stored under its vid, whatever immediatelyApply is. Once tid 3 has an
     * entry, a call with immediatelyApply true stores nothing, even for a new vid, while false
     * adds or replaces that vid.
     */
    public void putChangedItems(FeedItem item, boolean immediatelyApply) {
        if (item == null) return;
        LongSparseArray<FeedItem> changedItmes = mChangedItems.get(item.tag.tid);
        if (changedItmes == null) {
            changedItmes = new LongSparseArray<>();
        } else {
            // 该标签已有变更记录时不再写入
            if (immediatelyApply) {
                return;
            }
        }
        changedItmes.put(item.video.vid, item);
        mChangedItems.put(item.tag.tid, changedItmes);
    }

    /**
     * Returns the same item object, updated in place when a change exists for its tag and vid; the
     * stored change stays until resetChangedItems.
     */
    public FeedItem getChangedItem(FeedItem item) {
        if (mChangedItems.size() == 0) return item;
        LongSparseArray<FeedItem> changedItmes = mChangedItems.get(item.tag.tid);
        if (changedItmes == null || changedItmes.size() == 0) return item;
        FeedItem changedItem = changedItmes.get(item.video.vid);
        if (changedItem != null) {
            return item.update(changedItem);
        }
        return item;
    }

    /**
     * Returns the live map, not a copy.
     */
    public LongSparseArray<LongSparseArray<FeedItem>> getChangedItems() {
        return mChangedItems;
    }

    public void resetChangedItems() {
        mChangedItems.clear();
    }

    public boolean isProfileNeedToSync() {
        if (!mUploadItems.isEmpty() || !mLikedItems.isEmpty()
                || !mUnLikedItems.isEmpty() || isCommentChanged) {
            return true;
        }
        return false;
    }

    public void putUploadItems(FeedItem uploadItem) {
        if (uploadItem == null) {
            return;
        }
        mUploadItems.put(uploadItem.video.vid, uploadItem);
    }

    /**
     * likeItem and its video must be non-null. A like cancels a pending unlike of the same vid,
     * and the reverse: liking vid 7 stores it in the liked set, and a later unlike of 7 removes it
     * from there instead of adding it to the unliked set, leaving nothing to sync.
     */
    public void putLikeItems(FeedItem likeItem) {
        if (likeItem.like_status == 1) {
            if (mUnLikedItems.isEmpty() == false && mUnLikedItems.containsKey(likeItem.video.vid)) {
                mUnLikedItems.remove(likeItem.video.vid);
            } else {
                mLikedItems.put(likeItem.video.vid, likeItem);
            }
        } else {
            if (mLikedItems.isEmpty() == false && mLikedItems.containsKey(likeItem.video.vid)) {
                mLikedItems.remove(likeItem.video.vid);
            } else {
                mUnLikedItems.put(likeItem.video.vid, likeItem);
            }
        }
    }

    public void setCommentChanged() {
        isCommentChanged = true;
    }

    public LongSparseArray<FeedItem> getUploadItems() {
        return mUploadItems;
    }

    public LongSparseArray<FeedItem> getLikedItems() {
        return mLikedItems;
    }

    public LongSparseArray<FeedItem> getUnLikedItems() {
        return mUnLikedItems;
    }

    public boolean isCommentChanged() {
        return isCommentChanged;
    }

    public void resetProfileData() {
        mUploadItems.clear();
        mLikedItems.clear();
        mUnLikedItems.clear();
        isCommentChanged = false;
    }

    /**
     * Null or empty input gives a new empty list; otherwise items come out in ascending key order,
     * which is the order LongSparseArray keeps its keys in.
     */
    public static ArrayList<FeedItem> toArrayList(LongSparseArray<FeedItem> array) {
        ArrayList<FeedItem> list = new ArrayList<>();
        if (array == null || array.isEmpty()) {
            return list;
        }
        for (int i = 0; i < array.size(); i++) {
            list.add(array.get(array.keyAt(i)));
        }
        return list;
    }
}
