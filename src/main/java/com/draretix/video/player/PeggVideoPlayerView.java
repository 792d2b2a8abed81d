package com.draretix.video.player;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerView;
import com.draretix.video.util.Utils;

/**
 * 播放器窗口
 * 单例重复使用
 */
public class PeggVideoPlayerView extends PlayerView {

    public static PeggVideoPlayerView getInstance() {
        Holder.instance.setPlayer(MyVideoPlayer.getInstance().getPlayer());
        return Holder.instance;
    }

    /**
     * Controls are hidden. The player is bound here and again in getInstance(), so the view follows
     * whatever getPlayer() currently returns.
     */
    private PeggVideoPlayerView(Context context) {
        super(context);
        setUseController(false);
        setPlayer(MyVideoPlayer.getInstance().getPlayer());
    }

    private static class Holder {
        private static PeggVideoPlayerView instance = new PeggVideoPlayerView(Utils.getContext());
    }

    /**
     * Detaches the single shared view so it can be added to another parent, since a View can have
     * only one parent.
     */
    public static void removeFromParent() {
        if (getInstance().getParent() != null) {
            ((ViewGroup)getInstance().getParent()).removeView(getInstance());
        }
    }
}
