package com.draretix.video.generated.callback;

/**
 * Forwards every click to one Listener along with the sourceId fixed at construction, so a single
 * listener can tell which view fired.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId  ) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
        mListener.onClick2(mSourceId, view);
    }

    public interface Listener {

        void onClick2(int sourceId , android.view.View callbackArg_0 );
    }
}
