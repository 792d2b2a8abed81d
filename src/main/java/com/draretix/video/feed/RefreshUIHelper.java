/*
 * Decides whether a SmartRefreshLayout may start pull-to-refresh or load-more. The decision
 * combines enable flags set by callers with busy flags for refreshing, loading more and dragging.
 * Each setter stores its flag and recomputes both layout settings.
 */
package com.draretix.video.feed;

import com.draretix.video.util.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RefreshUIHelper {

    /**
     * Every flag starts false, so nothing is enabled until setRefreshEnabled or setLoadMoreEnabled
     * is called with true.
     */
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private boolean hidden;

    private SmartRefreshLayout refreshLayout;

    public RefreshUIHelper(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        // An unchanged value returns without touching the layout, so repeated calls neither
        // re-apply nor re-log.
        if (this.refreshEnabled != refreshEnabled) {
            this.refreshEnabled = refreshEnabled;
            updateEnableState();
        }
    }

    public void onRefreshChanged(boolean enabled) {
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (this.loadMoreEnabled != loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            updateEnableState();
        }
    }

    public void onLoadMoreChanged(boolean enabled) {
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            updateEnableState();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore != loadingMore) {
            this.loadingMore = loadingMore;
            updateEnableState();
        }
    }

    public void setDragging(boolean dragging) {
        if (this.dragging != dragging) {
            this.dragging = dragging;
            updateEnableState();
        }
    }

    /**
     * Any busy flag disables both gestures together. Example: with both enables true,
     * setRefreshing(true) turns refresh and load-more off, and setRefreshing(false) turns both
     * back on.
     */
    private void updateEnableState() {
        if (this.refreshEnabled && !refreshing && !loadingMore && !dragging && !hidden) {
            LogUtils.logInfo("setEnableRefresh :--------------------------: true");
            refreshLayout.setEnableRefresh(true);
        } else {
            LogUtils.logInfo("setEnableRefresh :--------------------------: false");
            refreshLayout.setEnableRefresh(false);
        }
        if (this.loadMoreEnabled && !refreshing && !loadingMore && !dragging && !hidden) {
            LogUtils.logInfo("setEnableLoadMore :--------------------------: true");
            refreshLayout.setEnableLoadMore(true);
        } else {
            LogUtils.logInfo("setEnableLoadMore :--------------------------: false");
            refreshLayout.setEnableLoadMore(false);
        }
    }
}
