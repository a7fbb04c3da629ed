/*
 * When the "token" preference changes, passes its value, empty if absent, to JPushKit.setAlias
 * with the context from BaseApplication.i(); other keys are ignored.
 */
package com.syrarel.xinzan.common.jpush;

import android.content.SharedPreferences;

import com.syrarel.acommon.core.BaseApplication;

public class JPushSharedPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("token".equals(key)) {
            String token = sharedPreferences.getString(key, "");
            JPushKit.setAlias(BaseApplication.i(), token);
        }
    }
}
