/*
 * Base class for patient-side secondary screens, giving them helpers for the shared title bar,
 * dialogs and a bottom picker popup. Each title-bar helper looks its view up by id on every call
 * and does nothing when the current layout lacks that view, so screens without a given control can
 * call it without harm. Each dialog helper builds a new dialog fragment, configures it and shows
 * it under this screen's getTag(). Login, page-class lookup and point rewards are passed on to the
 * application singleton, ActivityFactory and PatientCommonKit.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.common.ui.activity.BaseSecondActivity;
import com.syrarel.xinzan.common.util.SelectPopWindowUtils;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.config.PatientApplication;
import com.syrarel.xinzan.patient.config.PatientConst;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;

import java.util.List;

public abstract class BasePatientSecondActivity extends BaseSecondActivity implements PatientConst {


    /**
     * 搜索栏显示/隐藏
     *
     * @param visible
     */
    protected void setSearchBarVisible(boolean visible) {
        LinearLayout searchBar = (LinearLayout) findViewById(R.id.ll_search_bar);
        if (searchBar != null) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so toggling it does
            // not shift the neighbouring title-bar views.
            searchBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        // 标题栏
        TextView titleTV = (TextView) findViewById(R.id.tv_caption);
        if (titleTV != null) {
            // The caption takes the opposite state, so the search bar and the title swap places:
            // visible=true hides the caption, and visible=false shows it.
            titleTV.setVisibility(!visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 问号按钮显示/隐藏
     *
     * @param visible
     */
    protected void setBtnQuestionVisible(boolean visible) {
        ImageView iv_question = (ImageView) findViewById(R.id.iv_question);
        if (iv_question != null) {
            iv_question.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

    }

    protected void setQuestionOnClickListener(View.OnClickListener listener) {
        ImageView iv_question = (ImageView) findViewById(R.id.iv_question);
        if (iv_question != null) {
            iv_question.setOnClickListener(listener);
        }
    }

    /**
     * 右上角文字按钮
     *
     * @param visible
     * @param text
     */
    protected void setRightTextBtnVisibleAndText(boolean visible, String text) {
        TextView rightTextBtnTV = (TextView) findViewById(R.id.tv_right_text_btn);
        if (rightTextBtnTV != null) {
            rightTextBtnTV.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            rightTextBtnTV.setText(text);
        }
    }


    protected void setRightTextBtnVisible(boolean visible) {
        TextView rightTextBtnTV = (TextView) findViewById(R.id.tv_right_text_btn);
        if (rightTextBtnTV != null) {
            // Hands the found view to the superclass overload, which does the actual work; nothing
            // happens if the layout has no right text button.
            super.setRightTextBtnVisible(rightTextBtnTV, visible);
        }
    }

    protected void setRightTextBtnOnClickListener(View.OnClickListener listener) {
        TextView rightTextBtnTV = (TextView) findViewById(R.id.tv_right_text_btn);
        if (rightTextBtnTV != null) {
            rightTextBtnTV.setOnClickListener(listener);
        }
    }

    protected void setRightTextBtn(int btnText, View.OnClickListener listener) {
        TextView rightTextBtnTV = (TextView) findViewById(R.id.tv_right_text_btn);
        if (rightTextBtnTV != null) {
            super.setRightTextBtn(rightTextBtnTV, btnText, listener);
        }
    }

    protected void setRightTextBtnEnableState(boolean enabled) {
        TextView rightTextBtnTV = (TextView) findViewById(R.id.tv_right_text_btn);
        if (rightTextBtnTV != null) {
            // Goes through the superclass overload, while setRightTextBtnEnabled below only calls
            // setEnabled on the view.
            super.setRightTextBtnEnableState(rightTextBtnTV, enabled);
        }
    }

    protected void setRightTextBtnEnabled(boolean enabled) {
        TextView rightTextBtnTV = (TextView) findViewById(R.id.tv_right_text_btn);
        if (rightTextBtnTV != null) {
            rightTextBtnTV.setEnabled(enabled);
        }
    }

    public void showDefaultDialog(String messageAlignCenter,
                                  String confirmBtnText, DialogInterface.OnClickListener onClickListener) {
        // The cancel label comes from the btn_dialog_cancel string resource and the title is
        // passed as an empty string, so callers supply only the message and the confirm label.
        showCustomDialog("", messageAlignCenter, getString(R.string.btn_dialog_cancel), confirmBtnText,
                onClickListener);
    }

    public void showCustomDialog(String title, String messageAlignCenter, String cancelBtnText,
                                 String confirmBtnText, DialogInterface.OnClickListener onClickListener) {
        PatientAlertDialogFragment dialog = new PatientAlertDialogFragment();
        // setCanCancel(true) is part of the same chained setup as the message and the button
        // listener.
        dialog.setMessage(messageAlignCenter).setOnButtonClickListener(onClickListener).setCanCancel(true);
        // Confirm text is the first argument and cancel text the second, the reverse of this
        // method's own parameter order.
        dialog.setButtons(confirmBtnText, cancelBtnText);
        dialog.show(getActivity().getFragmentManager(), getTag());
    }

    public void showDefaultDialogSingleBtn(String messageAlignCenter, String confirmBtnText,
                                           DialogInterface.OnClickListener onClickListener) {
        PatientAlertDialogFragment dialog = new PatientAlertDialogFragment();
        // Only creates the patient-styled dialog; the superclass fills in the message, button and
        // listener and shows it.
        super.showDefaultDialogSingleBtn(dialog, messageAlignCenter, confirmBtnText, onClickListener);
    }

    protected void showDateDialog(BaseCommonActivity owner) {
        // Always opens the date-only form, with the time picker off.
        showDateDialog(false);
    }

    /**
     * 时间选择，选择小时 showTimePicker 为true
     *
     * @param showTimePicker
     */
    protected void showDateDialog(boolean showTimePicker) {
        DialogAlertDateFragment dialog = new DialogAlertDateFragment();
        // No target fragment is set; the request code is the id of the request_code integer
        // resource, and the other picker dialogs below use the same one.
        dialog.setTargetFragment(null, R.integer.request_code);
        dialog.setTimePicker(showTimePicker);
        dialog.show(getFragmentManager(), getTag());
    }

    /**
     * 选择门诊日期对话框
     * @param owner
     * @param dataList
     */
    protected void showSelectOutpatientDateDialog(BaseActivity owner, List<String> dataList) {
        DialogOutpatientDateSelectFragment dialog = new DialogOutpatientDateSelectFragment();
        dialog.setTargetFragment(null, R.integer.request_code);
        // The list is handed to the dialog before show() so it has its options when it is
        // displayed.
        dialog.setDataList(dataList);
        dialog.show(getActivity().getFragmentManager(), getTag());
    }

    /**
     * 显示身高
     */
    protected void showHeightDialog() {
        DialogAlertHeightFragment dialog = new DialogAlertHeightFragment();
        dialog.setTargetFragment(null, R.integer.request_code);
        dialog.show(getActivity().getFragmentManager(), getTag());
    }

    /**
     * 显示体重
     */
    protected void showWeightDialog() {
        DialogAlertWeightFragment dialog = new DialogAlertWeightFragment();
        dialog.setTargetFragment(null, R.integer.request_code);
        dialog.show(getActivity().getFragmentManager(), getTag());
    }

    /**
     * 显示昵称
     */
    protected void showNickNameDialog(String name) {
        DialogAlertNickNameFragment dialog = new DialogAlertNickNameFragment();
        dialog.setTargetFragment(null, R.integer.request_code);
        // Pre-fills the dialog with the current name so the user edits it rather than typing it
        // again.
        dialog.setText(name);
        dialog.show(getFragmentManager(), getTag());
    }

    protected void showSelectPopWindow(TextView etCurrent, List<String> dataList, View mainLayout) {
        int[] location = new int[2];
        mainLayout.getLocationOnScreen(location);
        SelectPopWindowUtils util = new SelectPopWindowUtils();
        // The popup is built around etCurrent and dataList by SelectPopWindowUtils.
        final PopupWindow popupWindow = util.makePopupWindow(getActivity(), etCurrent, dataList);
        // The same LayoutParams object is dimmed here and restored in the dismiss listener, which
        // is why it is final.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Alpha 0.5 dims the whole activity window while the popup is open.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        // Shown at the bottom of mainLayout, centred horizontally, with zero x and y offsets.
        popupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Setting alpha back to 1 and reapplying the attributes undoes the dimming however
                // the popup is dismissed.
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * 跳转到登录页面
     */
    @Override
    public void gotoLogin(){
        // Opening the login screen is handled by the shared application singleton, with this
        // activity and the value 2 as arguments.
        BaseCommonApplication.i().openLoginActivity(this, 2);
    }

    @Override
    public Bundle getLoginParameter() {
        // Returns an empty Bundle, so no extra parameters are sent to the login screen.
        return new Bundle();
    }
    /**
     * 获取二级页面Activity的Class
     *
     * @param pageId
     * @return
     */
    @Override
    protected Class getActivityClass(int pageId) {
        // ActivityFactory.getSecondClass maps the page id to the activity class that opens it.
        return ActivityFactory.getSecondClass(pageId);
    }

    public void pointIncreases(PointIncreaseDto dto) {
        // Passes this screen's layout id along with the reward data to PatientCommonKit.
        PatientCommonKit.pointIncreases((BaseCommonActivity) getActivity(),dto,getLayoutId());
    }

    public PatientApplication getPatientApplication(){
        // The cast throws ClassCastException if the running application is not a
        // PatientApplication.
        return (PatientApplication) getApplication();
    }
}
