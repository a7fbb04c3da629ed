/*
 * Runs the launch sequence: it starts background data sync, checks the login token, then asks the
 * server for launch settings and version information. The reply is stored in
 * ApplicationPreferences for use by other screens, such as the service phone number and warm
 * prompts that TransferDetailFragment reads. The server's version is compared with the installed
 * one to decide between an upgrade dialog and moving on. gotoNextPage opens MainActivity, going
 * through WelcomeActivity first when the server sent extra pages. A failed or errored request goes
 * straight on without those pages.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.listener.SimpleListener;
import com.syrarel.acommon.ui.AbstractSplashScreen;
import com.syrarel.acommon.ui.activity.WelcomeActivity;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.config.PatientConst;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;
import com.syrarel.xinzan.patient.requestdto.LoadingPageRequestDto;
import com.syrarel.xinzan.patient.responsedto.LoadingPageResponseDto;
import com.syrarel.xinzan.patient.service.SyncDataManager;
import com.syrarel.xinzan.patient.utils.PatientUpdateManager;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AbstractSplashScreen implements PatientConst {

    @Override
    protected int getSplashViewResId() {
        return R.layout.activity_splash;
    }

    /**
     * Starts the sync manager for the current user's token and user id, then checks the token.
     * loadingPage is called from the listener's onAfter, so the launch request is sent only once
     * the token check has finished.
     */
    @Override
    protected void gotoLogIn() {
        // 启动同步服务
        SyncDataManager.getInstanceFor(PatientLoginUserDto.i().getToken(), PatientLoginUserDto.i().getUserId()).start();
        // 检查登录状态
        PatientCommonKit.checkToken(new SimpleListener() {
            @Override
            public void onAfter() {
                super.onAfter();
                loadingPage();//加载引导页
            }
        });
    }

    private void loadingPage() {
        LoadingPageRequestDto requestDto = new LoadingPageRequestDto();
        requestDto.setDeviceType("3");
        // Kept final so the anonymous listener below can compare the installed version name with
        // the one the server returns.
        final String apkVersion = BaseApplication.i().getApkVersionName();
        requestDto.setAppVer(apkVersion);

        RequestKit.sendRequest(PatientUrls.COMMONRESOURCE_LOADINGPAGE, requestDto, new BaseResponseListener(SplashActivity.this, LoadingPageResponseDto.getType()) {

            // Held on the listener instance so the welcome pages from a successful reply can be
            // passed to gotoNextPage.
            List<LoadingPageResponseDto.ExtendPage> extendPageList = null;

            // Saves every setting first, so the preferences are filled in even when the upgrade
            // dialog is shown instead of moving on.
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                LoadingPageResponseDto data = (LoadingPageResponseDto) responseDto.getData();
                saveLoadingInfo(data);
                extendPageList = data.getExtendPageList();
                String forceUpdateFlg = data.getForceUpdateFlg();
                String version = data.getVersion();
                String updateInfo = data.getUpdateInfo();
                // This is a plain string inequality, not an ordering. For example, installed
                // "1.2.0" with server "1.3.0" shows the dialog, and server "1.1.0" would show it
                // too. Only an exact match skips it.
                if (!version.equals(apkVersion)) {
                    versionUpgrade(updateInfo, forceUpdateFlg);
                } else {
                    gotoNextPage(extendPageList);
                }
            }

            // A failed reply and an exception both go on to MainActivity with no welcome pages,
            // and nothing is saved.
            @Override
            protected void processFailure(ResponseDto responseDto) {
                gotoNextPage(null);
            }

            @Override
            protected void processError(Exception error) {
                super.processError(error);
                gotoNextPage(null);
            }

        });

    }

    /**
     * Copies the launch reply into ApplicationPreferences under fixed keys that other screens read
     * back, for example "service_tel" and "treatment_service_warm_prompt". A null reply writes
     * nothing, so earlier values stay.
     */
    public void saveLoadingInfo(LoadingPageResponseDto data) {
        if (data != null) {
           //保存法律声明、关于HTML路径
            ApplicationPreferences.i().setValue("legal_notice_page", data.getLegalNoticePage());
            ApplicationPreferences.i().setValue("about_page", data.getAboutPage());
            //保存客服电话个热线电话
            ApplicationPreferences.i().setValue("service_tel", data.getServiceTel());
            ApplicationPreferences.i().setValue("service_callback_tel", data.getServiceCallbackTel());
           //保存 FAQ
            ApplicationPreferences.i().setValue("faq_page", data.getFaqPage());
           //保存三种服务的温馨提示
            ApplicationPreferences.i().setValue("phone_service_warm_prompt", data.getKindlyReminderPhone());
            ApplicationPreferences.i().setValue("video_service_warm_prompt", data.getKindlyReminderVideo());
            ApplicationPreferences.i().setValue("outpatient_service_warm_prompt", data.getKindlyReminderOutpatient());
            ApplicationPreferences.i().setValue("treatment_service_warm_prompt", data.getKindlyReminderTreatment());
           //保存免费咨询时长、图文咨询时长
            try {
                // Both reminder times are parsed inside one try. If the first value is not a
                // number, the second is skipped as well and neither is stored, while the text and
                // later keys are still saved.
                ApplicationPreferences.i().setValue("free_remind_time", Integer.valueOf(data.getFreeRemindTime()));
                ApplicationPreferences.i().setValue("con_remind_time", Integer.valueOf(data.getConRemindTime()));
            } catch (Exception e) {}
            ApplicationPreferences.i().setValue("con_remind_text", data.getConRemindText());
           //保存版本号、强制升级标志、下载路径、升级说明
            ApplicationPreferences.i().setValue("version", data.getVersion());
            ApplicationPreferences.i().setValue("force_update_flg", data.getForceUpdateFlg());
            ApplicationPreferences.i().setValue("downlaod_path", data.getPath());
            ApplicationPreferences.i().setValue("update_info", data.getUpdateInfo());
           //保存资讯HTML路径地址
            ApplicationPreferences.i().setValue("infonews_html_path", data.getInfonewsHtmlPath());
        }
    }


    /**
     * Shows a dialog that cannot be cancelled, so only its two buttons end it. Confirm hands off
     * to PatientUpdateManager and does not navigate further. The other button quits the app when
     * forceUpdateFlg is "1", and otherwise goes on to MainActivity without welcome pages.
     */
    private void versionUpgrade(String updateInfo, final String forceUpdateFlg) {
        PatientAlertDialogFragment dialog = new PatientAlertDialogFragment();
        dialog.setTitle(getString(R.string.update_title)).setMessage(updateInfo).setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == R.id.btn_dialog_confirm) {
                    new PatientUpdateManager(SplashActivity.this).doUpdate(false);
                } else if ("1".equals(forceUpdateFlg)) {
                    //关闭Activity
                    ApplicationKit.finish(SplashActivity.this);
                    //退出程序
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    am.killBackgroundProcesses(getPackageName());
                } else {
                    gotoNextPage(null);
                }
            }
        }).setCanCancel(false);
        dialog.setButtons(getString(R.string.btn_update_now), getString(R.string.btn_update_later));
        dialog.show(getFragmentManager(), "update");
    }


    /**
     * With a non-empty page list, each page URL is turned into a file URL and passed to
     * WelcomeActivity, with MainActivity as the screen to reach afterwards. With null or an empty
     * list, MainActivity opens directly with an empty Bundle.
     */
    private void gotoNextPage(List<LoadingPageResponseDto.ExtendPage> extendPageList) {
        if (extendPageList != null && extendPageList.size() > 0) {
            List<WelcomeActivity.WelcomePagerDto> welcomePagerDtoList = new ArrayList<WelcomeActivity.WelcomePagerDto>();
            for (LoadingPageResponseDto.ExtendPage extendPage : extendPageList) {
                welcomePagerDtoList.add(new WelcomeActivity.WelcomePagerDto(ConfigURL.makeGetFileUrl(extendPage.getPageUrl())));
            }
            WelcomeActivity.startActivity(this, MainActivity.class, welcomePagerDtoList.toArray(new WelcomeActivity.WelcomePagerDto[]{}));
        } else {
            gotoActivity(MainActivity.class, new Bundle());
        }
    }


}
