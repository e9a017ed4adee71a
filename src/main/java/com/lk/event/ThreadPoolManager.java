/*
 * Sizes three shared executors and one shared thread factory from the processor count once, at
 * class load. Callers submit work directly to EXECUTOR, CACHED_EXECUTOR or SCHEDULED_EXECUTOR.
 * Rejected tasks are dropped without any exception reaching the caller.
 */
package com.lk.event;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager {

    private static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
    /**
     * Worked: 4 processors give a core of 5 and a maximum of 9. With 1 or 2 processors, the core
     * is 3 and the maximum is 5.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1 > 3 ? CPU_COUNT + 1
            : 3;
    private static final int MAXIMUM_POOL_SIZE = (CPU_COUNT > 1) ? (CPU_COUNT * 2 + 1)
            : 5;
    private static final long KEEP_ALIVE = 1L;
    /**
     * The queue holds at most 128 tasks. EXECUTOR adds threads beyond the core only once this
     * queue is full. When both the queue and the maximum are reached, DiscardPolicy silently drops
     * further tasks.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue(
            128);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        // One counter serves all three pools, so thread names stay unique across them.
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Thread #" + mCount.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    };

    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY,
            new ThreadPoolExecutor.DiscardPolicy());
    public static final ExecutorService CACHED_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), THREAD_FACTORY,
            new ThreadPoolExecutor.DiscardOldestPolicy());
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardPolicy());
}
