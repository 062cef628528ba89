/*
 * Lazily builds and caches two process-wide Volley request queues, each with a disk cache under
 * the app cache directory and HTTP handled by HurlStack. getRequestQueue returns a queue that uses
 * Volley's default delivery. getAsyncDeliveryRequestQueue returns a queue whose response callbacks
 * go through SERIAL_EXECUTOR. That executor runs delivery tasks one at a time on a bounded thread
 * pool, not on the main thread. Both getters are synchronized on the class, so the first caller's
 * Context picks each queue's cache location.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecoder;

public class NetWorker {
    private static RequestQueue requestQueue;

    private static RequestQueue respondRequestQueue;


    /**
     * Pool sizes follow the core count: on a 4-core device corePoolSize is 5 and maxPoolSize is 9.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;
    /**
     * Each thread gets a fixed name prefix plus a counter that starts at 1 and increases for every
     * thread the pool creates.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decode("") + threadCounter.getAndIncrement());
        }
    };
    /**
     * The queue holds at most 128 waiting tasks. Once it is full and maxPoolSize threads are busy,
     * the default ThreadPoolExecutor policy throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(128);

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    /**
     * Threads above the core size stop after 1 second idle. Core threads stay alive.
     */
    private static final Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
            1, TimeUnit.SECONDS, poolWorkQueue, threadFactory);

    /**
     * Number of network dispatcher threads for the async-delivery queue.
     */
    private static int networkThreadCount = 3;

    private NetWorker() {
    }

    private static RequestQueue createRequestQueue(Context context) {
        HurlStack mStack = new HurlStack();
        BasicNetwork mNetwork = new BasicNetwork(mStack);
        File cacheDir = new File(context.getCacheDir(), StringDecoder.decode(""));
        // The dispatcher count is clamped to between 4 and 6: with 4 cores maxPoolSize is 9,
        // giving 6; with 1 core maxPoolSize is 3, giving 4.
        RequestQueue mRequestQueue = new RequestQueue(
                new DiskBasedCache(cacheDir),
                mNetwork,
                Math.min(6, Math.max(maxPoolSize, 4)));
        // The queue is started before it is returned, so requests added by callers begin
        // dispatching at once.
        mRequestQueue.start();
        return mRequestQueue;
    }


    public static RequestQueue createAsyncDeliveryRequestQueue(Context context, int threadCount) {
        File file = new File(context.getCacheDir(), StringDecoder.decode(""));
        HurlStack mStack = new HurlStack();
        BasicNetwork mNetwork = new BasicNetwork(mStack);
        // Passing ExecutorDelivery(SERIAL_EXECUTOR) sends every response and error callback
        // through the serial executor instead of the main-thread handler.
        RequestQueue mRequestQueue = new RequestQueue(new DiskBasedCache(file),
                mNetwork,
                threadCount,
                new ExecutorDelivery(SERIAL_EXECUTOR));
        mRequestQueue.start();
        return mRequestQueue;
    }

    /**
     * Creates the queue on first call with networkThreadCount dispatchers and returns the same
     * instance afterwards.
     */
    public synchronized static RequestQueue getAsyncDeliveryRequestQueue(Context context) {
        if (respondRequestQueue == null) {
            respondRequestQueue = createAsyncDeliveryRequestQueue(context, networkThreadCount);
        }
        return respondRequestQueue;
    }

    public synchronized static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = createRequestQueue(context);
        }
        return requestQueue;
    }

    // Runs submitted tasks one after another on the shared thread pool
    private static class SerialExecutor implements Executor {
        /**
         * taskQueue holds wrapped tasks waiting to run. activeTask is non-null while a task has
         * been handed to the pool and has not yet pulled its successor.
         */
        final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>();
        Runnable activeTask;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that scheduleNext runs in finally. The next task starts only
            // after this one ends, even if it throws.
            taskQueue.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when idle. Otherwise the running task's finally block picks up
            // the new entry.
            if (activeTask == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // When taskQueue is empty, poll returns null and activeTask is reset. The next execute
            // call then restarts the chain.
            if ((activeTask = taskQueue.poll()) != null) {
                threadPoolExecutor.execute(activeTask);
            }
        }
    }

}
