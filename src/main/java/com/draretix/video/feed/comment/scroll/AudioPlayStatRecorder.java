/*
 * Keeps a static map from a comment uid to whether its audio has been played, shared through a
 * lazily built singleton.
 */
package com.draretix.video.feed.comment.scroll;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录评论播放状态
 */
public class AudioPlayStatRecorder {
    private Map<String, Boolean> playedMap = new HashMap<>();

    private AudioPlayStatRecorder() {
    }

    public static AudioPlayStatRecorder getInstance() {
        return AudioPlayStatRecordPoolInstance.instance;
    }

    public void markPlayed(String uid, boolean played) {
        playedMap.put(uid, played);
    }

    boolean isPlayed(String uid) {
        // Unknown uids, null values and uids marked false all read as not played.
        return Boolean.TRUE.equals(playedMap.get(uid));
    }

    public void clear() {
        // Forgets every uid, so all comments read as unplayed afterwards.
        playedMap.clear();
    }

    private static class AudioPlayStatRecordPoolInstance {
        public static AudioPlayStatRecorder instance = new AudioPlayStatRecorder();
    }
}
