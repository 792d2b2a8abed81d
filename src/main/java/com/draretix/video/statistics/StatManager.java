/*
 * Fans analytics calls out to a list of IStatHelper implementations from a process-wide singleton.
 * Every public method only queues work on one single-thread executor. As a result, helper setup
 * and all tracking run off the caller's thread and strictly in submission order. start must be
 * queued before any tracking call, because the helper list is created only in initHelpers and the
 * dispatch loops iterate it directly.
 */
package com.draretix.video.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatManager {

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private List<IStatHelper> helpers;

    public static StatManager getInstance() {
        return StatManagerInner.instance;
    }

    /**
     * Holder class: the JVM creates the instance lazily and once, on the first getInstance call.
     */
    private static class StatManagerInner {
        private static StatManager instance = new StatManager();
    }

    public void start(Context context) {
        executor.execute(() -> initHelpers(context));
    }

    private void initHelpers(Context context) {
        if (null == helpers) helpers = new ArrayList<>();
        // Each run appends a new MiStatHelper, so calling start twice leaves two helpers and every
        // later event is forwarded to both.
        helpers.add(new MiStatHelper());
        for (IStatHelper helper : helpers) {
            helper.initialize(context);
        }
        // Runs on the executor thread, so this submits a new task that executes after initHelpers
        // returns, when the helpers are already initialized.
        trackEvent("launch_app");
    }

    public void trackPageStart(String pageName) {
        executor.execute(() -> dispatchPageStart(pageName));
    }

    private void dispatchPageStart(String pageName) {
        for (IStatHelper helper : helpers) {
            helper.trackPageStart(pageName);
        }
    }

    public void trackPageEnd(String pageName) {
        executor.execute(() -> dispatchPageEnd(pageName));
    }

    private void dispatchPageEnd(String pageName) {
        for (IStatHelper helper : helpers) {
            helper.trackPageEnd(pageName);
        }
    }

    public void trackPageStartAlt(String pageName) {
        executor.execute(() -> dispatchPageStartAlt(pageName));
    }

    private void dispatchPageStartAlt(String pageName) {
        for (IStatHelper helper : helpers) {
            helper.trackPageStartAlt(pageName);
        }
    }

    public void trackPageEndAlt(String pageName) {
        executor.execute(() -> dispatchPageEndAlt(pageName));
    }

    private void dispatchPageEndAlt(String pageName) {
        for (IStatHelper helper : helpers) {
            helper.trackPageEndAlt(pageName);
        }
    }

    public void trackEvent(String eventName) {
        executor.execute(() -> dispatchEvent(eventName));
    }

    private void dispatchEvent(String eventName) {
        for (IStatHelper helper : helpers) {
            helper.trackEvent(eventName);
        }
    }

    public void trackEventWithParams(String eventName, String paramName, String param) {
        executor.execute(() -> dispatchEventWithParams(eventName, paramName, param));
    }

    private void dispatchEventWithParams(String eventName, String paramName, String param) {
        for (IStatHelper helper : helpers) {
            helper.trackEventWithParams(eventName, paramName, param);
        }
    }

    /**
     * Empty constant holders; they declare no members.
     */
    public interface PageName {

    }

    public interface ParamsKeyName {

    }

    public interface EventName {

    }

}
