/*
 * Contract for an update checker: check starts, release lets go.
 */
package com.draretix.video.selfcheck;

import android.content.Context;

public interface ISelfChecker {
    void check(Context context);

    void release();
}
