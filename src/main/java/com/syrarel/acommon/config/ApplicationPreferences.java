/*
 * Keeps application-wide settings in the private preference file "application_preferences" through
 * one lazily created instance, whose inherited getters and setValue methods read and write that
 * file.
 */
package com.syrarel.acommon.config;

import com.syrarel.acommon.core.BaseSharedPreferences;

/**
 * 应用级别的设置信息（推送设置、客服电话、版本更新信息等）
 */
public class ApplicationPreferences extends BaseSharedPreferences {

    private static ApplicationPreferences mInstance;

    protected ApplicationPreferences() {
        super("application_preferences");
    }

    public static ApplicationPreferences i() {
        if (mInstance == null) {
            mInstance = new ApplicationPreferences();
        }
        return mInstance;
    }
}
