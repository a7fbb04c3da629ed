package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.kits.NotificationKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.listener.OnPageChangeListener;
import com.syrarel.xinzan.common.component.TabBarView;
import com.syrarel.xinzan.common.component.TabBarViewClickListener;
import com.syrarel.xinzan.common.dao.SystemMessageDao;
import com.syrarel.xinzan.common.cyvabex.CyvaBexHelper;
import com.syrarel.xinzan.patient.PatientBaseActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;
import com.syrarel.xinzan.patient.service.FloatNoticeService;
import com.syrarel.xinzan.patient.zxing.MipcaActivityCapture;

/**
 * 
 * 主页
 * 
 */
public class MainActivity extends PatientBaseActivity implements OnPageChangeListener, TabBarViewClickListener
{
    /**
     * 调试用TAG
     */
    private static final String TAG = "MainActivity";

    /**
     * Created lazily on the first tap of the notice icon, then reused, so the right menu frame is
     * filled only once.
     */
    MessageCenterFragment mMessageCenterFragment;

    /**
     * Set in doCreateEvent and not cleared in doDestroyEvent; i() returns null until the first
     * creation.
     */
    private static MainActivity mInstance = null;

    private TabBarView mTabBar;

    /**
     * Starts at -1 so the first onTabBarClicked call always loads a fragment, even for tab 0.
     */
    protected int mIndex = -1;

    View mContent = null;

    /**
     * 侧拉栏
     */
    public SlidingMenu mNoticeMenu;

    private ImageView mNoticeMenuIV;

    /**
     * Registered for both CHANGE_UNREAD_COUNT and SYSTEM_MESSAGE, so either broadcast recounts
     * unread messages.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            setUnreadMessageCount();
        }
    };

    /**
     * 扫描二维码请求code
     */
    private static final int SCAN_REQUEST_CODE = 1;

    private int mViewId;

    // 服务是否在运行
    private boolean service_running = false;

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long firstTime = 0;

    private TextView tv_message_count;

    private TextView tv_caption;

    /**
     * 返回instance
     * 
     * @return 对象
     */
    public static MainActivity i()
    {
        return mInstance;
    }

    /**
     * Refreshes both the in-app unread counter and the count on the app icon notification.
     */
    private void setUnreadMessageCount()
    {
        SystemMessageDao.i().showUnreadCount(PatientLoginUserDto.i().getUserId(), tv_message_count);

        int unreadCount = SystemMessageDao.i().getUnreadMessageCount(LoginUserDto.i().getUserId());
        // 更新Notification上的未读数量
        NotificationKit.updateUnreadCountOnAppIcon(MainActivity.this, BaseApplication.i().getNotificationId(), unreadCount);
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState)
    {
        super.doCreateEvent(savedInstanceState);
        // Set before any other setup so that i() already returns this activity while the steps
        // below run.
        mInstance = this;

        IntentFilter intentFilter = new IntentFilter(IntentAction.CHANGE_UNREAD_COUNT);
        intentFilter.addAction(IntentAction.SYSTEM_MESSAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }

        ImageView iv_sweep = (ImageView) findViewById(R.id.iv_sweep);
        iv_sweep.setVisibility(View.VISIBLE);
        iv_sweep.setOnClickListener(this);

        // The caption, counter and content views must be found before onTabBarClicked, which uses
        // all three.
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_message_count = (TextView) findViewById(R.id.tv_message_count);
        mContent = findViewById(R.id.content);
        
        checkPushState();
        
        // 通知图标
        ImageView noticeButton = (ImageView) findViewById(R.id.iv_notice);
        noticeButton.setVisibility(View.VISIBLE);
        noticeButton.setOnClickListener(this);

        // Must exist before onBackPressed or onKeyDown run, since both read its state.
        mNoticeMenu = initRightMenu();

        // Defaults to the first tab when the intent carries no tab_id.
        int tab_id = 0;
        Intent intent = this.getIntent();
        if (intent != null)
        {
            tab_id = intent.getExtras().getInt("tab_id", tab_id);
        }

        // Creates the tab bar before the first tab is selected.
        getTabBar();
        onTabBarClicked(tab_id);

        showBadge(0, getConsultUnRead());
        
        //重新登录justalk
        PatientCommonKit.checkToken();
        // CyvaBex login is attempted only when a user id is present, after the token check.
        if(StringKit.isNotEmpty(PatientLoginUserDto.i().getUserId())){
            CyvaBexHelper.i().login(PatientLoginUserDto.i().getUserId(), PatientLoginUserDto.i().getToken());
        }
        
        // 启动悬浮通知服务
        Intent floatNoticeIntent = new Intent(this,FloatNoticeService.class);
        startService(floatNoticeIntent);
    }

    @Override
    public String getScreenTitle()
    {
        return "主页";
    }

    private int getConsultUnRead()
    {
        return 0;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_main;
    }

    @Override
    public String getScreenId()
    {
        return null;
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open notice menu before it reaches the default handling.
        if (mNoticeMenu.isMenuShowing())
        {
            mNoticeMenu.showContent();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void doClickEvent(int viewId)
    {
        switch (viewId)
        {
            case R.id.iv_sweep:
                gotoActivity(MipcaActivityCapture.class);
                break;
            case R.id.iv_notice:
                if(mMessageCenterFragment == null){
                    mMessageCenterFragment = new MessageCenterFragment();
                    FragmentManager fm = getFragmentManager();
                    fm.beginTransaction().replace(R.id.menu_frame_right, mMessageCenterFragment).commit();
                }
                mNoticeMenu.toggle(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doDestroyEvent()
    {
        unregisterReceiver(mReceiver);
        super.doDestroyEvent();
    }

    @Override
    public void onPageChange(int pageId, String pageTitle)
    {
        Log.d(TAG, "onPageChange(" + pageId + " , " + pageTitle + ")");
    }

    @Override
    public void onPageChange(int pageId, String pageTitle, Bundle args)
    {
        Log.d(TAG, "onPageChange(" + pageId + " , " + pageTitle + ")");
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event)
    {

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK: {
                // A back press while the menu is open only closes it and is consumed.
                if (mNoticeMenu.isMenuShowing())
                {
                    mNoticeMenu.toggle(true);
                }
                else
                {
                    long secondTime = System.currentTimeMillis();
                    // Two presses within 2000 ms exit. For example, a press at t=0 shows the
                    // toast, and a press at t=1500 exits; a press at t=2500 shows the toast again
                    // and restarts the window.
                    if (secondTime - firstTime > 2000)
                    {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        firstTime = secondTime;
                    }
                    else
                    {
                        BaseApplication.i().exit();
                        // Only the exiting press is passed on to the default handling; every other
                        // back press is consumed by returning true.
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取TabBarView, 通过统一方法来获取对象
     * 
     * @return
     */
    protected TabBarView getTabBar()
    {
        // Single lazy instance, so badge and selection calls all act on the same tab bar.
        if (mTabBar == null)
        {
            mTabBar = new TabBarView(this, this);
        }

        return mTabBar;
    }

    /**
     * 设置Badge.
     * 
     * @param view_index
     *            BadgeView index.
     * @param number
     *            The Number that want to set to Badge.
     */
    protected void showBadge(int view_index, int number)
    {
        getTabBar().setBadge(view_index, number);
    }

    /**
     * 跳转到指定Tab.
     * 
     * @param index
     *            TabBar index.
     */
    public void jumpToTabAt(int index)
    {
        // Content is hidden while switching; onTabBarClicked makes it visible again, even when the
        // index is unchanged.
        mContent.setVisibility(View.INVISIBLE);
        getTabBar().setSelectedIndex(index);
        onTabBarClicked(index);
    }

    @Override
    protected void doResumeEvent()
    {
        super.doResumeEvent();
        setUnreadMessageCount();
        // A tab requested elsewhere through the runtime config is applied on every resume.
        Integer tabId = (Integer)BaseApplication.i().getRuntimeConfig("tab_id");
        if (tabId != null)
        {
            jumpToTabAt(tabId);
            // Tab 1 is left in the config, so each resume returns to it; any other tab is consumed
            // once.
            if(tabId != 1){
                BaseApplication.i().removeRuntimeConfig("tab_id");
            }
        }
    }

    private void setTitleWithIndex(int index)
    {
        // Only indices 0 to 4 have titles; any other index leaves the title unchanged.
        switch (index)
        {
            case 0:
                setTileText(getString(R.string.tab_bar_homepage));
                break;
            case 1:
                setTileText(getString(R.string.tab_bar_services));
                break;
            case 2:
                setTileText(getString(R.string.tab_bar_autognosis));
                break;
            case 3:
                setTileText(getString(R.string.tab_bar_discover));
                break;
            case 4:
                setTileText(getString(R.string.tab_bar_me));
                break;
        }
    }

    @Override
    public void onTabBarClicked(int index)
    {
        // The fragment is rebuilt and the header reset only when the tab changes; selecting the
        // current tab just shows the content again.
        if (mIndex != index)
        {
            mFragment = ActivityFactory.getHomeFragment(index);
            gotoSubFragment(mFragment, R.id.content);
            setTitleWithIndex(index);
            mIndex = index;
            tv_caption.setVisibility(View.VISIBLE);
            setSearchBarVisible(false);
            setBtnNoticeVisible(true);
            setUnreadMessageCount();
        }
        mContent.setVisibility(View.VISIBLE);
    }

    public int getViewId()
    {
        return mViewId;
    }

    public void setViewId(int mViewId)
    {
        this.mViewId = mViewId;
    }

    /**
     * 带返回结果的跳转回调处理
     */
    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data)
    {
        // Results for the scan request code are not forwarded; all others go to the current
        // fragment, if one exists.
        if (requestCode != SCAN_REQUEST_CODE && mFragment != null)
        {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    private void checkPushState()
    {
        // Defaults to true, so the prompt appears only after push has been explicitly turned off.
        // Skipping leaves it off, so the prompt returns on the next creation.
        boolean isChecked = ApplicationPreferences.i().getBoolean("push_setting", true);
        if(!isChecked){
            showCustomDialog(new PatientAlertDialogFragment(), "", getString(R.string.I012), getString(R.string.btn_skip), getString(R.string.btn_open_push_state), false,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if(which == R.id.btn_dialog_confirm){
                                ApplicationPreferences.i().setValue("push_setting", true);
                            }
                        }
                    });
        }
    }
    
    public static void openActivity(Activity activity, boolean isInit, int tabId)
    {
        Intent intent = new Intent(activity, MainActivity.class);
        // Read back in doCreateEvent as the initial tab.
        intent.putExtra("tab_id", tabId);
        activity.startActivity(intent);
    }
}
