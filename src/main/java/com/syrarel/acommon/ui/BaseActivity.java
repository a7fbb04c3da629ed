/*
 * Base activity whose lifecycle overrides are final and call overridable do*Event hooks, each
 * wrapped so an exception is logged rather than thrown. onCreate inflates the layout from
 * getRootLayoutId, takes the serializable under "parameter_dto" from the intent extras and
 * registers the activity with ApplicationKit. The request helpers show one shared progress dialog
 * whose showings are reference-counted, so nested requests close it only once all are hidden. An
 * internal broadcast receiver is registered in onResume and unregistered in onPause, so
 * doReceiveBroadcastEvent is reached only while the activity is in the foreground.
 */
package com.syrarel.acommon.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.R;
import com.syrarel.acommon.component.CustomProgressDialog;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.core.GlobalConsts;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.task.ThreadPoolManager;
import com.syrarel.acommon.task.ThreadTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能：提供简化的启动界面、后台操作（UI组件设置，事件处理和运行任务等）。
 * 使用方法：1.继承BaseActivity
 *          2.实现继承的方法
 *          3.按继承方法的说明添加相应的代码
 *          4.如果需要处理Activity返回结果，请覆盖doActivityResultEvent()方法
 */
public abstract class BaseActivity extends Activity implements GlobalConsts, View.OnClickListener, ThreadPoolManager.ThreadTaskListener {
    /**
     * Set in the constructor from getClass(), so each subclass logs under its own simple class
     * name.
     */
    protected final String TAG;
    /**
     * Static, so one Configuration is shared by every instance and applied to the resources on
     * each getResources call.
     */
    private static Configuration config = new Configuration();
    /**
     * Extra actions for the internal receiver; they are read only when registerInternalReceiver
     * builds its filter, so actions added after onResume take effect at the next resume.
     */
    private List<String> mActionsOfInternalReceiver;
    // 最后使用的fragment引用
    private Fragment mLastFragment;
    // 进度框
    protected CustomProgressDialog progressDialog;
    // 用户是否已登录
    protected boolean isLogin = false;
    // 进度框引用计数
    private volatile AtomicInteger progressDialogCount = new AtomicInteger(0);

    /**
     * Adds no message handling and is used only to post the delayed runnable in
     * DisplaySoftKeyboard; the no-argument Handler binds to the looper of the thread that builds
     * the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    // 应用参数
    private Serializable parameterDto;
    // 主布局
    protected View contentView;
    // 启动参数
    protected Bundle bundle;
    // 内部消息接收器
    private InternalReceiver internalReceiver = null;
    // 是否有外存储
    boolean mExternalStorageAvailable = false;
    // 是否可写外存储
    boolean mExternalStorageWritable = false;

    /**
     * 构造方法
     */
    public BaseActivity() {
        super();
        TAG = getClass().getSimpleName();
    }

    /**
     * 取得布局ID
     */
    public abstract int getLayoutId();

    /**
     * 获取标题
     *
     * @return
     */
    public abstract String getScreenTitle();

    /**
     * 获取页面ID
     *
     * @return
     */
    public abstract String getScreenId();

    /**
     * 方法来自Activity
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 方法来自Activity
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever a subclass does here comes before the
        // framework's own creation steps and before the layout is set.
        beforeCreateEvent(savedInstanceState);
        super.onCreate(savedInstanceState);
        // getSize fills the object held by the application with this display's size, so it is
        // refreshed each time any subclass is created.
        getWindowManager().getDefaultDisplay().getSize(BaseApplication.i().getScreenSize());
        // Any exception from here to doCreateEvent is logged and the activity is finished through
        // ApplicationKit instead of crashing.
        try {
            WALog.setTag(getClass().getSimpleName());
            if (getIntent() != null && getIntent().getExtras() != null) {
                bundle = getIntent().getExtras();
                // Same key that gotoActivity(Class, ParameterDto) writes and onSaveInstanceState
                // saves, so a value passed on launch survives recreation.
                parameterDto = getIntent().getExtras().getSerializable("parameter_dto");
            }
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "parameterDto = " + GsonKit.toJson(parameterDto));
            }
            ApplicationKit.addActivity(this);
            // The root layout is inflated with no parent; getRootLayoutId returns getLayoutId
            // unless a subclass overrides it.
            contentView = getLayoutInflater().inflate(getRootLayoutId(), null);
            setContentView(contentView);
            afterSetContentView(contentView);
            // Done after setContentView but before doCreateEvent, so a request sent from
            // doCreateEvent finds progressDialog set; showProgressDialog does nothing while it is
            // null.
            initProgressDialog();
            doCreateEvent(savedInstanceState);// 执行启动事件
        } catch (Exception e) {
            Log.e(TAG, "初始化失败", e);
            ApplicationKit.finish(this);
        }
    }

    protected void afterSetContentView(View contentView) {
    }

    private void initProgressDialog() {
        // Built only once; setCanceledOnTouchOutside(false) is reapplied on each call.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, R.drawable.loading);
        }
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Activity创建之前需要处理的逻辑，方法来自Activity
     */
    protected void beforeCreateEvent(Bundle savedInstanceState) {
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 方法来自Activity
     */
    @Override
    protected final void onResume() {
        super.onResume();
        try {
            // Exceptions from the hook are logged, and the finally block still registers the
            // receiver, so it is registered on every resume.
            doResumeEvent();// 执行activity重载事件
        } catch (Exception e) {
            Log.e(TAG, "未知异常", e);
        } finally {
            registerInternalReceiver();
        }
    }

    /**
     * 方法来自Activity
     */
    @Override
    protected final void onPause() {
        super.onPause();
        try {
            // The receiver is unregistered in finally, pairing each registration made in onResume
            // even if doPauseEvent throws.
            doPauseEvent();// 执行activity重载事件
        } catch (Exception e) {
            Log.e(TAG, "未知异常", e);
        } finally {
            unregisterInternalReceiver();
        }
    }

    /**
     * 方法来自Activity
     */
    @Override
    protected final void onStop() {
        super.onStop();
        try {
            doStopEvent();// 执行activity重载事件
        } catch (Exception e) {
            Log.e(TAG, "运行时异常", e);
        }
    }

    /**
     * 方法来自activity
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        try {
            doDestroyEvent();// 执行activity重载事件
        } catch (Exception e) {
            Log.e(TAG, "执行异常", e);
        } finally {
            // Forced hide dismisses the dialog and resets the count to 0 whatever requests are
            // still counted, before the activity leaves ApplicationKit's list.
            hideProgressDialog(true);
            ApplicationKit.removeActivity(this);
        }
    }

    /**
     * 方法来自Activity
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        WALog.d(TAG, "requestCode = " + requestCode);
        WALog.d(TAG, "resultCode = " + resultCode);
        WALog.d(TAG, "Intent = " + intent);
        super.onActivityResult(requestCode, resultCode, intent);
        if (BuildConfig.DEBUG) {
            WALog.d(TAG, "requestCode = " + requestCode);
            WALog.d(TAG, "resultCode = " + resultCode);
            WALog.d(TAG, "Intent = " + intent);
        }
        // 执行activity重载事件
        doActivityResultEvent(requestCode, resultCode, intent);
    }

    /**
     * 执行Activity启动时需要处理的逻辑，方法来自Activity!!! CALLBACK METHOD!!!
     */
    protected void doCreateEvent(Bundle savedInstanceState) {
    }

    /**
     * 执行Activity重载时需要处理的逻辑，方法来自Activity!!! CALLBACK METHOD!!!
     */
    protected void doResumeEvent() {
    }

    /**
     * 执行Activity挂起时需要处理的逻辑，方法来自Activity!!! CALLBACK METHOD!!!
     */
    protected void doPauseEvent() {
    }

    /**
     * 执行Activity停用时需要处理的逻辑，方法来自Activity!!! CALLBACK METHOD!!!
     */
    protected void doStopEvent() {
    }

    /**
     * 执行Activity销毁时需要处理的逻辑，方法来自Activity!!! CALLBACK METHOD!!!
     */
    protected void doDestroyEvent() {
    }

    /**
     * 处理Activity返回结果的逻辑，方法来自Activity!!! CALLBACK METHOD!!!
     */
    public void doActivityResultEvent(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * 执行异步操作回调事件/方法来自BaseActivity!!! CALLBACK METHOD!!!
     */
    @Override
    public final void onRunTask(ThreadTask tt) {
        // Final bridge from the pool's listener interface to the overridable doRunTask.
        doRunTask(tt);
    }

    /**
     * 执行异步操作回调事件/方法来自BaseActivity!!! CALLBACK METHOD!!!
     */
    protected void doRunTask(ThreadTask tt) {
    }

    /**
     * 运行异步任务，使用方法：1.需覆盖doRunTask方法
     */
    protected void addThreadTask(ThreadTask tt) {
        // The activity is set as the listener on the ThreadPoolManager.i() instance each time a
        // task is queued, before the task is added.
        ThreadPoolManager.i().setThreadTaskListener(this);
        ThreadPoolManager.i().addTask(tt);
    }

    /**
     * 页面上触发的操作（单击事件，长按事件等）/方法来自BaseActivity!!! CALLBACK METHOD!!!
     */
    @Override
    public final void onClick(View v) {
        try {
            // Dispatches by view id only; any exception from doClickEvent is logged and swallowed.
            doClickEvent(v.getId());
        } catch (Exception e) {
            Log.e(TAG, "点击事件执行有异常", e);
        }
    }

    /**
     * 取得根元素的布局文件。</p> 通常Activity的根元素跟getLayoutId所返回的一致。
     *
     * @return 布局文件的ID
     */
    public int getRootLayoutId() {
        return getLayoutId();
    }

    /**
     * 为指定资源元素设置点击监听器
     *
     * @param resId 资源元素ID
     */
    protected void setOnClickListener(final int resId) {
        // A missing view id is ignored, so no listener is set and no error is raised.
        final View v = findViewById(resId);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 点击事件，通常为资源元素单击时触发。/方法来自BaseActivity!!! CALLBACK METHOD!!!
     */
    protected void doClickEvent(int id) {
    }

    /**
     * 请求应用服务器
     *
     * @param url              请求url
     * @param requestDto       请求参数
     * @param responseListener 应答监听器
     */
    public void sendRequest(String url, RequestDto requestDto, BaseResponseListener responseListener) {
        // Each request adds one to the dialog count; this overload passes cancelable true.
        showProgressDialog();
        RequestKit.sendRequest(url, requestDto, responseListener);
    }

    /**
     * 请求应用服务器(上传数据)
     *
     * @param url              请求url
     * @param responseListener 应答监听器
     */
    public void sendRequest(String url, RequestDto requestDto, UploadFileRequestDto uploadFileRequestDto, BaseResponseListener responseListener) {
        showProgressDialog();
        RequestKit.sendRequest(url, requestDto, uploadFileRequestDto, responseListener);
    }

    /**
     * 请求应用服务器（上传数据),自定义取消功能
     *
     * @param url
     * @param requestDto
     * @param uploadFileRequestDto
     * @param responseListener
     * @param cancelable           自定义取消功能
     */
    public void sendRequest(String url, RequestDto requestDto, UploadFileRequestDto uploadFileRequestDto, BaseResponseListener responseListener, boolean cancelable) {
        // The cancelable flag applies only if this call is the one that first shows the dialog;
        // while it is already showing, the earlier setting stays.
        showProgressDialog(cancelable);
        RequestKit.sendRequest(url, requestDto, uploadFileRequestDto, responseListener);
    }

    public void sendImageRequest(String url, RequestDto requestDto, UploadFileRequestDto uploadFileRequestDto, BaseResponseListener responseListener) {
        showProgressDialog();
        RequestKit.sendImageRequest(url, requestDto, uploadFileRequestDto, responseListener);
    }

    /**
     * 跳转到登录页面
     * <p>CALLBACK METHOD!!!</p>
     */
    public void gotoLogin() {
    }

    /**
     * @param contentViewId 要显示fragment的上布局id
     * @param fragment      要显示的fragment
     */
    public void switchFragment(int contentViewId, Fragment fragment) {
        // Does nothing when the same fragment is requested again. Example: showing A, then B, then
        // A again detaches B and, since A is already added but detached, attaches A rather than
        // replacing.
        if (mLastFragment != fragment) {
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (mLastFragment != null) {
                transaction.detach(mLastFragment);
            }
            transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            if (!fragment.isAdded()) {
                // replace runs only for a fragment not yet added, so a fragment met before is
                // reattached and not added twice.
                transaction.replace(contentViewId, fragment);
            }
            if (fragment.isDetached()) {
                transaction.attach(fragment);
            }
            mLastFragment = fragment;
            // commitAllowingStateLoss does not throw when called after the state has been saved,
            // but the change may be lost if the activity is recreated.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示弹出框
     */
    public void showProgressDialog() {
        showProgressDialog(true);
    }

    public void showProgressDialog(boolean cancelable) {
        // Shows with an empty message.
        showProgressDialog("", cancelable);
    }

    /**
     * 显示进度框
     *
     * @param msg 消息内容
     */
    protected void showProgressDialog(String msg, boolean cancelable) {
        if (progressDialog != null) {
            // The count and the dialog are changed together under one lock, so a show and a hide
            // on different threads do not interleave.
            synchronized (progressDialogCount) {
                // Example: two requests give count 2 and show the dialog once; the first
                // hideProgressDialog leaves count 1 and the dialog up, the second brings it to 0
                // and dismisses it.
                if (progressDialog.isShowing()) {
                    progressDialogCount.incrementAndGet();
                    progressDialog.setMessage(msg);
                } else {
                    progressDialogCount.incrementAndGet();
                    progressDialog.setCancelable(cancelable);
                    progressDialog.setMessage(msg);
                    progressDialog.show();
                }
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "progressDialogCount = " + progressDialogCount + "， progressDialogCount = " + progressDialogCount.get());
                }
            }
        }
    }

    /**
     * 隐藏弹出框
     */
    public void hideProgressDialog() {
        hideProgressDialog(false);
    }

    /**
     * 隐藏弹出框
     */
    public void hideProgressDialog(boolean isForce) {
        // A null dialog means onCreate failed before initProgressDialog, and the count is left
        // untouched.
        if (progressDialog != null) {
            synchronized (progressDialogCount) {
                progressDialogCount.decrementAndGet();
                // Reaching zero or below dismisses the dialog and resets the count to 0. Example:
                // a hide with no matching show takes the count to -1, dismisses and resets it to
                // 0.
                if (progressDialogCount.get() <= 0 || isForce) {
                    progressDialog.dismiss();
                    progressDialogCount.set(0);
                }
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "progressDialogCount = " + progressDialogCount + "， progressDialogCount = " + progressDialogCount.get());
                }
            }
        }
    }

    /**
     * 方法来自Activity
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 处理输出一些诊断信息
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "onSaveInstanceState() executed. outState = " + outState);
        }
        // 将参数对象输出到可持久化实例对象
        if (outState != null && parameterDto != null) {
            outState.putSerializable("parameter_dto", parameterDto);
        }
    }

    /**
     * 方法来自Activity
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 处理输出一些诊断信息
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "onRestoreInstanceState() executed. savedInstanceState = " + savedInstanceState);
        }
        // 还原保存的参数对象
        if (savedInstanceState != null) {
            // onRestoreInstanceState runs after onCreate, so this replaces the value read from the
            // intent extras, even with null if the key is absent.
            parameterDto = savedInstanceState.getSerializable("parameter_dto");
        }
    }

    /**
     * 设置应用参数对象
     */
    public void setParameterDto(Serializable parameterDto) {
        this.parameterDto = parameterDto;
    }

    /**
     * 取得应用参数对象
     */
    @SuppressWarnings("unchecked")
    public <T> T getParameterDto() {
        // The cast is unchecked; a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) parameterDto;
    }

    /**
     * activity跳转
     *
     * @param cls 目标Activity
     */
    public void gotoActivity(Class<?> cls) {
        // Starts the target with an empty bundle of extras.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * activity跳转</br> 带参数跳转
     *
     * @param cls    目标Activity
     * @param bundle 参数
     */
    public void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * activity跳转</br> 带参数跳转
     *
     * @param cls
     * @param parameterDto
     */
    public void gotoActivity(Class<?> cls, ParameterDto parameterDto) {
        final Intent intent = new Intent(this, cls);
        final Bundle bundle = new Bundle();
        // A null dto leaves the bundle empty, so the target's getParameterDto returns null.
        if (parameterDto != null) {
            bundle.putSerializable("parameter_dto", parameterDto);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * @param fragment        要跳转的页面
     * @param content_fragmet 布局文件中，要跳转的位置的id值
     */
    protected void gotoSubFragment(Fragment fragment, int content_fragmet) {
        // Unlike switchFragment, this adds the change to the back stack, so Back reverses the
        // replace.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // 设置转场动画
        ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        // 返回
        ft.addToBackStack(null);
        // 替换 将指定容器视图的内容替换为从fragment添加的片段。
        ft.replace(content_fragmet, fragment);
        // Detaching and then attaching the fragment in the same transaction as the replace is the
        // order the framework applies them in.
        ft.detach(fragment);
        ft.attach(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏系统软键盘
     */
    public void HideSoftKeyboard() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager == null)
            return;

        // Uses the focused view's window token; with no focused view or no token, nothing is
        // hidden.
        View view = getCurrentFocus();
        if (view == null || view.getWindowToken() == null)
            return;

        IBinder wnd = view.getWindowToken();

        manager.hideSoftInputFromWindow(wnd, 0);
    }

    public void HideSoftKeyboard(View view) {
        if (view == null)
            return;

        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager == null)
            return;

        // Uses the given view's token, so it works even when that view is not focused.
        IBinder wnd = view.getWindowToken();

        if (wnd == null)
            return;

        manager.hideSoftInputFromWindow(wnd, 0);
    }

    protected void closeSoftKeyboard() {
        // peekDecorView does not create the decor view, so if none exists yet nothing happens; the
        // InputMethodManager is not checked for null here.
        View peekDecorView = getWindow().peekDecorView();
        if (peekDecorView != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
        }
    }

    public Handler getBaseHandle() {
        return handler;
    }

    /**
     * 显示系统软键盘
     */
    public void DisplaySoftKeyboard() {
        Handler handle = this.getBaseHandle();
        // The 200 ms delay runs the check on this handler's thread after the current work; focus
        // is read when the runnable runs, not when it is posted.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                if (manager == null)
                    return;

                View view = getCurrentFocus();
                if (view == null || view.getWindowToken() == null)
                    return;
                // toggleSoftInput flips the keyboard state, so if it is already shown this call
                // can hide it.
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * 处理外存储卡
     */
    void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        // Mounted means readable and writable, mounted read-only means readable only, and any
        // other state means neither.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWritable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWritable = false;
        } else {
            mExternalStorageWritable = mExternalStorageAvailable = false;
        }
        handleExternalStorageState(mExternalStorageAvailable, mExternalStorageWritable);
    }

    void handleExternalStorageState(boolean available, boolean writable) {
        // A read-only card gives the same toast as a removed one, since writable is false.
        if (!available || !writable) {
            // 储存卡已拔出
            Toast.makeText(getApplicationContext(), "储存卡已拔出", Toast.LENGTH_LONG).show();
        }
    }

    protected final void registerInternalReceiver() {
        // The filter always holds SYSTEM_MESSAGE plus any added actions; priority 500 orders this
        // receiver among receivers of an ordered broadcast.
        IntentFilter filter = new IntentFilter(IntentAction.SYSTEM_MESSAGE);
        filter.setPriority(500);
        if (mActionsOfInternalReceiver != null && mActionsOfInternalReceiver.size() > 0) {
            for (String action : mActionsOfInternalReceiver) {
                filter.addAction(action);
            }
        }
        // The receiver is reused if it still exists; unregisterInternalReceiver clears it, so
        // normally a new one is made on each resume.
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so it receives
        // broadcasts only from this app; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(internalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(internalReceiver, filter);
        }
    }

    protected void addActionOfInternalReceiver(String... actions) {
        // Duplicate actions are kept in the list and all are added to the filter.
        if (mActionsOfInternalReceiver == null) {
            mActionsOfInternalReceiver = new ArrayList<>();
        }
        for (String action : actions) {
            mActionsOfInternalReceiver.add(action);
        }
    }

    protected final void unregisterInternalReceiver() {
        if (internalReceiver != null) {
            unregisterReceiver(internalReceiver);
            // Cleared after unregistering, so a second call does nothing instead of unregistering
            // a receiver twice.
            internalReceiver = null;
        }
    }

    /**
     * Hook called only for intents with a non-empty action while the receiver is registered.
     */
    protected void doReceiveBroadcastEvent(Intent intent) {
    }

    public void showKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        // The cast throws ClassCastException for a context that is not an Activity; the null check
        // only catches a null context.
        Activity localActivity = (Activity) context;
        if (localActivity != null) {
            ((InputMethodManager) localActivity.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, 1);
        }
    }

    /**
     * 设置窗口软键盘模式为SOFT_INPUT_STATE_HIDDEN，隐藏软键盘。
     */
    protected void setSoftInputStateHidden() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void abortInternalBroadcast() {
        // abortBroadcast affects only an ordered broadcast being delivered; calling it from
        // doReceiveBroadcastEvent stops receivers of lower priority than 500 from getting it.
        if (internalReceiver != null) {
            internalReceiver.abortBroadcast();
        }
    }

    /**
     * Non-static inner class, so it holds the activity and can call its doReceiveBroadcastEvent.
     */
    class InternalReceiver extends BroadcastReceiver {
        public InternalReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with a null or empty action are dropped before reaching the hook.
            if (intent != null && TextUtils.isEmpty(intent.getAction()) == false) {
                doReceiveBroadcastEvent(intent);
            }
        }
    }
}
