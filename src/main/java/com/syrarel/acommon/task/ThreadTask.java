package com.syrarel.acommon.task;

/**
 * 异步任务<br>
 * 通过{@link ThreadPoolManager#addTask(ThreadTask)}加入线程池后，在工作线程中交给
 * {@link ThreadPoolManager.ThreadTaskListener#onRunTask(ThreadTask)}执行。
 * 子类携带任务需要的数据。
 */
public class ThreadTask {
}
