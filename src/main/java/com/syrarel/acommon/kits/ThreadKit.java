package com.syrarel.acommon.kits;

/**
 * 线程工具类
 */
public class ThreadKit {

    /**
     * 在新线程中执行
     *
     * @param runnable 要执行的处理
     * @param name     线程名
     * @return 已启动的线程
     */
    public static Thread go(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.start();
        return thread;
    }
}
