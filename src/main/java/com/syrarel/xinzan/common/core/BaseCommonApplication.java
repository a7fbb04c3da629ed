/*
 * Base application that sets up push, location, image loading and the CyvaBexHelper when the
 * process starts, and tears some of them down on logout or termination. onCreate starts JPush and
 * keeps its alias tied to the login token through a listener registered on the login user. It then
 * registers MyLocationListener, applies the options from initLocation and starts the location
 * client. That listener matches the reported province against stored provinces, saves the matching
 * city id in preferences and stops the client. Subclasses must supply the login screen and
 * second-activity hooks.
 */
package com.syrarel.xinzan.common.core;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.BuildConfig;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.ccp.CCPConfig;
import com.syrarel.xinzan.common.ccp.CCPHelper;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.common.jpush.JPushKit;
import com.syrarel.xinzan.common.jpush.JPushSharedPreferenceChangeListener;
import com.syrarel.xinzan.common.cyvabex.CyvaBexHelper;
import com.syrarel.xinzan.common.model.ProvinceCityModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class BaseCommonApplication extends BaseApplication {

    public Vibrator mVibrator;
    public MyLocationListener mMyLocationListener;
    private LocationClient mLocationClient;
    /**
     * The same instance must be passed to unregister in onTerminate, so it is created once per
     * application object.
     */
    JPushSharedPreferenceChangeListener jPushSharedPreferenceChangeListener = new JPushSharedPreferenceChangeListener();

    /**
     * Casts the base singleton, so it throws ClassCastException if the running application does
     * not extend this class.
     */
    public static BaseCommonApplication i() {
        return (BaseCommonApplication) BaseApplication.i();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Debug mode is set before init so that init's own logging follows the build type.
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);
        // Resumes pushes that an earlier stop (for example at logout) left switched off, so a
        // fresh start always receives them.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }

        //保存已登录的用户身份到JPush
        if (StringKit.isNotEmpty(LoginUserDto.i().getToken())) {
            // The alias is only set when a token exists; with no logged-in user the previous alias
            // is left as it is.
            JPushKit.setAlias(this, LoginUserDto.i().getToken());
        }
        // Later token changes reach JPush through this listener rather than through this method.
        LoginUserDto.i().registerChangeListener(jPushSharedPreferenceChangeListener);

        //百度定位
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        // The listener is registered before start, so the first fix is not missed.
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); //注册监听函数

        //--震动提醒
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);

        //--初始化定位设置
        initLocation();
        //启动定位
        mLocationClient.start();//开始定位

        //初始化UIL
        this.initImageLoader();

        //初始化.
        CyvaBexHelper.i().init();

    }

    /**
     * Builds two display-option sets and the global loader configuration; it must run before any
     * ImageLoader.displayImage call.
     */
    private void initImageLoader(){

        // 最大可用内存的五分之一用作内存缓存
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);

        MemoryCache memoryCache;
        // On API 9 or later the plain LRU cache is used; older systems use the limited variant.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
            memoryCache = new LruMemoryCache(memoryCacheSize);
        }else{
            memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
        }

        // Avatar options reset the view before loading and show the default user image while
        // loading, on an empty URI and on failure, so a recycled view never shows another user's
        // avatar.
        mAvatarNormalImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.default_user_image)
                .showImageOnFail(R.drawable.default_user_image)
                .showImageOnLoading(R.drawable.default_user_image)
                .build();

        // These are the defaults for every other image; the view is not reset, so the old bitmap
        // stays until the new one is ready.
        mNormalImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(false)
                .build();

        // If this block throws IOException, a debug log is written and ImageLoader is initialized
        // with the default configuration.
        try {
            // Disk cache of 50 MB under mPicturesDir with MD5 file names; LIFO serves the newest
            // request first, and the four worker threads run at priority 3 (NORM_PRIORITY 5 minus
            // 2).
            ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(mNormalImageOptions)
                    .denyCacheImageMultipleSizesInMemory() //同一URL不同大小的图片在内存中只缓存一次
                    .diskCache(//可以自定义路径
                            new LruDiskCache(new File(mPicturesDir), new Md5FileNameGenerator(), 50 * 1024 * 1024))
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(memoryCache)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .threadPriority(Thread.NORM_PRIORITY - 2)//加载图像的线程优先级
                    .threadPoolSize(4)
                    .writeDebugLogs()
                    .build();

            ImageLoader.getInstance().init(loaderConfig);

        }catch (IOException e){
            Log.d(TAG, "初始化图像载入器失败", e);
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }

    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        // Detaches the listener so login changes no longer reach JPush.
        LoginUserDto.i().unregisterChangeListener(jPushSharedPreferenceChangeListener);

        CyvaBexHelper.i().release();
    }


    /**
     * 设置相关参数
     */
    private void initLocation(){
        // Battery-saving mode with a 10-second scan span, so the client keeps reporting every 10 s
        // until MyLocationListener stops it.
        LocationClientOption option = new LocationClientOption();

        LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
        option.setLocationMode(tempMode);//设置定位模式


        int span=10000;
        option.setScanSpan(span);//设置发起定位请求的间隔时间为10000ms


        // Address information is required because the listener reads getProvince from each result.
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息

        option.setIgnoreKillProcess(true);//stop定位时不杀死定位服务进程

        option.setEnableSimulateGps(false);//需要过滤gps仿真结果时
        // Must be applied before mLocationClient.start in onCreate to take effect for the first
        // scan.
        mLocationClient.setLocOption(option);
    }

    /**
     * Runs the base logout first, then logs out of the IM helper, clears CCP config and shuts the
     * CCP helper down, in that order.
     */
    @Override
    public void logout(){
        super.logout();
        /*退出im*/
        CyvaBexHelper.i().logout();
        CCPConfig.i().clear();
        CCPHelper.i().shutdown();
    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 61: GPS定位结果, 161: 网络定位结果
            if (location.getLocType() == 61 || location.getLocType() == 161) {
                // getProvince can be null if no address came back; the loop below then matches
                // nothing.
                String address = location.getProvince();
                Log.d("BaseCommonApplication", "网络定位成功：" + location.getLocType() + " province:" + address);

                // First match wins: a province "广东省" contains a stored name "广东", so that row's
                // city id is saved under "location_address".
                List<ProvinceCityModel> pcs = ProvinceCityDao.getAllProvinces();
                for (ProvinceCityModel pc : pcs) {
                    if (address != null && (address.contains(pc.getCityName()) || pc.getCityName().contains(address))) {
                        ApplicationPreferences.i().setValue("location_address", pc.getCityId());
                        break;
                    }
                }
                // Stops only a running client, so a late callback after stop does nothing more.
                if (BaseCommonApplication.this.mLocationClient.isStarted()) {
                    Log.d("BaseCommonApplication", "关闭定位服务：" + location.getLocType());
                    BaseCommonApplication.this.mLocationClient.stop();
                }
            }
            else {
                //定位失败，如果本地没有数据，就继续定位。
                if(StringKit.isEmpty(ApplicationPreferences.i().getString("location_address"))) {
                    // Nothing is stored yet, so the client is left running and retries on the next
                    // 10-second scan.
                    Log.d("BaseCommonApplication", "定位失败,重新定位：" + location.getLocType());
                } else {
                    Log.d("BaseCommonApplication", "定位失败,使用旧的定位数据");
                    // An earlier location is already stored, so it is kept and scanning stops.
                    BaseCommonApplication.this.mLocationClient.stop();
                }
            }
        }
    }

    /**
     * Hooks each concrete application must implement for login and second-level activities.
     */
    public abstract void openLoginActivity(Activity activity, int login_ok_sec_activity);

    public abstract Class getSecondActivityClass();

    public abstract Class getSecondActivityClass(int layoutId);

    public abstract int getSecondActivityLayoutId();

}
