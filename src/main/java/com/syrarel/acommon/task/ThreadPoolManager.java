package com.syrarel.acommon.task;

import java.lang.ref.WeakReference;

/**
 * 线程池管理<br>
 * 任务在{@link TaskManager}的线程池中执行。
 */
public class ThreadPoolManager {

    private static ThreadPoolManager mInstance;

    /**
     * 任务监听器。Held weakly so a finished screen is not kept alive; each task captures the
     * listener that was set when it was added.
     */
    private WeakReference<ThreadTaskListener> mThreadTaskListener;

    private ThreadPoolManager() {
    }

    public static synchronized ThreadPoolManager i() {
        if (mInstance == null) {
            mInstance = new ThreadPoolManager();
        }
        return mInstance;
    }

    /**
     * 设定任务监听器，之后加入的任务交给该监听器执行
     */
    public synchronized void setThreadTaskListener(ThreadTaskListener listener) {
        mThreadTaskListener = listener == null ? null : new WeakReference<ThreadTaskListener>(listener);
    }

    /**
     * 加入任务。The task runs on a worker thread through the listener's onRunTask; with no
     * listener set, or a null task, nothing is run.
     */
    public void addTask(final ThreadTask task) {
        final ThreadTaskListener listener;
        synchronized (this) {
            listener = mThreadTaskListener == null ? null : mThreadTaskListener.get();
        }
        if (task == null || listener == null) {
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                listener.onRunTask(task);
            }
        });
    }

    /**
     * 执行处理
     */
    public void execute(Runnable runnable) {
        TaskManager.execute(runnable);
    }

    /**
     * 任务监听器
     */
    public interface ThreadTaskListener {
        /**
         * 在工作线程中执行任务
         */
        void onRunTask(ThreadTask tt);
    }
}
