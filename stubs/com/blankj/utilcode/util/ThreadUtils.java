/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls:
 * a task runs on an IO pool and its result is handed back on the main thread.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static <T> void executeByIo(final Task<T> task) {
        IO_POOL.execute(task::runTask);
    }

    public abstract static class Task<T> {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        void runTask() {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                T result = doInBackground();
                main.post(() -> onSuccess(result));
            } catch (Throwable t) {
                main.post(() -> onFail(t));
            }
        }
    }
}
