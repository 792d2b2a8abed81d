/*
 * Stand-in for the Xiaomi market update SDK: the result of an update check. Status 0 means an
 * update is available, 1 means the app is up to date.
 */
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int status, UpdateResponse updateResponse);
}
