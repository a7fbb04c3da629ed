package com.syrarel.acommon.dto;

import com.syrarel.acommon.core.BaseSharedPreferences;

/**
 * 登录用户信息<br>
 * 登录用户的信息保存在偏好设置文件 "login_user" 中，应用重新启动后仍然有效。
 * <p>
 * Subclasses add their own fields and override i() in the same style:
 * {@code if (mInstance == null) mInstance = new Sub(); return (Sub) mInstance;}. The shared
 * instance is claimed only by such a subclass i(); see {@link #i()}.
 */
public class LoginUserDto extends BaseSharedPreferences {

    /** The token is stored under this key; JPushSharedPreferenceChangeListener watches it. */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_MOBILE_NO = "mobile_no";

    protected static LoginUserDto mInstance;

    protected LoginUserDto() {
        super("login_user");
    }

    /**
     * 取得登录用户信息。Until a subclass i() has set mInstance, a wrapper over the same
     * preferences is returned without being kept, so that mInstance stays free for the
     * subclass (a plain LoginUserDto kept there could not be cast to it). All state lives in the
     * preferences, so every wrapper reads and writes the same values.
     */
    public static LoginUserDto i() {
        return mInstance != null ? mInstance : new LoginUserDto();
    }

    /**
     * 访问令牌
     */
    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        setValue(KEY_TOKEN, token);
    }

    /**
     * 用户ID
     */
    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        setValue(KEY_USER_ID, userId);
    }

    /**
     * 用户姓名
     */
    public String getName() {
        return getString(KEY_NAME);
    }

    public void setName(String name) {
        setValue(KEY_NAME, name);
    }

    /**
     * 头像
     */
    public String getAvatar() {
        return getString(KEY_AVATAR);
    }

    public void setAvatar(String avatar) {
        setValue(KEY_AVATAR, avatar);
    }

    /**
     * 手机号码
     */
    public String getMobileNo() {
        return getString(KEY_MOBILE_NO);
    }

    public void setMobileNo(String mobileNo) {
        setValue(KEY_MOBILE_NO, mobileNo);
    }

    /**
     * 清除登录用户信息
     */
    @Override
    public void clear() {
        // The token is removed on its own first: that notifies the change listeners of key
        // "token" (a bare clear() reports no keys), so the push alias is reset on logout.
        getSharedPreferences().edit().remove(KEY_TOKEN).commit();
        super.clear();
    }
}
