package com.syrarel.acommon.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.RequestKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：Fragment的基类，与BaseActivity相对应。提供简化的启动界面、后台操作（UI组件设置，事件处理等）。
 * 使用方法：1.继承BaseFragment
 *          2.实现getLayoutId()，返回本Fragment的布局
 *          3.在doCreateEvent(View)中初始化画面
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in the constructor from the runtime subclass name, so each fragment logs under its own
     * class name.
     */
    protected final String TAG;
    // 主布局
    protected View contentView;
    // 内部消息接收器
    private InternalReceiver internalReceiver = null;
    private List<String> mActionsOfInternalReceiver;

    /**
     * 构造方法
     */
    public BaseFragment() {
        super();
        TAG = getClass().getSimpleName();
    }

    /**
     * 取得布局ID
     */
    public abstract int getLayoutId();

    /**
     * 返回时要回到的画面的布局ID，0表示不跳转，直接结束
     */
    public int getBackToLayoutId() {
        return 0;
    }

    /**
     * 跳转到登录页面
     * <p>CALLBACK METHOD!!!</p>
     */
    public void gotoLogin() {
    }

    /**
     * 方法来自Fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment, so detaching it on a tab switch keeps it
        // in the screen list.
        ApplicationKit.addFragment(this);
    }

    /**
     * 方法来自Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layoutId = getLayoutId();
        if (layoutId == 0) {
            // No layout of its own: there is nothing to set up.
            contentView = null;
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        contentView = inflater.inflate(layoutId, container, false);
        // A failing doCreateEvent is logged, so the rest of the host screen still shows.
        try {
            doCreateEvent(contentView);// 执行启动事件
        } catch (Exception e) {
            Log.e(TAG, "初始化失败", e);
        }
        return contentView;
    }

    /**
     * 方法来自Fragment
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            doResumeEvent();// 执行fragment重载事件
        } catch (Exception e) {
            Log.e(TAG, "未知异常", e);
        } finally {
            registerInternalReceiver();
        }
    }

    /**
     * 方法来自Fragment
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            doPauseEvent();// 执行fragment重载事件
        } catch (Exception e) {
            Log.e(TAG, "未知异常", e);
        } finally {
            unregisterInternalReceiver();
        }
    }

    /**
     * 方法来自Fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationKit.removeFragment(this);
    }

    /**
     * 执行Fragment启动时需要处理的逻辑!!! CALLBACK METHOD!!!
     *
     * @param contentView 本Fragment的主布局
     */
    protected void doCreateEvent(View contentView) {
    }

    /**
     * 执行Fragment重载时需要处理的逻辑!!! CALLBACK METHOD!!!
     */
    protected void doResumeEvent() {
    }

    /**
     * 执行Fragment挂起时需要处理的逻辑!!! CALLBACK METHOD!!!
     */
    protected void doPauseEvent() {
    }

    /**
     * 页面上触发的操作（单击事件等）/方法来自BaseFragment!!! CALLBACK METHOD!!!
     */
    @Override
    public final void onClick(View v) {
        try {
            doClickEvent(v.getId());
        } catch (Exception e) {
            Log.e(TAG, "点击事件执行有异常", e);
        }
    }

    /**
     * 点击事件，通常为资源元素单击时触发。/方法来自BaseFragment!!! CALLBACK METHOD!!!
     */
    protected void doClickEvent(int id) {
    }

    /**
     * 在主布局中查找View
     *
     * @param id 资源元素ID
     * @return 找不到时返回null
     */
    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return getView() == null ? null : getView().findViewById(id);
    }

    /**
     * 取得应用的Context
     */
    public Context getApplicationContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getApplicationContext();
        }
        return BaseApplication.i();
    }

    /**
     * 为主布局中的指定资源元素设置点击监听器
     *
     * @param resId 资源元素ID
     */
    protected void setOnClickListener(final int resId) {
        final View v = findViewById(resId);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 为指定布局中的资源元素设置点击监听器
     *
     * @param parent 查找的布局
     * @param resId  资源元素ID
     */
    protected void setOnClickListener(View parent, final int resId) {
        if (parent == null) {
            return;
        }
        final View v = parent.findViewById(resId);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 请求应用服务器
     * 所在Activity是BaseActivity时，经由其发送（显示进度框，应答时由BaseResponseListener隐藏）
     *
     * @param url              请求url
     * @param requestDto       请求参数
     * @param responseListener 应答监听器
     */
    public void sendRequest(String url, RequestDto requestDto, BaseResponseListener responseListener) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).sendRequest(url, requestDto, responseListener);
        } else {
            RequestKit.sendRequest(url, requestDto, responseListener);
        }
    }

    /**
     * activity跳转</br> 带参数跳转
     *
     * @param cls    目标Activity
     * @param bundle 参数
     */
    public void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The filter is built at registration, so actions added after onResume only take effect at the
     * next resume.
     */
    protected void addActionOfInternalReceiver(String... actions) {
        if (mActionsOfInternalReceiver == null) {
            mActionsOfInternalReceiver = new ArrayList<>();
        }
        for (String action : actions) {
            mActionsOfInternalReceiver.add(action);
        }
    }

    protected final void registerInternalReceiver() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Same filter as BaseActivity: SYSTEM_MESSAGE plus the added actions, priority 500.
        IntentFilter filter = new IntentFilter(IntentAction.SYSTEM_MESSAGE);
        filter.setPriority(500);
        if (mActionsOfInternalReceiver != null && mActionsOfInternalReceiver.size() > 0) {
            for (String action : mActionsOfInternalReceiver) {
                filter.addAction(action);
            }
        }
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        // From API 33 a runtime receiver states whether other apps may reach it; these broadcasts
        // come from this app only.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(internalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(internalReceiver, filter);
        }
    }

    protected final void unregisterInternalReceiver() {
        Activity activity = getActivity();
        if (internalReceiver != null && activity != null) {
            try {
                activity.unregisterReceiver(internalReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "接收器未注册", e);
            }
        }
        internalReceiver = null;
    }

    /**
     * 接收到内部广播时的处理!!! CALLBACK METHOD!!!
     */
    protected void doReceiveBroadcastEvent(Intent intent) {
    }

    class InternalReceiver extends BroadcastReceiver {
        public InternalReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with a null or empty action are ignored.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                doReceiveBroadcastEvent(intent);
            }
        }
    }
}
