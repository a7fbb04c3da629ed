/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which no
 * package registry serves. Plain stand-in written from this project's own callers: it reports the
 * device's last known position from android.location.LocationManager (and its province from
 * android.location.Geocoder when the address is asked for), or none.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates after {@link #start()}, then again every scan span until {@link #stop()}. Results reach
 * the registered listeners on the main thread.
 */
public class LocationClient {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted = false;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mMainHandler.post(mRequest);
    }

    public void stop() {
        mStarted = false;
        mMainHandler.removeCallbacks(mRequest);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** One request: the lookup runs on a worker thread (the geocoder may use the network). */
    private final Runnable mRequest = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            final LocationClientOption option = mOption;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final BDLocation result = locate(option);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mStarted) {
                                return;
                            }
                            for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                                listener.onReceiveLocation(result);
                            }
                            if (mStarted && option.mScanSpan >= 1000) {
                                mMainHandler.postDelayed(mRequest, option.mScanSpan);
                            } else {
                                mStarted = false;
                            }
                        }
                    });
                }
            }, "bd-location").start();
        }
    };

    private BDLocation locate(LocationClientOption option) {
        Location location = lastKnownLocation(option);
        if (location == null) {
            return new BDLocation(BDLocation.TypeNone, null);
        }
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!option.mIsNeedAddress) {
            return new BDLocation(type, null);
        }
        String province = province(location);
        return province == null ? new BDLocation(BDLocation.TypeServerError, null) : new BDLocation(type, province);
    }

    /** The newest last known position of any provider, or null (also without permission). */
    private Location lastKnownLocation(LocationClientOption option) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        List<String> providers;
        try {
            providers = manager.getProviders(false);
        } catch (RuntimeException e) {
            return null;
        }
        for (String provider : providers) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (RuntimeException e) {
                // No location permission.
                continue;
            }
            if (location == null || (!option.mEnableSimulateGps && isMock(location))) {
                continue;
            }
            if (best == null || location.getTime() > best.getTime()) {
                best = location;
            }
        }
        return best;
    }

    @SuppressWarnings("deprecation")
    private static boolean isMock(Location location) {
        return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
    }

    /** The province (admin area) of the position, or null. */
    private String province(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            String province = addresses.get(0).getAdminArea();
            return province == null || province.length() == 0 ? null : province;
        } catch (Exception e) {
            return null;
        }
    }
}
