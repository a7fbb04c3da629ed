package com.syrarel.xinzan.patient.config;

import android.app.Activity;

import com.activeandroid.ActiveAndroid;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.SecondActivity;

/**
 * 患者端Application
 * <p>
 * Push, location, image loading and the video-call helper are started by BaseCommonApplication.
 * This class adds the local database and the patient login user, and routes page ids to the
 * patient screens through ActivityFactory.
 */
public class PatientApplication extends BaseCommonApplication {

    /**
     * The cast only succeeds when the manifest names this class as the application.
     */
    public static PatientApplication i() {
        return (PatientApplication) BaseApplication.i();
    }

    @Override
    public void onCreate() {
        // The patient subclass must own the shared login-user instance before the base classes
        // reach LoginUserDto.i(), or PatientLoginUserDto.i() could not cast it later.
        PatientLoginUserDto.i();

        // 初始化本地数据库（地区、科室、消息等）
        ActiveAndroid.initialize(this);

        super.onCreate();
    }

    /**
     * 打开登录画面
     *
     * @param activity              当前画面
     * @param login_ok_sec_activity 登录类型（2：需要重新登录，-1：不指定）
     */
    @Override
    public void openLoginActivity(Activity activity, int login_ok_sec_activity) {
        // Login is started for result with request code LOGIN_PAGE (100); the screens that send
        // the user to login reload in doActivityResultEvent when it comes back RESULT_OK.
        LoginActivity.openActivity(activity, login_ok_sec_activity, CommonConsts.LOGIN_PAGE);
    }

    /**
     * 二级页面的宿主Activity
     */
    @Override
    public Class getSecondActivityClass() {
        return SecondActivity.class;
    }

    /**
     * 获取页面ID对应的二级页面Activity
     */
    @Override
    public Class getSecondActivityClass(int layoutId) {
        return ActivityFactory.getSecondClass(toPageId(layoutId));
    }

    /**
     * Some screens open a page by the id of its layout root (R.id.activity_p_...) instead of its
     * page id. Those ids are mapped to the page id of the same screen; every other id is returned
     * unchanged.
     */
    private static int toPageId(int id) {
        if (id == R.id.activity_p_user_infomation) {
            // 个人中心
            return ActivityFactory.USER_CENTER_DETAIL_FRAGMENT_ID;
        } else if (id == R.id.activity_p_packet) {
            // 我的钱包
            return ActivityFactory.ACCOUNT_BALANCE_FRAGMENT_ID;
        } else if (id == R.id.activity_p_set_up) {
            // 设置
            return ActivityFactory.SETTING_FRAGMENT_ID;
        } else if (id == R.id.activity_p_advice_feedback) {
            // 意见反馈
            return ActivityFactory.FEEDBACK_FRAGMENT_ID;
        } else if (id == R.id.activity_p_payment_method_selection) {
            // 购买服务（支付方式选择）
            return ActivityFactory.BUY_SERVICE_PAYMENT_FRAGMENT_ID;
        }
        return id;
    }

    /**
     * 二级页面的根布局：标题栏（tv_caption、iv_back）和放置页面内容的 LinearLayout v_root_view
     */
    @Override
    public int getSecondActivityLayoutId() {
        return R.layout.activity_base_second;
    }

    /**
     * 主画面（Tab页）的布局
     */
    @Override
    public int getMainActivityLayoutId() {
        return R.layout.activity_main;
    }
}
