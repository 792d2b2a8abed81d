package com.draretix.video.player;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * Listener for audio events.
 */
public interface AudioAnalyticsListener extends AnalyticsListener {
}
