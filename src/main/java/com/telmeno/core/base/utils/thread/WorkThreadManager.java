/*
 * Lazy singleton that owns one shared ThreadPoolProxy, which wraps a ThreadPoolExecutor created on
 * the first execute. Pool sizes come from the CPU core count: cores + 1 core threads, cores * 2 +
 * 1 maximum, and a 30-second idle timeout. Tasks beyond the core threads wait in a 128-slot queue.
 * Extra threads start only when that queue is full, and once the maximum is also reached the
 * oldest queued task is discarded. Threads are named with a decoded prefix and a counter.
 */
package com.telmeno.core.base.utils.thread;

import androidx.annotation.NonNull;

import com.telmeno.core.base.utils.device.Machine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecoder;

/*
 * 非ui线程池
 *
 */
public class WorkThreadManager {

    /**
     * volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built instance.
     */
    private volatile static WorkThreadManager instance;

    private WorkThreadManager() {
    }

    public static WorkThreadManager getInstance() {
        if (instance == null) {
            synchronized (WorkThreadManager.class) {
                if (instance == null) {
                    instance = new WorkThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重命名线程默认名称
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // The factory is static, so this counter is shared by every executor built with it;
        // numbers start at 1 and do not repeat.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, StringDecoder.decode("") + threadNumber.getAndIncrement());
        }
    };

    /**
     * 线程池类
     */
    private volatile ThreadPoolProxy threadPool;

    /**
     * 线程池锁
     */
    private final Byte[] lock = new Byte[0];

    /**
     * 创建默认的线程池
     */
    public ThreadPoolProxy createDefaultPool() {
        if (threadPool == null) {
            synchronized (lock) {
                if (threadPool == null) {

                    // Example: 4 cores give a core size of 5 and a maximum of 9 threads.
                    int processorCount = Machine.getNumberOfCPUCores();
                    //线程池的核心大小
                    final int poolSize = processorCount;
                    //空闲线程存活时间
                    long keepAliveTime = 30 * 1000L;//单位ms
                    //核心线程数 + 1
                    threadPool = new ThreadPoolProxy(poolSize + 1, poolSize * 2 + 1, keepAliveTime);
                }
            }
        }
        return threadPool;
    }

    /**
     * 线程池代理
     */
    public static class ThreadPoolProxy {

        /**
         * 核心线程池数量
         */
        private int corePoolSize;

        /**
         * 最大线程数量
         */
        private int maxPoolSize;

        /**
         * 空闲线程存活的时间(ms)
         */
        private long keepAliveTime;

        /**
         * 线程池
         */
        private volatile ThreadPoolExecutor executor;

        /**
         * Only stores the settings; no thread exists until the first execute.
         */
        ThreadPoolProxy(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * Removes a task only while it is still queued, and a running task is not stopped. Before
         * the first execute there is no executor, so nothing happens.
         */
        public synchronized void cancel(Runnable runnable) {
            if (runnable == null) return;
            if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
                executor.remove(runnable);
            }
        }

        public synchronized void execute(Runnable runnable) {
            if (executor == null) {
                // Built lazily while holding this object's lock, so concurrent first calls share
                // one executor.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                        keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(128), threadFactory,
                        //队列已满时丢弃最旧的任务
                        new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            executor.execute(runnable);
        }

    }
}
