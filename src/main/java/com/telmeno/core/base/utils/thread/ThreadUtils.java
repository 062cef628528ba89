/*
 * Static helpers that run Runnables on the main thread, on the shared CommonCachedExecutors, or
 * after a delay on one lazily started HandlerThread. The main-thread Handler and the worker
 * Handler are each created on first use and kept in static fields. The remove methods only cancel
 * tasks still waiting in those Handlers.
 */
package com.telmeno.core.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import unnamed.StringDecoder;

/**
 * 默认线程操作
 *
 */
public class ThreadUtils {

    /**
     * UI线程
     */
    private static Handler uiHandler;
    /**
     * 非UI线程
     */
    private static Handler workHandler;
    private static HandlerThread workThread;


    /**
     * 注意 这里使用的是 runInUIThread(task ,checkUiLooper) ,并且checkUiLooper 为true
     */
    public static void runInUIThread(Runnable task) {
        runInUIThread(task, true);
    }

    /**
     * 运行在UI线程 线程
     *
     * @param checkUiLooper true:   直接丢到MessageQueue中
     *                      false:  如果当前线程为主UI线程那么直接运行 Runnable.run(), 否则丢到MessageQueue中
     */
    public static void runInUIThread(Runnable task, boolean checkUiLooper) {
        if (task == null) {
            return;
        }

        // Double-checked creation of the main Handler; initUiHandler does the same inside a
        // synchronized method, and both create it only while the field is null.
        if (uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        // With checkUiLooper true the task is always posted, even on the main thread, so it runs
        // after the current message. Only false, called on the main thread, runs it inline.
        if ((Looper.myLooper() == Looper.getMainLooper()) && !checkUiLooper) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    /**
     * 运行在UI线程 线程
     * delay ~ (ms)
     */
    public static void runInUIThreadDelayed(Runnable task, long delay) {
        if (task == null) {
            return;
        }
        initUiHandler();
        // The delay is in milliseconds; Handler.postDelayed counts it on the uptime clock, so time
        // in deep sleep is not counted.
        uiHandler.postDelayed(task, delay);
    }

    /**
     * 运行在非UI线程
     * 提交的任务不能通过 {@link ThreadUtils#removeFromGlobalWorkThread} 移除
     */
    public static void runInGlobalWorkThread(Runnable task) {
        if (task == null) {
            return;
        }
        CommonCachedExecutors.runInThread(task);
    }

    public static void runInGlobalWorkThreadDelay(Runnable task, long delay) {
        if (task == null) {
            return;
        }
        initWorkHandler();
        // Every delayed work task shares the one HandlerThread, so tasks run one at a time in
        // order of their due times.
        workHandler.postDelayed(task, delay);
    }

    public static void removeFromGlobalWorkThread(Runnable callback) {
        if (callback != null) {
            // The field is read once, so the null check and removeCallbacks use the same Handler.
            // If it was never created, nothing was posted to remove.
            Handler handler = workHandler;
            if (handler != null) {
                handler.removeCallbacks(callback);
            }
        }
    }

    public static void removeFromUiThread(Runnable callback) {
        if (callback != null) {
            Handler handler = uiHandler;
            if (handler != null) {
                handler.removeCallbacks(callback);
            }
        }
    }

    private synchronized static void initUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static void initWorkHandler() {
        if (workHandler == null) {
            synchronized (ThreadUtils.class) {
                if (workHandler == null) {
                    //创建一个子线程
                    workThread = new HandlerThread(StringDecoder.decode(""));
                    //开启线程
                    workThread.start();
                    // start must come before getLooper, since a HandlerThread that has not started
                    // returns null. getLooper waits until the new thread has prepared its Looper.
                    workHandler = new Handler(workThread.getLooper());
                }

            }
        }
    }
}
