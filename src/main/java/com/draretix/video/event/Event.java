/*
 * Defines plain payload classes that components pass to each other over the EventBus, each nested
 * class being a static holder filled by its constructor and read through public fields or getters.
 * In this program DrawerFeedFragment posts EventClickMediaInfoMenu and receives LoginStatusChange,
 * and FeedInfoHelper receives EventPostVideoLike. The classes with no fields carry no data, so
 * their type alone is the message.
 */
package com.draretix.video.event;

import com.draretix.video.data.Comment;
import com.draretix.video.data.FeedItem;

public class Event {
    /**
     * DrawerFeedFragment rebuilds its navigation entries from loggedIn when this event arrives.
     */
    public static class LoginStatusChange {
        public boolean loggedIn;

        public LoginStatusChange(boolean logged) {
            loggedIn = logged;
        }
    }

    public static class EventAddComment {
        private int position;
        private final Comment comment;

        public EventAddComment(int position, Comment comment) {
            this.position = position;
            this.comment = comment;
        }

        public int getPosition() {
            return position;
        }

        public Comment getComment() {
            return comment;
        }
    }

    public static class EventDeleteComment {
        private final Comment comment;

        public EventDeleteComment(Comment comment) {
            this.comment = comment;
        }

        public Comment getComment() {
            return comment;
        }
    }

    /**
     * Only menuType is always set, and each constructor sets at most one of extra or feedItem, so
     * the other stays 0 or null; a subscriber has to know which constructor a given menuType is
     * posted with, and DrawerFeedFragment posts type 6 with neither.
     */
    public static class EventClickMediaInfoMenu {
        public final int menuType;
        public int extra;
        public FeedItem feedItem;

        public EventClickMediaInfoMenu(int menuType) {
            this.menuType = menuType;
        }

        public EventClickMediaInfoMenu(int menuType, int extra) {
            this.menuType = menuType;
            this.extra = extra;
        }

        public EventClickMediaInfoMenu(int menuType, FeedItem feedItem) {
            this.menuType = menuType;
            this.feedItem = feedItem;
        }
    }

    /**
     * FeedInfoHelper sends the like for feedItem using its current like_status, so the sender sets
     * like_status to the wanted state before posting; a source of 0 makes the handler check login
     * with the activity, and any other source is acted on only when already logged in.
     */
    public static class EventPostVideoLike {
        public FeedItem feedItem;
        public int source;

        public EventPostVideoLike(FeedItem feedItem, int source) {
            this.feedItem = feedItem;
            this.source = source;
        }
    }

    public static class EventFinishUpload {
    }

    public static class EventCommentLike {
        private long ownerId;
        private long commentId;
        private boolean liked;
        private int likeCount;

        /**
         * The status and count arguments are stored as liked and likeCount; ownerId and commentId
         * identify which comment the values belong to.
         */
        public EventCommentLike(long ownerId, long commentId, boolean status, int count) {
            this.ownerId = ownerId;
            this.commentId = commentId;
            liked = status;
            likeCount = count;
        }

        public long getCommentId() {
            return commentId;
        }

        public long getOwnerId() {
            return ownerId;
        }

        public boolean isLiked() {
            return liked;
        }

        public int getLikeCount() {
            return likeCount;
        }
    }

    public static class EventRequestFeedDataStatus {
    }

    public static class EventPlayCount {
        private final int count;
        private final long timestamp;
        private final boolean firstPlay;

        public EventPlayCount(int count, long timestamp, boolean firstPlay) {
            this.count = count;
            this.timestamp = timestamp;
            this.firstPlay = firstPlay;
        }

        public int getCount() {
            return count;
        }

        public boolean isFirstPlay() {
            return firstPlay;
        }
    }

    public static class EventAudioCommentPlayStatus {
        private final boolean playing;

        public EventAudioCommentPlayStatus(boolean playing) {
            this.playing = playing;
        }

        public boolean getPlaying() {
            return playing;
        }
    }

    public static class EventPostResetShareIcon {

    }
}
