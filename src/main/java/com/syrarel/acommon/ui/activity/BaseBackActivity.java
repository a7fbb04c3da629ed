/*
 * Routes the back key through an overridable hook whose default closes the screen through
 * ApplicationKit; because onBackPressed is final, subclasses change back handling only by
 * overriding that hook.
 */
package com.syrarel.acommon.ui.activity;

import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.ui.BaseActivity;

/**
 * 功能：处理回退键的Activity基类。
 * 使用方法：回退键按下时调用doBackPressedEvent()，默认结束本画面；
 *          需要其他处理（如转场动画）时覆盖doBackPressedEvent()。
 */
public abstract class BaseBackActivity extends BaseActivity {

    /**
     * 方法来自Activity
     */
    @Override
    public final void onBackPressed() {
        doBackPressedEvent();
    }

    /**
     * 回退键按下时的处理，默认结束本画面!!! CALLBACK METHOD!!!
     */
    protected void doBackPressedEvent() {
        ApplicationKit.finish(this);
    }
}
