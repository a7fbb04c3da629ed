package com.syrarel.xinzan.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.kits.BroadcastKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.listener.SimpleListener;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.dao.SystemMessageDao;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.common.model.SystemMessageModel;
import com.syrarel.xinzan.common.ui.window.AbstractMenuPopupWindow;
import com.syrarel.xinzan.common.ui.window.MenuPopupWindow;
import com.syrarel.xinzan.patient.PatientBaseFragment;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class MessageCenterFragment extends PatientBaseFragment {
    /**
     * ID：系统消息ListView.
     */
    private PullToRefreshListView mSystemMessageLV;

    /**
     * 适配器.
     */
    SystemMessageAdapter mAdapter;

    /**
     * 系统消息实体.
     */
    List<SystemMessageModel> mMessages;

    /**
     * Used as a tap guard on the main thread: while held, list item clicks are ignored.
     */
    private ReentrantLock lock = new ReentrantLock();

    private ImageView iv_menu;

    /**
     * 延迟释放列表项点击锁.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Releases the click guard 2000 ms after a tap, so repeated taps in that window do
            // nothing.
            if (lock.isLocked()) {
                lock.unlock();
            }
        }
    };

    /**
     * 含有删除菜单的弹出窗体.
     */
    private MenuPopupWindow mMenu;

    /**
     * 全部设为已读菜单各种值.
     */
    private final int MENU_ID_SET_ALL_READ = 0;

    /**
     * 全部清除菜单各种值.
     */
    private final int MENU_ID_DELETE_ALL = 1;

    /**
     * Held for 1000 ms after delete-all; while held, a second delete-all and broadcast-driven
     * refreshes are skipped.
     */
    private ReentrantLock mDeleteLock = new ReentrantLock();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_message;
    }

    @Override
    protected void doCreateEvent(View view) {
        setBackVisible(false);
        
        mSystemMessageLV = (PullToRefreshListView) findViewById(R.id.lv_system_message);
        CommonKit.setListViewForPullBoth(this.getApplicationContext(), mSystemMessageLV);
        mSystemMessageLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reads from the database after 500 ms. onRefreshComplete then ends the pull
                // indicator once the list is updated.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshSystemMessageFromDb(true);
                        mSystemMessageLV.onRefreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshSystemMessageFromDb(false);
                        mSystemMessageLV.onRefreshComplete();
                    }
                }, 500);
            }
        });
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);

        // Built only once, so recreating the view keeps the existing menu and its listener.
        if (mMenu == null) {
            mMenu = new MenuPopupWindow(this.getActivity(), R.layout.menu_pop_down_window);
            mMenu.addItem(R.string.menu_all_set_read, MENU_ID_SET_ALL_READ);
            mMenu.addItem(R.string.menu_all_clear, MENU_ID_DELETE_ALL);
            mMenu.setOnItemSelectedListener(new AbstractMenuPopupWindow.OnItemSelectedListener() {

                @Override
                public void selected(View view, com.syrarel.xinzan.common.ui.window.AbstractMenuPopupWindow.Item item, int position) {
                    switch (item.getId()) {
                    case MENU_ID_SET_ALL_READ:
                        // Marks only the messages currently loaded, both in memory and in the
                        // database.
                        if (mMessages != null) {
                            for (SystemMessageModel model : mMessages) {
                                model.setReadStatus(1);
                                SystemMessageDao.i().updateReadStatus(model.getId(), 1);
                            }
                            mAdapter.notifyDataSetChanged();
                            BroadcastKit.sendBroadcast(new Intent(IntentAction.CHANGE_UNREAD_COUNT));
                        }
                        break;
                    case MENU_ID_DELETE_ALL:
                        if (mDeleteLock.isLocked()) {
                            break;
                        }
                        // The database is cleared for the user even when no list is loaded. The
                        // list and adapter are swapped for an empty one only if a list exists.
                        mDeleteLock.lock();
                        try {
                            SystemMessageDao.i().deleteAll(LoginUserDto.i().getUserId());
                            if (mMessages != null) {
                                List<SystemMessageModel> messages = new ArrayList<SystemMessageModel>();
                                mAdapter = new SystemMessageAdapter(MessageCenterFragment.this.getActivity(), messages);
                                mSystemMessageLV.setAdapter(mAdapter);
                                mMessages = messages;
                            }
                            BroadcastKit.sendBroadcast(new Intent(IntentAction.CHANGE_UNREAD_COUNT));
                        } finally {
                            // The lock is released from the handler after 1000 ms rather than
                            // right away, which keeps it held past this click.
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    mDeleteLock.unlock();;
                                }
                            },1000l);
                        }
                        break;
                    default:
                        break;
                    }
                }
            });
        }

        addActionOfInternalReceiver(IntentAction.CHANGE_UNREAD_COUNT);
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        loadSystemMessageFromDb();
        // The local list is shown first; after a successful server sync it is refreshed again from
        // the database.
        CommonKit.loadSystemMessageFromServer(PatientLoginUserDto.i().getUserId(),PatientLoginUserDto.i().getToken(), new SimpleListener(){
            @Override
            public void onSuccess()
            {
                refreshSystemMessageFromDb(true);
            }
        });
    }

    /**
     * 从数据库加载系统消息.
     */
    private void loadSystemMessageFromDb() {
        // The first load reads the newest page, using 0 as the anchor, and binds the adapter.
        // Later loads merge through refreshSystemMessageFromDb instead.
        if (mAdapter == null) {
            mMessages = SystemMessageDao.i().page(PatientLoginUserDto.i().getUserId(), 0l, true);
            mAdapter = new SystemMessageAdapter(this.getActivity(), mMessages);
            mSystemMessageLV.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            ViewKit.initEmptyView(mSystemMessageLV, "您还没有任何消息");
        } else {
            refreshSystemMessageFromDb(true);
        }
    }

    /**
     * 
     * 刷新数据库的数据.
     * 
     * @param pullDown
     *            下拉刷新传true，上拉加载传false
     */
    private void refreshSystemMessageFromDb(boolean pullDown) {
        List<SystemMessageModel> messages = null;

        if (mAdapter == null) {
            loadSystemMessageFromDb();
            return;
        }

        // An empty list is filled from the newest page instead of paging from an anchor.
        if (mMessages == null || mMessages.size() == 0) {
            messages = SystemMessageDao.i().page(PatientLoginUserDto.i().getUserId(), 0l, true);
            mMessages.addAll(messages);
        } else {
            // Scans from the end for an entry no longer in the database. At most one such entry is
            // removed per call, since the loop stops at the first.
            for (int i = mMessages.size() - 1; i >= 0; i--) {
                SystemMessageModel temp = mMessages.get(i);

                Long messageId = temp.getMessageId();
                int msgNum = SystemMessageDao.i().countByMessageId(messageId);
                if (msgNum == 0) {
                    mMessages.remove(i);
                    break;
                }
            }

            Long messageId = null;
            // Pull-down pages from the head entry; pull-up pages from the tail entry.
            if (pullDown || mMessages.isEmpty()) {
                messageId = mMessages.isEmpty() ? Long.valueOf(0l) : mMessages.get(0).getMessageId();
                messages = SystemMessageDao.i().page(PatientLoginUserDto.i().getUserId(), messageId, true);
            } else {
                messageId = mMessages.get(mMessages.size() - 1).getMessageId();
                messages = SystemMessageDao.i().page(PatientLoginUserDto.i().getUserId(),messageId, false);
            }

            // Existing entries whose getId equals a fetched entry's are removed, so the fetched
            // copy replaces them.
            for (SystemMessageModel newMessage : messages) {
                for (int i = mMessages.size() - 1; i >= 0; i--) {
                    SystemMessageModel temp = mMessages.get(i);
                    if (temp.getId() == newMessage.getId()) {
                        mMessages.remove(i);
                    }
                }
            }

            // New pages go to the front on pull-down and to the end on pull-up.
            if (pullDown) {
                mMessages.addAll(0, messages);
            } else {
                mMessages.addAll(messages);
            }
        }

        mAdapter.notifyDataSetChanged();

        // The "no more records" toast is shown only for a pull-up that returned nothing.
        if (!pullDown) {
            if (messages.size() == 0) {
                MessageKit.showToast(R.string.no_more_record);
            }
        }
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
        case R.id.iv_menu:
            if (mMenu.isShowing()) {
                mMenu.dismiss();
            } else {
                mMenu.showAsDropDown(iv_menu);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void doReceiveBroadcastEvent(Intent intent) {
        super.doReceiveBroadcastEvent(intent);
        // Skipped while a delete-all is settling, so that broadcast does not trigger a merge into
        // the freshly emptied list.
        if (mDeleteLock.isLocked()) {
            return;
        }

        refreshSystemMessageFromDb(true);
    }
    
    private void messageJump(SystemMessageModel systemMessage){
        Intent intent = PatientCommonKit.getMessageJumpIntent(this.getActivity(), systemMessage);
        if(intent != null){
            startActivity(intent);
        }
    }

    /**
     * 自定义的ListViewHolder.
     * 
     */
    class SystemMessageHolder {
        /**
         * ID：列表项.
         */
        View v_list_item;

        /**
         * ID：消息内容.
         */
        TextView tv_content;

        /**
         * ID：消息时间.
         */
        TextView tv_date;

        /**
         * ID：分割线.
         */
        View v_split_line;

        SystemMessageHolder(View convertView) {
            v_list_item = convertView.findViewById(R.id.v_list_item);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            v_split_line = convertView.findViewById(R.id.v_split_line);
        }
    }

    class SystemMessageAdapter extends BaseListViewAdapter<SystemMessageModel, SystemMessageHolder> {

        public SystemMessageAdapter(Context context, List<SystemMessageModel> dataList) {
            super(context, dataList);
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.item_system_message;
        }

        @Override
        protected SystemMessageHolder newViewHolder(View convertView) {
            return new SystemMessageHolder(convertView);
        }

        @Override
        protected void setDataToViewHolder(int position, SystemMessageHolder holder) {
            final SystemMessageModel systemMessage = this.getItem(position);
            holder.v_list_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps are ignored while the guard from an earlier tap is still held.
                    if (lock.isLocked()) {
                        return;
                    }

                    lock.lock();
                    try {
                        // Unread (0) becomes read (1) in memory and in the database before the
                        // jump, so the row redraws in the read colour.
                        if (systemMessage.getReadStatus() == 0) {
                            systemMessage.setReadStatus(1);
                            SystemMessageDao.i().updateReadStatus(systemMessage.getId(), 1);
                        }

                        if (BuildConfig.DEBUG) WALog.d("systemMessage.getMessageType() = " + systemMessage.getMessageType());
                        messageJump(systemMessage);
                    } finally {
                        // Schedules the guard release whether or not the jump succeeds.
                        mHandler.sendEmptyMessageDelayed(0, 2000);
                    }
                }

            });

            holder.tv_content.setText(systemMessage.getMessageContent());
            // Read status 0 is drawn dark, and any other value dark gray.
            if (systemMessage.getReadStatus() == 0) {
                holder.tv_content.setTextColor(getResources().getColor(R.color.dark));
            } else {
                holder.tv_content.setTextColor(getResources().getColor(R.color.dark_gray));
            }
            holder.tv_date.setText(systemMessage.getMessageTime());
        }
    }
}
