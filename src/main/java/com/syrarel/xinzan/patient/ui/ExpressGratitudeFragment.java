/*
 * Screen where a patient enters an amount and a message for one doctor, above a list of entries
 * fetched for that doctor. doCreateEvent reads the ExpressGratitudeDto it was given, adds the form
 * from createView as a list header, attaches an empty adapter and requests the first page through
 * getGratitudeList. The pull-up listener that processSuccess installs calls loadMore for later
 * pages. Paging uses the wishId of the last item in dataList, which always holds the latest
 * response. The title-bar submit button runs confirm, which checks the amount and the login, then
 * opens the payment screen with the same dto.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.dto.KindlyFeelingsDto;
import com.syrarel.xinzan.common.dto.requestdto.KindlyFeelingsListRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.KindlyFeelingsListResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.ExpressGratitudeAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.ExpressGratitudeDto;

import java.util.ArrayList;
import java.util.List;

public class ExpressGratitudeFragment extends BasePatientSecondActivity{
    private View mMainView;
    private PullToRefreshListView mGratitudeWallLV;
    private ExpressGratitudeAdapter mAdapter;
    /**
     * False for the first request. Only loadMore sets it, to true, and nothing resets it, so every
     * response after the first pull-up appends rows instead of replacing them.
     */
    private boolean mIsLoadMore;
    /**
     * Holds only the page from the most recent response, because processSuccess replaces it each
     * time. It is not the full set of shown rows; its last item supplies the paging cursor.
     */
    List<KindlyFeelingsDto> dataList = new ArrayList<>();
    /**
     * Reused for every request, so doctorId and wishId carry over between calls. An empty page
     * leaves dataList empty, so wishId keeps the earlier cursor, and a further pull-up sends that
     * same cursor again.
     */
    private KindlyFeelingsListRequestDto mRequestDto = new KindlyFeelingsListRequestDto();
    /**
     * Carries the doctor id, name and image into this screen. confirm writes the amount and
     * message into it before it is passed on to payment.
     */
    ExpressGratitudeDto mExpressGratitudeDto;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cmn_gratitude_wall;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // The cast expects the caller to have built the parameter with newParameterDto or another
        // ExpressGratitudeDto.
        mExpressGratitudeDto = (ExpressGratitudeDto) getParameterDto();

        setRightTextBtnVisibleAndText(true, getString(R.string.lk_submit));

        mGratitudeWallLV = (PullToRefreshListView) findViewById(R.id.lv_gratitude_list);
        // Pulling stays disabled until a non-empty first page arrives, so an empty wall can never
        // trigger loadMore.
        mGratitudeWallLV.setMode(PullToRefreshBase.Mode.DISABLED);
        mMainView = createView();

        // The form is a header, so it scrolls with the list rows. createView must run before this
        // line, because processSuccess later reads the holder from this view's tag.
        mGratitudeWallLV.getRefreshableView().addHeaderView(mMainView);
        // Starts with no rows; the first successful response fills it through setDataList.
        mAdapter = new ExpressGratitudeAdapter(getActivity(), new ArrayList<KindlyFeelingsDto>());
        mGratitudeWallLV.setAdapter(mAdapter);
        getGratitudeList();
    }
    @Override
    protected void doClickEvent(int resId) {

    }
    private void loadMore(){
        mIsLoadMore = true;
        getGratitudeList();
    }
    private void getGratitudeList() {
        mRequestDto.setDoctorId(mExpressGratitudeDto.getDoctorId());
        // On the first call dataList is empty and no cursor is set. After a page whose last item
        // has wishId "w9", the next request carries "w9".
        if(dataList.size() != 0){
            mRequestDto.setWishId(dataList.get(dataList.size() - 1).getWishId());
        }

        sendRequest(PatientUrls.KINDLYFEELINGS_GETKINDLYFEELINGSLIST, mRequestDto, new BaseResponseListener(this, KindlyFeelingsListResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                KindlyFeelingsListResponseDto data = (KindlyFeelingsListResponseDto) responseDto.getData();
                dataList = data.getKindlyFeelingsList();
                // Load-more path: an empty page only shows a "no more" tip, and a non-empty page
                // is appended with addDataItem.
                if(mIsLoadMore){
                    if(dataList.size() == 0){
                        showMessageTip(getString(R.string.no_more_record));
                    }else{
                        mAdapter.addDataItem(dataList);
                    }
                }else{
                    ExpressGratitudeView view;
                    // Fetches the holder that createView stored as the header's tag, to reach the
                    // wall section.
                    view = (ExpressGratitudeView) mMainView.getTag();
                    if(dataList.size() == 0){
                        // With an empty first page the wall section is hidden, and the list stays
                        // in DISABLED mode.
                        view.gratitudeWallV.setVisibility(View.GONE);
                    }else{
                        view.gratitudeWallV.setVisibility(View.VISIBLE);
                        // Set a listener to be invoked when the list should be refreshed.
                        CommonKit.setListViewForPullFromEnd(getActivity(), mGratitudeWallLV);

                        // Only pull-up does anything; it maps to loadMore. Pull-down is left
                        // empty.
                        mGratitudeWallLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                            @Override
                            public void onPullDownToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                // Don't need handle
                            }

                            @Override
                            public void onPullUpToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                loadMore();
                            }
                        });
                        // The first page replaces the adapter's rows rather than appending to
                        // them.
                        mAdapter.setDataList(dataList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onAfterResponse() {
                // Ends the pull spinner once the response has been handled, so the list can be
                // pulled again.
                mGratitudeWallLV.onRefreshComplete();
            }
        });
    }

    /**
     * Reads the amount and message from the header's holder. It passes the dto on to payment only
     * when the amount is a positive integer and the user is logged in.
     */
    private void confirm(ExpressGratitudeView view) {
        String amount = view.amountED.getText().toString();
        // "0" or "-5" shows the error toast and reopens the keyboard on the amount field. Text
        // that is not an integer makes Integer.valueOf throw NumberFormatException.
        if(StringKit.isBlank(amount) || Integer.valueOf(amount) <= 0){
            MessageKit.showToast(R.string.E001, getString(R.string.msg_gratitude_amount));
            showKeyboard(getActivity(), view.amountED);
            return;
        }

        // The login check comes after validation, so an invalid amount never sends the user to the
        // login screen.
        if(!BaseApplication.i().isLogin()){
            gotoLogin();
            return;
        }

        // Stored as the typed string, for example "50", not as a number.
        mExpressGratitudeDto.setAmount(amount);
        mExpressGratitudeDto.setMessage(view.messageED.getText().toString());

        // Builds the payment screen's parameter from the filled dto. The fragment id for the next
        // screen is taken from that result.
        ParameterDto parameterDto = PBuyServicePaymentFragment.expressGratitudeParamDto("20", mExpressGratitudeDto);
        openSecondActivity(parameterDto.getFragmentId(), getString(R.string.express_gratitude), parameterDto);
    }

    /**
     * Inflates the header form, fills in the doctor's name and avatar, and keeps the child views
     * in an ExpressGratitudeView stored as the tag. It also binds the title-bar submit button to
     * confirm with that holder. mExpressGratitudeDto must already be set.
     */
    public View createView() {
        ExpressGratitudeFragment.ExpressGratitudeView view = new ExpressGratitudeFragment.ExpressGratitudeView();
        View convertView = LayoutInflater.from(this).inflate(R.layout.layout_express_gratitude, null);

        view.nameTV = (TextView) convertView.findViewById(R.id.tv_doctor_name);
        view.nameTV.setText(mExpressGratitudeDto.getDoctorName());

        view.doctorImageIV = (ImageView)convertView.findViewById(R.id.iv_doctor_image);
        CommonKit.showAvatar(view.doctorImageIV,mExpressGratitudeDto.getDoctorImage());


        convertView.setTag(view);
        view.messageED = (EditText) convertView.findViewById(R.id.ed_message);
        // The message box may hold more text than it shows.
        view.messageED.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the list from taking the touch, so a drag inside the message box scrolls
                // the text instead of the list. Returning true consumes the event after the box
                // has handled it.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                v.onTouchEvent(event);
                return true;
            }

        });

        view.amountED = (EditText) convertView.findViewById(R.id.ed_amount);
        // Puts the cursor in the amount field first, the only value confirm validates.
        view.amountED.requestFocus();

        view.gratitudeWallV = convertView.findViewById(R.id.v_gratigude_wall);

        // The right text button was made visible in doCreateEvent; this binds its click to the
        // holder created above.
        this.setRightTextBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(view);
            }
        });

        return convertView;
    }
    /**
     * Packs the doctor data into an ExpressGratitudeDto aimed at this screen. questionId is set
     * only when it is non-blank. preScreen becomes prevScreenId, which the success screen returns
     * when the user goes back.
     */
    public static ParameterDto newParameterDto(String doctorId, String questionId, String doctorName, String doctorImage, String department, String jobTitle, String followState, int preScreen){
        ExpressGratitudeDto expressGratitudeDto = new ExpressGratitudeDto();
        expressGratitudeDto.setDoctorId(doctorId);
        if(StringKit.isNotBlank(questionId)){
            expressGratitudeDto.setQuestionId(questionId);
        }
        expressGratitudeDto.setDoctorName(doctorName);
        expressGratitudeDto.setDoctorImage(doctorImage);
        expressGratitudeDto.setDepartment(department);
        expressGratitudeDto.setJobTitle(jobTitle);
        expressGratitudeDto.setFollowState(followState);
        expressGratitudeDto.setPrevScreenId(preScreen);
        expressGratitudeDto.setFragmentId(ActivityFactory.EXPRESS_GRATITUDE_FRAGMENT_ID);
        expressGratitudeDto.setTitle("送心意");
        return expressGratitudeDto;
    }

    /**
     * Holds the header's child views. createView fills it, and processSuccess and confirm read it.
     */
    public static class ExpressGratitudeView{
        protected TextView nameTV;
        protected ImageView doctorImageIV;
        protected View gratitudeWallV;
        protected EditText messageED;
        protected EditText amountED;
    }
}
