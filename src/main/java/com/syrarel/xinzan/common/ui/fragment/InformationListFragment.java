/*
 * Shows a categorized list of information items in a pull-to-refresh web view that talks to its
 * page through a JS bridge. On creation it wires the page-finish, pull-down and pull-up callbacks
 * to bridge calls, registers the native handlers the page calls, and starts a server sync of
 * categories. After the sync is stored locally, the categories become radio buttons, and the
 * checked one sets mInfoType, which goes into the URL that initInfoList loads. Subclasses supply
 * the alert dialog, user type, category container, button layout and detail navigation.
 */
package com.syrarel.xinzan.common.ui.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.ProgressBridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrarel.acommon.component.AlertDialogFragment;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.component.RefreshBridgeWebView;
import com.syrarel.xinzan.common.dao.BasicDataDao;
import com.syrarel.xinzan.common.dao.InformationDao;
import com.syrarel.xinzan.common.dao.InformationTypeDao;
import com.syrarel.xinzan.common.dto.requestdto.SysInfonewsTypeListRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.NewsDetailDto;
import com.syrarel.xinzan.common.dto.responsedto.SysInfonewsTypeListResponseDto;
import com.syrarel.xinzan.common.model.InformationModel;
import com.syrarel.xinzan.common.model.InformationTypeModel;
import com.syrarel.xinzan.common.ui.BaseCommonFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InformationListFragment extends BaseCommonFragment {

    private RadioGroup infoTypeRG;
    private View mRootView;
    /**
     * Id of the selected category. It is blank until showInfoTypeList takes the first button's id,
     * and it is kept across rebuilds so a later sync reselects the same category when it still
     * exists.
     */
    private String mInfoType;
    RefreshBridgeWebView mRefreshView;
    ProgressBridgeWebView mWebView;
    private int mPrevLayoutId;

    @Override
    protected void doCreateEvent(View view) {
        mRefreshView = (RefreshBridgeWebView) findViewById(R.id.wv_content);
        mWebView = mRefreshView.getRefreshableView();
        // Each finished page load asks the page to refresh its list, so every URL loaded by
        // initInfoList is followed by a data fetch.
        mWebView.setOnPageFinishedListener(new ProgressBridgeWebView.onPageFinishedListener() {
            @Override
            public void onPageFinished() {
                WALog.d("onPageFinished refreshAjaxInfonewsList");
                refreshData();
            }
        });
        // BOTH enables pull-down for refresh and pull-up for loading more.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ProgressBridgeWebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ProgressBridgeWebView> refreshView) {
                WALog.d("onPullDownToRefresh refreshAjaxInfonewsList");
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ProgressBridgeWebView> refreshView) {
                // The page answers "1" when it appended more records; any other answer means
                // nothing is left to load.
                mWebView.callHandler("loadAjaxInfonewsList", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.i(TAG, "reponse loadAjaxInfonewsList data from js " + data);
                        if ("1".equals(data)) {
                            // Adds the container's current pull offset to the web view's own
                            // scroll position before onRefreshComplete resets that offset.
                            mRefreshView.getRefreshableView().setScrollY(
                                    mRefreshView.getRefreshableView().getScrollY() + mRefreshView.getScrollY());
                        } else {
                            MessageKit.showToast(R.string.no_more_record);
                        }
                        // Runs on both branches so the footer indicator always stops.
                        mRefreshView.onRefreshComplete();
                    }
                });
            }
        });
        mWebView.setDefaultHandler(new DefaultHandler());
        // Page alerts are shown as the subclass's dialog. Returning true suppresses the WebView's
        // own dialog, and result.confirm releases the page's waiting alert call.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

                showCustomDialog(getDialogAlert(), "", message, "", getString(R.string.btn_confirm),
                        false, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                return true;
            }

        });

        setOnClickListener(R.id.ll_edit_type);
        // Handlers are registered before synInfoType can lead to any page load, so the first page
        // already finds them.
        registerHandler();
        synInfoType();
        // Kept hidden until the delayed reveal in doResumeEvent.
        mRefreshView.setVisibility(View.INVISIBLE);
    }

    private void registerHandler() {
        // 打开资讯详情
        mWebView.registerHandler("openInfonewsDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "handler = openInfonewsDetail, data from web = " + data);
                // If parsing gives null, nothing happens and the page gets no reply.
                NewsDetailDto res = GsonKit.fromJson(data, NewsDetailDto.class);
                if (res != null) {
                    getInfoDetail(res.getInfonewsId());
                }
            }
        });
        // 特定列表资讯已读未读状态
        mWebView.registerHandler("newsClicked", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "handler = newsClicked, data from web = " + data);
                NewsDetailDto res = GsonKit.fromJson(data, NewsDetailDto.class);
                if (res != null) {
                    // Replies with the locally stored read state, which is UNREAD when nothing is
                    // stored.
                    function.onCallBack(getInfoReadState(res.getInfonewsId()));
                }
            }
        });
    }

    /**
     * Set false on resume and true on pause; the delayed reveal reads it so a pause within the
     * one-second delay keeps the view hidden.
     */
    AtomicBoolean isPaused = new AtomicBoolean(false);

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();

        isPaused.set(false);

        // Each step rechecks the flag, so a pause that arrives between steps stops the remaining
        // ones.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPaused.get()) {
                    mRefreshView.setVisibility(View.VISIBLE);
                }
                if (!isPaused.get()) {
                    mRefreshView.invalidate();
                }
                if (!isPaused.get()) {
                    mRefreshView.requestLayout();
                }
            }
        }, 1000);

    }


    @Override
    protected void doPauseEvent() {
        super.doPauseEvent();
        isPaused.set(true);
        // Hides the view again and stops any running pull indicator, matching the state
        // doResumeEvent expects.
        mRefreshView.setVisibility(View.INVISIBLE);
        mRefreshView.onRefreshComplete();
    }

    // 获取资讯分类列表，并显示按钮
    protected void getInfoTypeList() {
        infoTypeRG = (RadioGroup) getInfoTypeView();
        // Reads categories from the local table; when none are stored, the existing buttons are
        // left as they are.
        List<InformationTypeModel> typeList = InformationTypeDao.showInfoType();
        if (typeList != null && !typeList.isEmpty()) {
            showInfoTypeList(typeList);
        }
    }

    // 同步资讯分类
    protected void synInfoType() {
        SysInfonewsTypeListRequestDto requestDto = new SysInfonewsTypeListRequestDto();
        // Sends the time saved by the previous successful sync under infoTypeSynTime.
        requestDto.setBeforeUpdTime(BasicDataDao.getAppSettingValue("infoTypeSynTime"));
        sendRequest(ConfigURL.COMMONUTILS_GETSYSINFONEWSTYPELIST, requestDto,
                new BaseResponseListener(getActivity(), SysInfonewsTypeListResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        SysInfonewsTypeListResponseDto dataList = (SysInfonewsTypeListResponseDto) responseDto.getData();
                        if (dataList != null) {
                            List<InformationTypeModel> typeList = new ArrayList<InformationTypeModel>();
                            for (SysInfonewsTypeListResponseDto.InfonewsType infoNewsType : dataList.getInfonewsTypeList()) {
                                if (InformationTypeModel.TYPE_SELECTED.equals(infoNewsType.getNewstypeDefault())) {
                                    InformationTypeModel type = new InformationTypeModel(infoNewsType.getNewstypeId(),
                                            infoNewsType.getNewstypeName(), infoNewsType.getNewstypeDefault());
                                    typeList.add(type);
                                } else {
                                    break;
                                }
                            }

                            // The answer is stored as the start's sync stores it, and the buttons
                            // are then rebuilt from InformationTypeDao.showInfoType().
                            for (SysInfonewsTypeListResponseDto.InfonewsType infoNewsType : dataList.getInfonewsTypeList()) {
                                InformationTypeDao.update(infoNewsType.getNewstypeId(), infoNewsType.getNewstypeName(),
                                        infoNewsType.getNewstypeDefault(), "0");
                            }
                            // Saves the server's latest update time under infoTypeSynTime, the key
                            // that the next synInfoType reads for beforeUpdTime.
                            BasicDataDao.update("1", "infoTypeSynTime", dataList.getLatestUpdTime());
                            getInfoTypeList();

                        }
                    }

                });
    }

    // 显示资讯分类勾选按钮
    private void showInfoTypeList(List<InformationTypeModel> typeList) {
        // Clears old buttons so a rebuild after another sync does not duplicate them.
        infoTypeRG.removeAllViews();
        typeList.get(0).setIsChecked(true);
        if (typeList.isEmpty()) {
            infoTypeRG.setVisibility(View.GONE);
        } else {
            infoTypeRG.setVisibility(View.VISIBLE);
            Date d = new Date();
            long dTime = d.getTime();
            int selectTypePos = -1;
            boolean isTypeExist = false;
            for (int i = 0; i < typeList.size(); i++) {
                InformationTypeModel type = typeList.get(i);

                RadioButton tab = (RadioButton) LayoutInflater.from(getActivity()).inflate(
                        getInfoColumnLayout(), infoTypeRG, false);
                tab.setTag(type.getTypeId());

                tab.setText(type.getTypeName());

                // Example with types A, B, C: if mInfoType is blank, A is taken and position 0
                // selected; if it is "B", position 1 is selected; if it is "Z", no match is found
                // and the first button is checked below.
                if (StringKit.isBlank(mInfoType)) {
                    if (i == 0) {
                        mInfoType = type.getTypeId();
                        selectTypePos = 0;
                        isTypeExist = true;
                    }

                } else {
                    if (!isTypeExist) {
                        if (mInfoType.equals(type.getTypeId())) {
                            selectTypePos = i;
                            isTypeExist = true;
                        }
                    }
                }
                infoTypeRG.addView(tab);
            }

            if (!isTypeExist) {
                // Checked before the listener is set, so this programmatic check does not trigger
                // a second load; initInfoList is called explicitly next.
                infoTypeRG.check(infoTypeRG.getChildAt(0).getId());
            } else {
                infoTypeRG.check(infoTypeRG.getChildAt(selectTypePos).getId());
            }
            initInfoList();
            // Setting the listener on each rebuild replaces the one set by the previous rebuild.
            infoTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Stops any pull in progress before the page is replaced.
                    mRefreshView.onRefreshComplete();
                    RadioButton radio = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                    // The tag holds the type id set when the button was inflated.
                    final String selectId = (String) radio.getTag();
                    mInfoType = selectId;
                    initInfoList();
                }
            });
        }
    }

    // 初始化News H5页面
    protected void initInfoList() {
        // For user type "2" and category "5" this gives the list address followed by
        // ?user_type=2&infonews_type=5&client_type=1.
        String url = ConfigURL.INFONEWS_GETNEWSLIST + "?user_type=" + getUserType()
                + "&infonews_type=" + mInfoType + "&client_type=1";
        mWebView.loadUrl(url);
    }

    protected void refreshData() {
        // Asks the page to reload its list; the reply is only logged, and the indicator is
        // stopped.
        mWebView.callHandler("refreshAjaxInfonewsList", null, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Log.i(TAG, "reponse refreshAjaxInfonewsList data from js " + data);
                mRefreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Dialog used to show page alerts.
     */
    protected abstract AlertDialogFragment getDialogAlert();

    /**
     * Value sent as user_type in the list URL.
     */
    protected abstract String getUserType();

    /**
     * Container for the category buttons; it is cast to RadioGroup, so it must be one.
     */
    protected abstract View getInfoTypeView();

    /**
     * Layout inflated for each category button; its root is cast to RadioButton.
     */
    protected abstract int getInfoColumnLayout();

    /**
     * Navigates to the detail view for the given item id.
     */
    protected abstract void gotoInfoDetail(String infoId);

    // 点击资讯详情
    protected void getInfoDetail(String infoId) {
        // Marks the item as read locally after opening it, so a later newsClicked query reports it
        // as read.
        gotoInfoDetail(infoId);
        InformationDao.readInfo(infoId);
    }

    // 资讯的已读未读状态
    protected String getInfoReadState(String infoId) {
        // Falls back to UNREAD when no record exists or its stored state is blank.
        InformationModel info = InformationDao.getByPk(infoId);
        if (info != null && !StringKit.isBlank(info.getReadState())) {
            return info.getReadState();
        }
        return InformationModel.UNREAD;
    }

}
