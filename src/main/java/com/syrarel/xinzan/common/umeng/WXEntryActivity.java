package com.syrarel.xinzan.common.umeng;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调的activity，代码已经在父类WXCallbackActivity中实现
 */
public class WXEntryActivity extends WXCallbackActivity {
}
