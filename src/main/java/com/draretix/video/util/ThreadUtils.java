/*
 * Provides two process-wide executors, created on first request and then reused: a single-thread
 * executor for serial work and a cached pool for parallel tasks. Both use one shared factory that
 * names threads and makes them non-daemon at normal priority.
 */
package com.draretix.video.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    private static ExecutorService singleExecutor;
    private static ExecutorService cachedExecutor;

    /**
     * Shared by both executors, so the thread numbering runs across the two pools.
     */
    private static RenameThreadFactory renameThreadFactory = new RenameThreadFactory();

    private static class RenameThreadFactory implements ThreadFactory {

        private final ThreadGroup group;
        private final AtomicInteger threadNumber;
        private final AtomicInteger poolNumber;

        public RenameThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            poolNumber = new AtomicInteger(1);
            threadNumber = new AtomicInteger(1);
        }

        @Override
        public Thread newThread(Runnable r) {
            StringBuffer buffer = new StringBuffer();
            // Both counters advance on every new thread, so names read ThreadUtils-1-thread-1,
            // ThreadUtils-2-thread-2, and so on.
            buffer.append("ThreadUtils").append("-").append(String.valueOf(poolNumber.getAndIncrement()))
                    .append("-thread-").append(String.valueOf(threadNumber.getAndIncrement()));
            // A stack size of 0 lets the VM choose its default stack size.
            Thread t = new Thread(group, r,
                    buffer.toString(),
                    0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    public static ExecutorService getSingleThreadExecutor() {
        // Created on the first call and returned on later calls; nothing in this class shuts
        // either executor down.
        if (singleExecutor == null) {
            if (renameThreadFactory == null) {
                renameThreadFactory = new RenameThreadFactory();
            }
            singleExecutor = Executors.newSingleThreadExecutor(renameThreadFactory);
        }
        return singleExecutor;
    }

    public static ExecutorService getCachedThreadExecutor() {
        if (cachedExecutor == null) {
            if (renameThreadFactory == null) {
                renameThreadFactory = new RenameThreadFactory();
            }
            cachedExecutor = Executors.newCachedThreadPool(renameThreadFactory);
        }
        return cachedExecutor;
    }
}
