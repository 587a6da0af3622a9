/*
 * Runs background work through one lazily created instance. execute() sends tasks to a bounded
 * pool of 4 to 8 threads with a 500-slot queue. Anything the pool rejects is parked in an
 * unbounded queue, and a separate one-thread scheduler resubmits at most one parked task per
 * second. Delayed and repeating jobs go to a static 10-thread scheduled pool, and each returned
 * future is recorded with its runnable so removeScheduledTask can cancel by runnable. execute and
 * the schedule methods rebuild their pool when they find it shut down.
 */
package com.alvevex.tmap.utils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述：线程池管理类
 * <br> ClassName:   ThreadPoolManager
 * <br>
 */
public class ThreadPoolManager {

    /**
     * 核心池子里面线程的数量
     */
    private static final int CORE_POOL_SIZE = 4;

    /**
     * 池子里面最大的线程数
     */
    private static final int MAX_POOL_SIZE = 8;

    /**
     * 如果当前池子里面的线程数大于核心线程数，则超过指定的时间（保持存活时间keepAliveSeconds）即被终止
     */
    private static final int KEEP_ALIVE_SECONDS = 5000;

    /**
     * 任务队列大小
     */
    private static final int QUEUE_CAPACITY = 500;

    /**
     * Tick period of the drain heartbeat; since each tick resubmits at most one parked task, a
     * backlog of 30 takes about 30 seconds to clear.
     */
    private static final int FIXED_RATE_PERIOD_MILLIS = 1000;


    private static ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(10,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    private String TAG = "ThreadPoolManager";
    /**
     * Unbounded overflow buffer: filled only by rejectedHandler, emptied one task per tick by
     * drainTask or all at once by shutdown and shutdownNow.
     */
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * Keyed by future, so a runnable scheduled twice has two entries.
     */
    private final Map<ScheduledFuture<?>, Runnable> scheduledTasks = new ConcurrentHashMap<>();

    /**
     * Must be declared above executor, because field initializers run in source order and
     * ThreadPoolExecutor throws on a null handler. It fires when all 8 threads are busy and 500
     * tasks are queued, or after the pool is shut down.
     */
    private final RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            pendingTasks.offer(r);
        }
    };

    private final Runnable drainTask = new Runnable() {
        @Override
        public void run() {
            // If the pool is still full, execute rejects the task again and the handler appends it
            // to the tail, so order among parked tasks can rotate.
            if (hasPendingTasks()) {
                executor.execute(pendingTasks.poll());
            }
        }
    };

    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Starts with zero delay while the constructor is still running, before executor is assigned;
     * ticks only touch executor once a task is pending. shutdown and shutdownNow do not stop this
     * scheduler.
     */
    protected final ScheduledFuture<?> heartbeatFuture =
            scheduler.
                    scheduleAtFixedRate(drainTask, 0, FIXED_RATE_PERIOD_MILLIS, TimeUnit.MILLISECONDS);

    private static final class SingletonHolder {
        private static final ThreadPoolManager instance = new ThreadPoolManager();
    }

    /**
     * Keep-alive is 5000 in TimeUnit.SECONDS, so threads above the 4 core ones stay idle for over
     * 80 minutes before ending.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit
            .SECONDS, new ArrayBlockingQueue<>
            (QUEUE_CAPACITY), rejectedHandler);

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.instance;
    }

    public void prestartThreads() {
        if (executor.isShutdown() && !executor.prestartCoreThread()) {
            executor.prestartAllCoreThreads();
        }
    }

    private boolean hasPendingTasks() {
        return !pendingTasks.isEmpty();
    }

    /**
     * 添加任务
     */
    public void execute(Runnable r) {
        try {
            // A shut-down pool is replaced before use, and a full pool does not throw here because
            // rejectedHandler parks the task instead.
            ensureExecutor();
            if (r != null) {
                executor.execute(r);
            }
        } catch (Exception e) {
            LogManager.errorWithThrowable(TAG, "addExecuteTask--err:", e);
        }
    }

    protected boolean isIdle() {
        return executor.getActiveCount() == 0;
    }

    public void shutdown() {
        // Parked tasks are dropped first; otherwise drainTask would resubmit them to the shut-down
        // pool, where they would be rejected and parked again.
        pendingTasks.clear();
        executor.shutdown();
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }
    }

    public void shutdownNow() {
        pendingTasks.clear();
        executor.shutdownNow();
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
    }

    private void ensureExecutor() {
        if (executor.isShutdown()) {
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY), rejectedHandler);
            prestartThreads();
        }
    }

    public ScheduledThreadPoolExecutor getScheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * 延时执行某个方法，并且每过一段时间再执行一次
     */
    public ScheduledFuture<?> scheduleRepeating(Runnable r, long initialDelay, long delay, TimeUnit unit) {
        // Fixed delay counts from the end of one run: with initialDelay 2 s, delay 5 s and a task
        // that takes 1 s, runs start at 2, 8 and 14 s. Returns null only if the static executor is
        // null.
        if (scheduledExecutor != null) {
            ensureScheduler();
            //使用ScheduledThreadPool中带有的scheduleWithFixedDelay()方法实现需求
            return track(r, scheduledExecutor.scheduleWithFixedDelay(r, initialDelay, delay, unit));
        }
        return null;
    }

    public ScheduledFuture<?> scheduleDelayed(Runnable r, long delay, TimeUnit unit) {
        if (scheduledExecutor != null) {
            ensureScheduler();
            return track(r, scheduledExecutor.schedule(r, delay, unit));
        }
        return null;
    }

    private ScheduledFuture<?> track(Runnable r, ScheduledFuture<?> future) {
        // Prunes finished or cancelled futures before adding, so one-shot tasks do not pile up;
        // repeating futures stay until cancelled.
        for (Iterator<ScheduledFuture<?>> it = scheduledTasks.keySet().iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        scheduledTasks.put(future, r);
        return future;
    }

    private void ensureScheduler() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(10,
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        if (scheduledExecutor.isShutdown()) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(10,
                    new ThreadPoolExecutor.DiscardOldestPolicy());
            scheduledExecutor.prestartAllCoreThreads();

        }
    }

    public void shutdownSchedulerNow() {
        scheduledExecutor.shutdownNow();
    }

    public void shutdownScheduler() {
        scheduledExecutor.shutdown();
    }

    public boolean removeScheduledTask(Runnable r) {
        boolean result = false;
        try {
            if (scheduledExecutor != null) {
                ensureScheduler();
                boolean tracked = false;
                for (Map.Entry<ScheduledFuture<?>, Runnable> entry : scheduledTasks.entrySet()) {
                    // Runnables match by identity, and remove() returns non-null only to the
                    // thread that removed the entry, so one future is not cancelled twice.
                    if (entry.getValue() == r && scheduledTasks.remove(entry.getKey()) != null) {
                        tracked = true;
                        // cancel(false) lets a run in progress finish but stops later runs; result
                        // becomes true if any matching future was cancelled.
                        result |= entry.getKey().cancel(false);
                        scheduledExecutor.remove((Runnable) entry.getKey());
                    }
                }
                if (!tracked) {
                    result = scheduledExecutor.remove(r);
                }
            }
        } catch (Exception e) {
            LogManager.errorTagged(TAG, "removeScheduleTask-------");
            e.printStackTrace();
        }
        return result;
    }
}
