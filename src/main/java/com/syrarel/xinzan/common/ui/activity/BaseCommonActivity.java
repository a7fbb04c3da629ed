/*
 * Base activity that the app's screens extend, layering shared lifecycle work, navigation and
 * small view helpers on BaseActivity. On resume it clears notifications, sets the app icon badge
 * to the logged-in user's unread system-message count and starts push and analytics tracking;
 * pause and stop end the tracking and mark the login session as backgrounded. Navigation goes
 * through openSecondActivity and openSecondActivityForResult, which put the page id and title into
 * a Bundle and ask the application for the activity class mapped to that page id, and through
 * goBack, which unwinds fragments before finishing. Delayed work is posted to mHandler and lands
 * in the overridable doHandleMessageEvent.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.umeng.analytics.MobclickAgent;
import com.syrarel.acommon.component.AlertDialogFragment;
import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.NotificationKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.acommon.ui.BaseFragment;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.ccp.CCPIntentAction;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.common.dao.SystemMessageDao;
import com.syrarel.xinzan.common.dto.BuyServiceDto;
import com.syrarel.xinzan.common.dto.DoctorLabel;
import com.syrarel.xinzan.common.dto.requestdto.AddAttentionRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.AddAttentionResponseDto;
import com.syrarel.xinzan.common.model.SystemMessageModel;
import com.syrarel.xinzan.common.sharepref.NotificationInfo;
import com.syrarel.xinzan.common.ui.fragment.BuyServiceDialogFragment;

import java.util.List;
import java.util.Stack;

/**
 * All activity classes in the application must inherit this class
 */
public abstract class BaseCommonActivity extends BaseActivity implements CommonConsts {
    /**
     * Titles matching the fragments on the back stack, with the last element being the title
     * shown; goBack pops one title for each fragment it pops and then shows the new top.
     */
    protected Stack<String>                   titleStack       = new Stack<String>();
    /**
     * Used by goBack only when the fragment back stack holds one entry or none, and only if it is
     * a BaseFragment.
     */
    public Fragment                           mFragment;
    /**
     * Built with the activity, so it is bound to the thread that created the activity, and the
     * delayed runnables from sendHandlerMessage run there.
     */
    protected Handler                         mHandler         = new Handler();


    /**
     * 发送延时(默认 500ms)类型为msgType的消息
     *
     * @param msgType 消息类型
     */
    protected void sendHandlerMessage(final int msgType) {
        // Example: sendHandlerMessage(1) leads to doHandleMessageEvent(1) about 500 ms later on
        // the handler's thread.
        sendHandlerMessage(msgType, 500);
    }

    /**
     * 发送Timeout毫秒后类型为msgType的消息
     *
     * @param msgType 消息类型
     * @param timeout 延时(毫秒)
     */
    protected void sendHandlerMessage(final int msgType, final int timeout) {
        // msgType is final so the anonymous Runnable can capture it and hand it to
        // doHandleMessageEvent after timeout milliseconds.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                doHandleMessageEvent(msgType);
            }
        }, timeout);
    }

    /**
     * 子类覆写此方法进行消息处理
     *
     * @param msgType
     */
    protected void doHandleMessageEvent(int msgType) {
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Adds the CCP connect and disconnect actions to the actions handled by the internal
        // receiver, so those broadcasts reach doReceiveBroadcastEvent.
        addActionOfInternalReceiver(CCPIntentAction.INTENT_CONNECT_CCP, CCPIntentAction.INTENT_DISCONNECT_CCP);
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        JPushInterface.onResume(this);
        // Clears every posted notification because the app is now in front, then resets the badge
        // below.
        NotificationKit.cancelAll(this);
        // The badge shows the unread system messages stored for the current login user id, not the
        // number of notifications just cleared.
        int unreadCount = SystemMessageDao.i().getUnreadMessageCount(LoginUserDto.i().getUserId());
        NotificationKit.updateUnreadCountOnAppIcon(this, BaseApplication.i().getNotificationId(), unreadCount);
        NotificationInfo.i().clearNotifyStatus();
        // The session is marked foreground on resume, but the matching enterBackground call is in
        // doStopEvent, not doPauseEvent.
        LoginDelegate.enterForeground();
        // onPageStart is closed by onPageEnd in doPauseEvent with the same getScreenId value, so
        // that id must stay the same across one resume/pause pair.
        MobclickAgent.onPageStart(getScreenId());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void doPauseEvent() {
        super.doPauseEvent();
        // Ends push and analytics tracking in the same order resume started them, with the page
        // end reported before the session pause.
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getScreenId());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void doReceiveBroadcastEvent(Intent intent) {
        if (intent != null) {
            /* kicked off */
            if (CCPIntentAction.INTENT_KICKEDOFF.equals(intent.getAction()) || CCPIntentAction.INTENT_INVALIDPROXY.equals(intent.getAction())) {
                String why = "您的账号在其他地方已经登录";
                if (CCPIntentAction.INTENT_INVALIDPROXY.equals(intent.getAction())) {
                    why = "无效的代理,与云通讯服务器断开";
                }
                // 公共错误信息提示
                Log.d(TAG, why);
            } else if (IntentAction.SYSTEM_MESSAGE.equals(intent.getAction())) {
                // The extras must carry a SystemMessageModel Parcelable under "parameter_dto";
                // without extras this line cannot read it.
                SystemMessageModel systemMessageModel = intent.getExtras().getParcelable("parameter_dto");
                if ("46".equals(systemMessageModel.getMessageType())) {
                }
            } else {
                // Any other action is left to the base class handler.
                super.doReceiveBroadcastEvent(intent);
            }
        }
    }

    /**
     * @Description 初始化滑动菜单
     */
    protected SlidingMenu initRightMenu() {
        // 滑动菜单初始化
        SlidingMenu menu = new SlidingMenu(this);
        // 设置为右侧滑动
        menu.setMode(SlidingMenu.RIGHT);
        // 禁用触摸滑动手势
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // 滑动菜单阴影设置
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadowright);
        // 滑动菜单留在屏幕的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 滑动菜单滑动渐变比例
        menu.setFadeDegree(0.35f);
        // Attaches the menu to this activity's content (SLIDING_CONTENT). With TOUCHMODE_NONE
        // above, swiping the content does not open it.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // 滑动菜单布局
        menu.setSecondaryMenu(R.layout.menu_frame_right);
        // Returned so the caller can keep the menu and open or close it from code.
        return menu;
    }

    public void goBack() {
        // Three cases. With more than one fragment on the back stack it pops one and restores the
        // previous title. Otherwise a BaseFragment held in mFragment is finished. Otherwise the
        // activity itself is finished. Example: with 3 entries and titles [A, B, C], one call
        // leaves 2 entries and shows B.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();// 删除栈顶的fragment
            if (!titleStack.empty()) {
                titleStack.pop();// 弹出当前显示的fragment对应的title
            }
            if (!titleStack.empty()) {
                setTileText(titleStack.lastElement());// 切换到上一层的fragment的title
            }

        } else if (null != mFragment && mFragment instanceof BaseFragment) {
        	
        	//Add the fragment backTo layout id for its return to upper level layout 
            int backToLayoutId = ((BaseFragment) mFragment).getBackToLayoutId();
            // A back-to id of 0 means no jump, so the fragment is only finished.
            if (backToLayoutId != 0) {
                ApplicationKit.backToScreen(backToLayoutId);
            }

            ApplicationKit.finish(((BaseFragment) mFragment));
        } else {
        	//Add upper level layout logic for activity UI
        	int backToLayoutId = getBackToLayoutId();
        	// Same rule for the activity: when getBackToLayoutId is nonzero, ApplicationKit jumps
        	// to that screen before this activity finishes.
        	if (backToLayoutId != 0) {
	            ApplicationKit.backToScreen(backToLayoutId);
	        }
        	
            ApplicationKit.finish(this);
        }
    }

    /**
     * 设置 title 的文字
     *
     * @param title 标题
     */
    protected void setTileText(String title) {
    }

    
    /**
     * 设置返回上一界面的ID
     * @return
     */
    public int getBackToLayoutId() {
        // The default of 0 makes goBack skip backToScreen; a subclass returns a screen id to go
        // back to that screen instead of the previous one.
        return 0;
    }

    /**
     * Open the second sub-page(APage:BPage with one-one mapping)
     *
     * @param fragmentId BaseSecondActivity页面的fragmentId
     * @param title 标题
     */
    public void openSecondActivity(int fragmentId, String title) {
        // A fresh Bundle is passed, so the opened page receives only pageId and title.
        openSecondActivity(fragmentId, title, new Bundle());
    }

    /**
     * 打开页面,参数在parameterDto中
     *
     * @param parameterDto
     */
    public void openSecondActivity(ParameterDto parameterDto) {
        // Because the argument type is ParameterDto, the overload that stores the dto under
        // "parameter_dto" is chosen; the page id and title are also read from the dto.
        openSecondActivity(parameterDto.getFragmentId(), parameterDto.getTitle(), parameterDto);
    }

    /**
     * Open the second sub-page with parameters
     *
     * @param fragmentId
     *            BaseSecondActivity页面的signId
     * @param title
     *            标题
     * @param bundle
     *            传递给打开页面的参数
     */
    public void openSecondActivity(int fragmentId, String title, Bundle bundle) {
        // A null bundle is replaced. A caller's bundle is changed in place, so if it is reused it
        // still holds these pageId and title entries. BaseSecondActivity.getScreenTitle reads the
        // "title" key.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // 设置打开页面的id和title
        bundle.putInt("pageId", fragmentId);
        bundle.putString("title", title);
        // The class is taken directly from the application, not through the overridable
        // getSecondActivityClass that the ParameterDto overloads use.
        gotoActivity(BaseCommonApplication.i().getSecondActivityClass(fragmentId), bundle);
    }

    /**
     * Open the second sub-page with parameters
     *
     * @param pageId
     *            BaseSecondActivity页面的id
     * @param title
     *            标题
     * @param parameterDto
     *            传递给打开页面的参数
     */
    public void openSecondActivity(int pageId, String title, ParameterDto parameterDto) {
        Bundle bundle = new Bundle();
        // 设置打开页面的id和title
        bundle.putInt("pageId", pageId);
        bundle.putString("title", title);
        if (parameterDto != null) {
            // The dto goes in as a Serializable, while the system-message broadcast reads a
            // Parcelable stored under the same key name.
            bundle.putSerializable("parameter_dto", parameterDto);
        }
        gotoActivity(getSecondActivityClass(pageId), bundle);
    }
    public void openActivityForResult(Class classz, Bundle bundle) {
        WALog.d("openActivityForResult = " + this + ", bundle.getInt(\"pageId\") = " + bundle.getInt("pageId"));
        Intent intent = new Intent(this, classz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // pageId also serves as the request code, so onActivityResult can tell which page id
        // returned.
        startActivityForResult(intent, bundle.getInt("pageId"));
    }
    public void openSecondActivityForResult(int fragmentId, String title) {
        // Passing null adds no parameter_dto extra; the bundle still carries pageId and title.
        openSecondActivityForResult(fragmentId, title,  null);
    }

    /**
     * 打开页面,参数在parameterDto中
     *
     * @param parameterDto
     */
    public void openSecondActivityForResult(ParameterDto parameterDto) {
        openSecondActivityForResult(parameterDto.getFragmentId(), parameterDto.getTitle(), parameterDto);
    }

    /**
     * Open the second sub-page with parameters
     *
     * @param pageId
     *            BaseSecondActivity页面的id
     * @param title
     *            标题
     * @param parameterDto
     *            传递给打开页面的参数
     */
    public void openSecondActivityForResult(int pageId, String title, ParameterDto parameterDto) {
        Bundle bundle = new Bundle();
        // 设置打开页面的id和title
        bundle.putInt("pageId", pageId);
        bundle.putString("title", title);
        if (parameterDto != null) {
            bundle.putSerializable("parameter_dto", parameterDto);
        }
        // Same bundle layout as openSecondActivity(int, String, ParameterDto), but the page is
        // started for a result, with pageId as the request code.
        openActivityForResult(getSecondActivityClass(pageId), bundle);
    }
    /**
     * 获得第二页对应的activity
     *
     * @param pageId
     *            BaseSecondActivity页面的signId
     * @return pageId对应的activity
     */
    protected Class getSecondActivityClass(int pageId) {
        // Subclasses may override this to map page ids differently; both ParameterDto overloads
        // and both for-result paths resolve classes through it.
        return BaseCommonApplication.i().getSecondActivityClass(pageId);
    }

    /**
     * 得到用户token
     */
    public String getToken() {
        return LoginUserDto.i().getToken();
    }

    public String getLoginUserId() {

        return LoginUserDto.i().getUserId();

    }

    /**
     * Builds the sex and age caption. Sex "1" or "2" gives the male or female string, and any
     * other non-blank code gives nothing. A non-blank age is formatted with lb_age and added after
     * a full-width comma when a sex string exists. Example: ("2", "30") gives female + "，" +
     * lb_age(30), ("9", "30") gives only lb_age(30), and two blanks give "".
     */
    public String combSexAndAge(String sex, String age) {
        String sexAge = "";

        if (StringKit.isNotBlank(sex)) {

            switch (sex) {
            case "1":
                sexAge = getResources().getString(R.string.male);
                break;
            case "2":
                sexAge = getResources().getString(R.string.female);
                break;
            }

            // 年龄要显示的在性别之后
            if (StringKit.isNotBlank(age)) {
                sexAge = (sexAge.isEmpty() ? "" : sexAge + "，") + getString(R.string.lb_age, age);
            }
        } else {
            if (StringKit.isNotBlank(age)) {
                sexAge =getString(R.string.lb_age, age);
            }
        }

        return sexAge;
    }

    /**
     * Rebuilds the FlowLayout with one inflated TextView per label and returns true when labels
     * were shown. Null or empty input hides the layout and returns false, after the old views have
     * already been removed.
     */
    public boolean createDoctorLabels(FlowLayout fl, List<DoctorLabel> labels) {
        boolean arLabel = false;
        fl.removeAllViews();

        if (null != labels && !labels.isEmpty()) {

            fl.setVisibility(View.VISIBLE);
            TextView label;
            for (DoctorLabel itemLabel : labels) {
                // 添加text布局
                label = (TextView) LayoutInflater.from(this).inflate(R.layout.item_doctor_detail_label, fl, false);
                label.setText(itemLabel.getLabelLib());
                // 放入label
                fl.addView(label);
            }
            arLabel = true;
        } else {
            fl.setVisibility(View.GONE);
        }

        return arLabel;
    }

    /**
     * Does nothing when no button is given. Otherwise it shows the button, sets its text from the
     * resource and replaces its click listener.
     */
    protected void setRightTextBtn(TextView titleRightBtn, int resourceId, View.OnClickListener listener) {
        TextView rightTextBtnTV = titleRightBtn;
        if (rightTextBtnTV == null) {
            return;
        }

        rightTextBtnTV.setVisibility(View.VISIBLE);
        rightTextBtnTV.setText(resourceId);
        rightTextBtnTV.setOnClickListener(listener);
    }

    protected void setRightTextBtnVisible(TextView titleRightBtn, boolean isVisible) {
        TextView rightTextBtnTV = titleRightBtn;
        if (rightTextBtnTV == null) {
            return;
        }
        // INVISIBLE, unlike GONE, keeps the button's space, so the rest of the title bar does not
        // shift.
        rightTextBtnTV.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setRightTextBtnEnableState(TextView titleRightBtn, boolean isEnable) {
        TextView rightTextBtnTV = titleRightBtn;
        if (rightTextBtnTV == null) {
            return;
        }

        rightTextBtnTV.setEnabled(isEnable);
    }
    /**
     * Splits on commas into one tag each. Example: "a,b" gives two tags. String.split drops
     * trailing empty strings, so "a,b," still gives two, but "a,,b" gives an empty middle tag.
     */
    public void createEvaluateLabels(FlowLayout fl, String sLabels) {
        if (StringKit.isNotBlank(sLabels)) {
            // 显示标签的FlowLayout
            fl.setVisibility(View.VISIBLE);
            String[] lables = sLabels.split(",");
            TextView label = null;
            fl.removeAllViews();
            for (int i = 0; i < lables.length; i++) {
                // 添加到FlowLayout
                label = (TextView) (LayoutInflater.from(this).inflate(R.layout.layout_question_evaluate_tag, fl, false));
                label.setText(lables[i]);
                fl.addView(label);
            }
        } else {
            // The old tags are removed only on the non-blank branch, so here they stay in the
            // layout, hidden.
            fl.setVisibility(View.GONE);
        }
    }
    protected void showBuyServiceDialog(BuyServiceDto buyServiceDto, DialogInterface.OnClickListener onClickListener) {
        BuyServiceDialogFragment dialog = new BuyServiceDialogFragment();
        dialog.setBuyServiceDto(buyServiceDto);
        dialog.setOnButtonClickListener(onClickListener);
        // Every subclass uses the base class's simple name as the fragment tag.
        dialog.show(getFragmentManager(), BaseCommonActivity.class.getSimpleName());
    }
    protected void showMessageTip(String err) {
        MessageKit.showToast(err);
    }
    protected void openWebPage(String url) {

        Intent intent = new Intent();
        // 将该动作与ACTION_VIEW关联起来
        intent.setAction(Intent.ACTION_VIEW);

        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Hands the parsed URI to whichever installed app handles ACTION_VIEW for its scheme.
        startActivity(intent);
    }

    public String bracketNumber(String number) {
        // Example: "5" gives "(5)", while null, "" or spaces give "(0)".
        return StringKit.isNotBlank(number) ? "(" + number + ")" : "(0)";
    }

    public void showCustomDialog(AlertDialogFragment dialog, String title, String message, String cancelBtnText, String okBtnText, boolean isCanCancel, DialogInterface.OnClickListener onButtonClickListener) {
        // setButtons takes the OK text first and the cancel text second; the dialog is tagged with
        // the concrete class's simple name.
        dialog.setMessage(message).setOnButtonClickListener(onButtonClickListener).setCanCancel(isCanCancel);
        dialog.setButtons(okBtnText, cancelBtnText).setTitle(title);// 设置"确定"
        dialog.show(getFragmentManager(), getTag());
    }

    public void showDefaultDialogSingleBtn(AlertDialogFragment dialog, String message, String okBtnText, DialogInterface.OnClickListener onButtonClickListener) {
        dialog.setMessage(message).setOnButtonClickListener(onButtonClickListener).setCanCancel(false);
        // null is passed as the second button text and setCanCancel is false, so the dialog is
        // meant to close only through its button.
        dialog.setButtons(okBtnText, null);
        dialog.show(getFragmentManager(), getTag());
    }

    /**
     * Get different parameter for login and regist
     */
    public Bundle getLoginParameter() {
        return new Bundle();
    }

    /**
     * 打开登录页面
     */
    @Override
    public void gotoLogin() {
        // Asks the application to open its login screen with this activity as the starting
        // context.
        BaseCommonApplication.i().openLoginActivity(this, 2);
    }

    /**
     * Private, so it is a separate method from BaseSecondActivity.getTag; both return the runtime
     * class's simple name.
     */
    private String getTag() { // 获取activity的类名
        return this.getClass().getSimpleName();
    }

    @Override
    protected void doStopEvent() {
        super.doStopEvent();
        // Paired with enterForeground in doResumeEvent; the session counts as backgrounded only
        // once the activity is no longer visible.
        LoginDelegate.enterBackground();
    }

    protected void clickPriceSetting(EditText edit) {
        if (StringKit.isNotBlank(edit.getText().toString())) {
            // Moves the cursor after the last character so typing appends; empty or blank text is
            // left alone.
            edit.setSelection(edit.length());
        }
    }
    /**
     * 关注doctorId
     * 
     * @param doctorId
     */
    protected void followUser(String doctorId, final Button btn) {

        // The request carries the current login token and the doctor id as the attended id.
        AddAttentionRequestDto requestDto = new AddAttentionRequestDto();
        requestDto.setToken(LoginUserDto.i().getToken());
        requestDto.setAttedId(doctorId);

        sendRequest(ConfigURL.ATTENTION_ADDATTENTION, requestDto, new BaseResponseListener(this, AddAttentionResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {
                // The follow button is hidden only after the server reports success, and then the
                // confirmation toast is shown.
                btn.setVisibility(View.GONE);
                MessageKit.showToast(R.string.I011);
            }
        });
    }
    protected void applicationScoring() {
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        // A market URI built from this app's package name opens its listing in an installed store
        // app.
        localIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(localIntent);
    }
}
