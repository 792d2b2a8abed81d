/*
 * Reports playback and interaction events through RequestUtil.track2, each as a string map whose
 * "e" key names the event. Every report method builds its map inside a task on one static
 * single-thread executor, so requests go out in call order and off the caller's thread. The swipe
 * state set by setSwipe and reset is shared static state that reportView and reportPlayPartly read
 * when their task runs. setStartTime pairs with reportElapsedSinceStart to derive a duration. All
 * results go to a shared observer that only logs errors.
 */
package com.draretix.video.statistics;

import android.util.ArrayMap;

import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.util.LogUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  property of direction:
 *  1 up
 *  2 down
 *  3 left
 *  4 right
 */
public class Statistic {

    /**
     * Baseline subtracted in reportElapsedSinceStart; it stays 0 until setStartTime is first
     * called.
     */
    private static long startTime;

    /**
     * One worker thread for all report methods, so events are sent one at a time in the order they
     * were reported.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * -1 means no usable swipe and makes reportView skip sending; 1 to 4 map to up, down, left and
     * right in directionName.
     */
    private static int direction = -1;

    private static int swipeDeltaX = 0;
    private static int swipeDeltaY = 0;

    /**
     * Shared by every request; success is ignored and only the error message is logged.
     */
    private static BaseObserver defaultObserver = new BaseObserver() {
        @Override
        public void onError(BaseResponse response) {
            LogUtils.logInfo(response.msg);
        }

        @Override
        public void onSuccess(Object o) {

        }
    };

    public static void reset() {
        swipeDeltaX = 0;
        swipeDeltaY = 1;
        // Leaves direction at 0, not -1, so a following reportView is still sent, with way "null"
        // from directionName.
        direction = 0;
    }

    //direction of swipe
    public static void setSwipe(int deltaX, int deltaY) {
        swipeDeltaX = deltaX;
        swipeDeltaY = deltaY;
        // Example: (5, 1) gives 2 "down", (5, 0) gives 4 "right", (-5, 1) gives 1 "up", (-5, 0)
        // gives 3 "left", and deltaX 0 gives -1 whatever deltaY is. Only a deltaY of exactly 1
        // selects the up or down names.
        if (swipeDeltaX > 0) {
            direction = swipeDeltaY == 1 ? 2 : 4;
        } else if (swipeDeltaX < 0) {
            direction = swipeDeltaY == 1 ? 1 : 3;
        } else {
            direction = -1;
        }
    }

    /**
     * Maps the current direction to the "way" value sent with events; any value outside 1 to 4,
     * including -1 and 0, becomes the string "null".
     */
    private static String directionName() {
        String way;
        switch (direction) {
            case 1:
                way =  "up";
                break;
            case 2:
                way = "down";
                break;
            case 3:
                way = "left";
                break;
            case 4:
                way = "right";
                break;
            default:
                way = "null";
                break;
        }
        return way;
    }

    /**
     * 统计app启动来源
     *
     * @param origin
     */
    public static void reportOpen(String origin) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackParams = new ArrayMap<>();
                // origin is put into the map exactly as the caller passed it.
                trackParams.put("e", "open");
                trackParams.put("origin", origin);
                RequestUtil.track2(trackParams, defaultObserver);
                LogUtils.logMessage("Statistic->open: " + origin);
            }
        });
    }

    public static void reportView(final long vid, final long tid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // direction is read when the task runs, not when reportView was called, so a
                // setSwipe made in between changes whether and how this view is reported.
                if (direction != -1) {
                    Map<String, String> trackParams = new ArrayMap<>();
                    trackParams.put("e", "view");
                    trackParams.put("vid", String.valueOf(vid));
                    trackParams.put("tid", String.valueOf(tid));
                    trackParams.put("way", directionName());
                    RequestUtil.track2(trackParams, defaultObserver);
                    LogUtils.logMessage("Statistic->view: " + directionName());
                }
            }
        });
    }

    public static void reportStart(final long vid, final long tid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackParams = new ArrayMap<>();
                trackParams.put("e", "start");
                trackParams.put("vid", String.valueOf(vid));
                trackParams.put("tid", String.valueOf(tid));
                RequestUtil.track2(trackParams, defaultObserver);
                LogUtils.logMessage("Statistic->start");
            }
        });
    }

    public static void reportPlayPartly(final long vid, final long elapsed, final long tid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Reuses the play_complete event but tags it with the current swipe direction,
                // whereas a full completion always sends "null".
                sendPlayComplete(vid, elapsed, directionName(), tid);
                LogUtils.logMessage("Statistic->playPartly: " + elapsed + directionName());
            }
        });
    }

    public static void reportPlayComplete(final long vid, final long elapsed, final long tid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendPlayComplete(vid, elapsed, "null", tid);
                LogUtils.logMessage("Statistic->playComplete: " + elapsed + "null");
                // Called from the executor thread, so the start event is queued behind this task
                // and is sent after the play_complete.
                reportStart(vid, tid);
            }
        });
    }

    /**
     * Builds the map and calls track2 directly without queuing; both callers run it from inside an
     * executor task.
     */
    private static void sendPlayComplete(long vid, long elapsed, String way, long tid) {
        Map<String, String> trackParams = new ArrayMap<>();
        trackParams.put("e", "play_complete");
        trackParams.put("vid", String.valueOf(vid));
        trackParams.put("tid", String.valueOf(tid));
        trackParams.put("elapsed", String.valueOf(elapsed));
        trackParams.put("way", way);
        RequestUtil.track2(trackParams, defaultObserver);
    }


    public static void reportPause(final long vid, final long elapsed, final long tid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackParams = new ArrayMap<>();
                trackParams.put("e", "pause");
                trackParams.put("vid", String.valueOf(vid));
                trackParams.put("tid", String.valueOf(tid));
                trackParams.put("elapsed", String.valueOf(elapsed));
                RequestUtil.track2(trackParams, defaultObserver);
                LogUtils.logMessage("Statistic->pause:" + elapsed);
            }
        });
    }

    public static void reportShare(final long vid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackParams = new ArrayMap<>();
                trackParams.put("e", "share");
                trackParams.put("vid", String.valueOf(vid));
                RequestUtil.track2(trackParams, defaultObserver);
            }
        });
    }

    /**
     * Here and in the following audio comment methods, the event name comes from the caller rather
     * than a fixed string.
     */
    public static void reportAudioCommentExpose(final String eventName, final long cid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackParams = new ArrayMap<>();
                trackParams.put("e", eventName);
                trackParams.put("cid", String.valueOf(cid));
                RequestUtil.track2(trackParams, defaultObserver);
                LogUtils.logMessage("Statistic->audio comment expose: " + cid);
            }
        });
    }

    public static void reportAudioCommentStart(final String eventName, final long cid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackParams = new ArrayMap<>();
                trackParams.put("e", eventName);
                trackParams.put("cid", String.valueOf(cid));
                RequestUtil.track2(trackParams, defaultObserver);
                LogUtils.logMessage("Statistic->audio comment start: " + cid);
            }
        });
    }

    public static void reportAudioCommentPlayComplete(final String eventName, final long cid, final long elapsed) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackParams = new ArrayMap<>();
                trackParams.put("e", eventName);
                trackParams.put("cid", String.valueOf(cid));
                trackParams.put("elapsed", String.valueOf(elapsed));
                RequestUtil.track2(trackParams, defaultObserver);
                LogUtils.logMessage("Statistic->audio comment play complete: " + cid + ", " + elapsed);
            }
        });
    }

    public static void reportAudioCommentPlayPartly(final String eventName, final long cid, final long elapsed) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackParams = new ArrayMap<>();
                trackParams.put("e", eventName);
                trackParams.put("cid", String.valueOf(cid));
                trackParams.put("elapsed", String.valueOf(elapsed));
                RequestUtil.track2(trackParams, defaultObserver);
                LogUtils.logMessage("Statistic->audio comment play partly: " + cid + ", " + elapsed);
            }
        });
    }

    /**
     * Any event name passes through here; reportElapsedSinceStart also ends up here.
     */
    public static void reportCommentPageDuration(final String eventName, final long elapsed) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackParams = new ArrayMap<>();
                trackParams.put("e", eventName);
                trackParams.put("elapsed", String.valueOf(elapsed));
                RequestUtil.track2(trackParams, defaultObserver);
                LogUtils.logMessage("Statistic->comment page duration: " + elapsed);
            }
        });
    }

    /**
     * The difference is taken on the caller's thread in reportElapsedSinceStart, before anything
     * is queued.
     */
    public static void setStartTime(long time) {
        startTime = time;
    }

    public static void reportElapsedSinceStart(final String eventName, final long now) {
        // Example: setStartTime(1000) and then reportElapsedSinceStart(e, 4500) sends elapsed 3500
        // under event e; without a prior setStartTime, elapsed equals now itself.
        reportCommentPageDuration(eventName, now - startTime);
    }

    public static void reportRequestError(final String source, final String errmsg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new ArrayMap<>();
                params.put("e", "request_error");
                params.put("errmsg", errmsg);
                RequestUtil.track2(params, defaultObserver);
                // Also forwards the same message to StatManager, which queues it on its own
                // executor as a runtime_error event with an errmsg property.
                StatManager.getInstance().trackEventWithParams("runtime_error", "errmsg", errmsg);
            }
        });
    }

}
