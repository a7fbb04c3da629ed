/*
 * Keeps one static list of open screens, Activity and BaseFragment objects in the order they were
 * added, newest last, plus device and system helpers. Screens are added as they open and removed
 * as they close. backToScreen walks the list from newest to oldest to find a screen by layout id
 * and finishes every entry above it. A fragment entry replaces its host activity when that
 * activity is the newest entry, so the list models nesting. The remaining methods cover the double
 * back-press timer, background detection, connectivity, device identifiers, audio mode and the
 * soft keyboard.
 */
package com.syrarel.acommon.kits;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syrarel.acommon.R;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.acommon.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理，并且提供应用中的常用处理
 */
public class ApplicationKit {

    private static final String TAG = "ApplicationKit";
    /**
     * Time of the last press that showed the hint; starting at 0 makes the first press always show
     * it.
     */
    private static long backPressedFirstTime = 0; // 第一次点击回退键的时间
    /**
     * Mixed list of Activity and BaseFragment entries, newest last; backToScreen depends on this
     * order.
     */
    private static List<Object> screenList = new ArrayList<>();

    /**
     * Fetched lazily from the application the first time connectivity is checked, then reused.
     */
    private static ConnectivityManager mConnectivityManager = null;

    /**
     * 如果两次点击时间小于两秒则返回true
     *
     * @return 允许正常返回为true，提示再次点击为false
     */
    public static boolean isBackPressedTwice() {
        boolean twice = false;
        long backPressedSecondTime = System.currentTimeMillis();
        // Example: hint shown at 8500 ms and next press at 10000 gives 1500, so true; a press at
        // 11000 gives 2500, shows the hint again and resets the time. A gap of exactly 2000 counts
        // as a second press.
        if (backPressedSecondTime - backPressedFirstTime > 2 * 1000) {
            MessageKit.showToast(R.string.WAI002);
            backPressedFirstTime = backPressedSecondTime;
        } else {
            twice = true;
        }
        return twice;
    }

    /**
     * 添加一个需要管理的Activity
     *
     * @param activity 要添加的Activity
     */
    public static void addActivity(Activity activity) {
        // Duplicates are ignored, so re-adding an activity keeps its original position.
        if (!screenList.contains(activity)) {
            screenList.add(activity);
        }
    }

    /**
     * 添加一个需要管理的{@link Fragment}<br>
     * 如果Fragment所在的Activity是最后添加的画面，则用本Fragment替换该Activity
     *
     * @param fragment 需要添加的Fragment
     */
    public static void addFragment(BaseFragment fragment) {
        Activity activity = fragment.getActivity();
        // Example: list [A, B] and fragment F hosted in B becomes [A, F]; if F is hosted in A, A
        // is not last and the list becomes [A, B, F].
        if (!screenList.isEmpty() && activity == screenList.get(screenList.size() - 1)) {
            // 如果当前Activity是最后一个添加进来的，则意味着这个XxFragment是嵌套在XxActivity中的，移除本Activity
            screenList.remove(screenList.size() - 1);
        }
        if (!screenList.contains(fragment)) {
            screenList.add(fragment);
        }
    }

    /**
     * 移除Activity与Fragment列表
     *
     * @param activity 需要移除的Activity
     */
    public static void removeActivity(Activity activity) {
        // Removes by object, wherever the entry sits in the list.
        if (screenList.contains(activity)) {
            screenList.remove(activity);
        }
    }

    /**
     * 移除Activity与Fragment列表
     *
     * @param fragment 需要移除的Fragment
     */
    public static void removeFragment(BaseFragment fragment) {
        if (screenList.contains(fragment)) {
            screenList.remove(fragment);
        }
    }

    /**
     * 返回到指定的layoutId的画面
     * <p/>
     * <p/>
     * 请参看 {{@link #backToScreen(int, boolean)}
     *
     * @param layoutId the layout id
     * @see #backToScreen(int, boolean)
     */
    public static boolean backToScreen(int layoutId) {
        // Does not fall back to the main screen, so it returns false when no match is found.
        return backToScreen(layoutId, false);
    }

    /**
     * 返回到指定的layoutId的画面
     *
     * @param layoutId          the layout id
     * @param ifNoExistBackMain if no exist back main
     */
    public static boolean backToScreen(int layoutId, boolean ifNoExistBackMain) {
        // 查找当前的返回目录
        Object backToObj = null;
        // After the loop, index holds the match position, or -1 when nothing matched.
        int index = screenList.size() - 1;
        for (; index >= 0; index--) {
            Object screen = screenList.get(index);
            if (screen != null) {
                if (screen instanceof BaseActivity) {
                    if (((BaseActivity) screen).getLayoutId() == layoutId) {
                        backToObj = screen;
                        break;
                    }
                } else if (screen instanceof BaseFragment) {
                    Activity activity = ((BaseFragment) screen)
                            .getActivity();
                    // A fragment matches either by its own layout id or by its host activity's
                    // layout id.
                    if (((BaseFragment) screen).getLayoutId() == layoutId
                            || (activity instanceof BaseActivity && ((BaseActivity) activity)
                            .getLayoutId() == layoutId)) {
                        backToObj = screen;
                        break;
                    }
                }
            }
        }
        boolean result;
        if (backToObj == null) {
            Log.d(TAG, "不能返回到指定的画面");
            // The recursive call passes false, so the fallback to the main screen is tried once.
            // If it also fails and the fallback was requested, every screen is finished and the
            // app is relaunched; without the flag the result is false and nothing changes.
            if (!ifNoExistBackMain
                    || !backToScreen(BaseApplication
                    .i().getMainActivityLayoutId(), false)) {
                if (ifNoExistBackMain) {
                    // 找不到指定画面时，清空所有Activity并重新启动应用
                    finishAllActivities();
                    // The launch intent for this app's own package, started from the application
                    // context.
                    Intent intent = BaseApplication
                            .i()
                            .getApplicationContext()
                            .getPackageManager()
                            .getLaunchIntentForPackage(
                                    BaseApplication.i()
                                            .getApplicationContext()
                                            .getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    BaseApplication.i().getApplicationContext()
                            .startActivity(intent);
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
        } else {
            // 如果找到了返回目录，则返回
            for (int i = screenList.size() - 1; i > index; i--) {
                Object screen = screenList.get(i);
                if (screen instanceof Activity) {
                    finish((Activity) screen);
                } else if (screen instanceof Fragment) {
                    finish((BaseFragment) screen);
                } else {
                    WALog.d(TAG, "不确定的类型:" + screen);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 清除已加载的Activity与Fragment数据
     */
    public static void finishAllActivities() {
        // A fragment entry finishes its host activity; the list is emptied afterwards in any case.
        for (Object object : screenList) {
            if (object != null) {
                if (object instanceof Activity) {
                    ((Activity) object).finish();
                } else if (object instanceof Fragment) {
                    ((Fragment) object).getActivity().finish();
                }
            }
        }
        screenList.clear();
    }

    /**
     * 退出应用<br>
     * 直接结束当前进程
     */
    public static void finishApplication() {
        // Ends the process directly without finishing screens or clearing the list.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 结束并移除指定的Activty
     *
     * @param activity 需要结束的Activity
     */
    public static void finish(Activity activity) {
        // Removed from the list before finishing, so later lookups no longer see it.
        if (screenList.contains(activity)) {
            screenList.remove(activity);
        }
        activity.finish();
    }

    /**
     * 结束并移除指定的Fragment
     *
     * @param fragment 需要结束的Fragment
     */
    public static void finish(BaseFragment fragment) {
        if (screenList.contains(fragment)) {
            screenList.remove(fragment);
        }
        // Finishes the host activity, not just the fragment.
        fragment.getActivity().finish();
    }

    /**
     * 判断应用是否在后台
     *
     * @param context 上下文
     * @return 如果在后台执行则返回<code>true</code>
     */
    @SuppressWarnings("deprecation")
    public static boolean isApplicationInBackground(Context context) {
        // No application context is treated as foreground.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return false;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // A locked screen always counts as background.
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            // 锁屏状态下认为就是后台
            return true;
        } else {
            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            // Only the process named after this package is checked, stopping at the first match;
            // if none matches, the task check below decides.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    // 本应用进程不是前台进程时认为在后台
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                    break;
                }
            }

            // 再检查栈顶的Activity是否属于本应用
            try {
                // Checks only the top task; a top activity from another package means background.
                // An exception here is logged and the method returns false.
                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
                if (list != null && !list.isEmpty()) {
                    ComponentName componentName = list.get(0).topActivity;
                    if (componentName != null
                            && !componentName.getPackageName().equals(
                            context.getPackageName())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "判断是否后台失败", e);
            }
            return false;
        }
    }

    /**
     * 判断是否有网络连接<br>
     * 该方法判断是否有移动网络和wifi网络
     *
     * @return 有任一一个网络时返回真，无可用网络时返回假
     */
    public static boolean isGprsOrWifiConnected() {
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) BaseApplication
                    .getInstance().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo gprs = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True if either the mobile or the wifi network is connected.
        return (gprs != null && gprs.isConnected())
                || (wifi != null && wifi.isConnected()) ? true : false;
    }

    /**
     * 获得当前终端的deviceId，取不到时使用ANDROID_ID
     *
     * @return the device id
     */
    public static String getDeviceId() {
        // When an exception is thrown, for example by getDeviceId, the ANDROID_ID fallback is
        // tried instead.
        String deviceId = "";
        // A null device id falls back to ANDROID_ID; if both attempts throw, the initial empty
        // string is returned.
        try {
            TelephonyManager tm = (TelephonyManager) BaseApplication.i()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(BaseApplication.i()
                        .getContentResolver(), Settings.Secure.ANDROID_ID);
            }

        } catch (Exception e) {
            Log.e(ApplicationKit.class.getSimpleName(), e.getMessage());
            try {
                deviceId = Settings.Secure.getString(BaseApplication.i()
                        .getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
                // 取不到时保持原值
            }
        }
        return deviceId;
    }

    /**
     * 获得当前手机的物理地址
     *
     * @return MAC地址，取不到时返回null
     */

    public static String getMacAddress() {

        // Returns null when there is no WifiManager or no connection info.
        WifiManager wifiMan = (WifiManager) BaseApplication.i()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiMan != null) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            if (wifiInf != null) {
                return wifiInf.getMacAddress();
            }
        }
        return null;
    }

    /**
     * 设置音频模式
     *
     * @param mode the mode
     */
    public static void setAudioMode(int mode) {
        AudioManager audioManager = (AudioManager) BaseApplication.i()
                                                                  .getApplicationContext()
                                                                  .getSystemService(Context.AUDIO_SERVICE);
        // The mode is applied only when the audio service is available.
        if (audioManager != null) {
            audioManager.setMode(mode);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context the context
     * @param view    the view
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is attempted only while isActive() is true. Showing is attempted only while it is
        // true as well.
        if (imm.isActive()) {
            // Flag 0 asks for no special hide behaviour.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     *
     * @param context the context
     * @param view    the view
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // SHOW_IMPLICIT requests the keyboard without forcing it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
