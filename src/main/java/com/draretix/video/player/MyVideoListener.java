/*
 * Marker for video listeners given to MyVideoPlayer's add and remove methods.
 */
package com.draretix.video.player;

import com.google.android.exoplayer2.video.VideoListener;

public interface MyVideoListener extends VideoListener {
}
