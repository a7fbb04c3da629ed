/*
 * Base for second-level list pages that load in pages: a delayed message of type 1 ends the list
 * refresh and shows a no-more-records toast.
 */
package com.syrarel.xinzan.common.ui.activity;

import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.kits.CommonKit;

public abstract class BasePagingFragment extends BaseSecondActivity {
    /**
     * Page size read from CommonKit when the activity is built.
     */
    protected int mLoadNum = CommonKit.getListLoadNum();

    @Override
    protected void doHandleMessageEvent(int msgType) {
        super.doHandleMessageEvent(msgType);
        switch (msgType) {
        case 1: // 没有更多记录
            doListRefreshComplete();
            MessageKit.showToast(R.string.no_more_record);
            break;
        }
    }

    /**
     *  ListView 刷新结束
     */
    protected abstract void doListRefreshComplete();
}
