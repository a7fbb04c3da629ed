package com.syrarel.acommon.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.kits.ApplicationKit;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用基类<br>
 * 提供应用实例、网络请求队列、运行时参数、登录状态和应用目录等公共功能。
 * 子类需要在AndroidManifest.xml中注册为application。
 */
public abstract class BaseApplication extends Application {

    /** 通知ID的基数。A question notification adds its numeric question id to this base. */
    private static final int NOTIFICATION_ID = 100;

    private static BaseApplication mInstance;

    /** 头像图片的显示设置（由子类初始化图片加载器时设定） */
    public static DisplayImageOptions mAvatarNormalImageOptions;

    /** 一般图片的显示设置（由子类初始化图片加载器时设定） */
    public static DisplayImageOptions mNormalImageOptions;

    protected final String TAG = getClass().getSimpleName();

    /** 图片缓存目录，onCreate中设定 */
    protected String mPicturesDir;

    /** Volley请求队列，第一次使用时创建 */
    private RequestQueue mRequestQueue;

    /** 屏幕尺寸。Each BaseActivity writes its display size into this object on create. */
    private final Point mScreenSize = new Point();

    /** 用户是否已登录（仅内存中保存） */
    private volatile boolean mLogin = false;

    /**
     * 运行时参数，用于画面间传递数据。Held in memory only, so it is lost when the process ends.
     * Values may be null.
     */
    private final Map<String, Object> mRuntimeConfig = Collections
            .synchronizedMap(new HashMap<String, Object>());

    /**
     * 取得应用实例
     */
    public static BaseApplication i() {
        return mInstance;
    }

    /**
     * 取得应用实例，同{@link #i()}
     */
    public static BaseApplication getInstance() {
        return i();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set as soon as the context is usable, so code that runs before onCreate (content
        // providers, a subclass's field initialisers) can already reach the application.
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Set before subclasses continue their onCreate: they build the image disk cache in it.
        File picturesDir = new File(getAppDir(), "Pictures");
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        mPicturesDir = picturesDir.getAbsolutePath();
    }

    /**
     * 取得主画面的布局ID
     */
    public abstract int getMainActivityLayoutId();

    /**
     * 取得Volley请求队列
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * 将请求加入请求队列
     *
     * @param req 请求
     * @param tag 请求的标签，为空时使用TAG。Requests can later be cancelled by this tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * 取消指定标签的全部请求
     *
     * @param tag 请求的标签
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * 取消全部请求
     */
    public void cancelAllPendingRequests() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /**
     * 取得屏幕尺寸
     */
    public Point getScreenSize() {
        return mScreenSize;
    }

    /**
     * 取得应用的工作目录<br>
     * 有外部存储时使用外部存储上的应用目录，否则使用内部存储的应用目录。
     */
    public String getAppDir() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 取得应用的版本名称
     *
     * @return 版本名称，取不到时返回空字符串
     */
    public String getApkVersionName() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "取得版本名称失败", e);
            return "";
        }
    }

    /**
     * 取得本应用的通知ID
     */
    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /**
     * 根据资源名称取得资源的值
     *
     * @param name    资源名称，例如 "weixin_appid"
     * @param defType 资源类型，例如 "string"
     * @return 资源的值，资源不存在时返回null
     */
    public String getResourceValue(String name, String defType) {
        int resId = getResources().getIdentifier(name, defType, getPackageName());
        if (resId == 0) {
            Log.w(TAG, "资源不存在：" + defType + "/" + name);
            return null;
        }
        if ("string".equals(defType)) {
            return getResources().getString(resId);
        }
        if ("integer".equals(defType)) {
            return String.valueOf(getResources().getInteger(resId));
        }
        if ("bool".equals(defType)) {
            return String.valueOf(getResources().getBoolean(resId));
        }
        return getResources().getText(resId).toString();
    }

    /**
     * 生成本应用专用的广播Action<br>
     * 例如包名为 a.b 时，"open" 生成 "a.b.open"。
     */
    public String makeAction(String action) {
        return getPackageName() + "." + action;
    }

    /**
     * 用户是否已登录
     */
    public boolean isLogin() {
        return mLogin;
    }

    public void setLogin(boolean login) {
        this.mLogin = login;
    }

    /**
     * 退出登录<br>
     * 清除登录状态和登录用户信息。子类覆盖时需要调用super.logout()。
     */
    public void logout() {
        setLogin(false);
        ApplicationPreferences.i().setValue("is_login", false);
        LoginUserDto.i().clear();
    }

    /**
     * 退出应用<br>
     * 取消全部请求，清除运行时参数并结束全部画面。
     */
    public void exit() {
        cancelAllPendingRequests();
        mRuntimeConfig.clear();
        ApplicationKit.finishAllActivities();
    }

    /**
     * 设定运行时参数
     */
    public void setRuntimeConfig(String key, Object value) {
        mRuntimeConfig.put(key, value);
    }

    /**
     * 取得运行时参数
     *
     * @return 参数值，没有时返回null
     */
    public Object getRuntimeConfig(String key) {
        return mRuntimeConfig.get(key);
    }

    /**
     * 移除运行时参数
     *
     * @return 移除前的参数值，没有时返回null
     */
    public Object removeRuntimeConfig(String key) {
        return mRuntimeConfig.remove(key);
    }

    /**
     * 取得并移除运行时参数，同{@link #removeRuntimeConfig(String)}
     */
    public Object getRuntimeConfigAndRemove(String key) {
        return removeRuntimeConfig(key);
    }
}
