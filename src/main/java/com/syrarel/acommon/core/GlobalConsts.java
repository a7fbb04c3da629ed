package com.syrarel.acommon.core;

/**
 * 全局常量接口<br>
 * Implemented by BaseActivity so that constants added here are visible unqualified in every
 * screen. It declares no constants yet.
 */
public interface GlobalConsts {
}
