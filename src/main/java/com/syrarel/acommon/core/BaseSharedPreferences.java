package com.syrarel.acommon.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装基类<br>
 * 每个子类对应一个私有的偏好设置文件，以键值对的方式保存数据。
 * <p>
 * The preference file is looked up through the running application on every access (Android
 * caches it per name), so a singleton subclass keeps working when the application instance
 * changes. Values are written with commit(), so a read right after a write sees the new value.
 */
public class BaseSharedPreferences {

    /** 偏好设置文件名 */
    private final String mPrefsName;

    /**
     * @param prefsName 偏好设置文件名，例如 "ccp_config"
     */
    protected BaseSharedPreferences(String prefsName) {
        this.mPrefsName = prefsName;
    }

    /**
     * 取得偏好设置对象
     */
    protected SharedPreferences getSharedPreferences() {
        return BaseApplication.i().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * 取得字符串值
     *
     * @param key 键
     * @return 保存的值，没有保存时返回空字符串
     */
    public String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    /**
     * 取得布尔值，没有保存时返回false
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    /**
     * 保存字符串值。A null value removes the key.
     */
    public void setValue(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public void setValue(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public void setValue(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).commit();
    }

    /**
     * 清除本文件中保存的全部数据
     */
    public void clear() {
        getSharedPreferences().edit().clear().commit();
    }

    /**
     * 注册值变更监听器。SharedPreferences keeps listeners only weakly, so the caller must hold a
     * strong reference to the listener for as long as it should be notified.
     */
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
