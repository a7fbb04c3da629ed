/*
 * Runs AsyncTasks and Runnables on two shared pools. One is a single thread that runs tasks one at
 * a time in submission order. The other is a fixed pool of seven threads, where further tasks wait
 * in its queue. Null tasks are ignored.
 */
package com.syrarel.acommon.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
	/** 线程池管理。在本类实现了先进先出的方式。 **/
	private static ExecutorService SINGLE_TASK_EXECUTOR = Executors
			.newSingleThreadExecutor();

	/** 线程池管理。最多同时执行7个任务。 **/
	private static ExecutorService LIMITED_TASK_EXECUTOR = Executors
			.newFixedThreadPool(7);

	@SuppressLint("NewApi")
	public static void execute(AsyncTask task) {
		if (task != null) {
			// executeOnExecutor needs API 11, hence the lint suppression. An AsyncTask instance
			// can be started only once, so passing the same task again throws.
			task.executeOnExecutor(LIMITED_TASK_EXECUTOR);
		}
	}

	/**
	 * 建议尽量不要用这个
	 */
	public static void execute(Runnable task) {
		if (task != null) {
			LIMITED_TASK_EXECUTOR.execute(task);
		}
	}

	@SuppressLint("NewApi")
	public static void executeSingle(AsyncTask task) {
		if (task != null) {
			task.executeOnExecutor(SINGLE_TASK_EXECUTOR);
		}
	}

	/**
	 * 建议尽量不要用这个
	 */
	public static void executeSingle(Runnable task) {
		if (task != null) {
			SINGLE_TASK_EXECUTOR.execute(task);
		}
	}

}
