/*
 * Builds the patient home page as a pull-to-refresh doctor list with an inflated header on top.
 * The header holds an auto-scrolling advertisement banner and four entry tiles. doCreateEvent
 * inflates the header, binds its banner views and adds it to the list. It then attaches an
 * initially empty doctor adapter and fetches the home page info. Each successful response rebuilds
 * the ad list, redraws the banner, swaps in the doctor list and wires item taps to the doctor
 * detail page. The banner timer is started on resume and stopped on pause.
 */
package com.syrarel.xinzan.patient.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.NoParametersRequestDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.component.bannerview.AdDomain;
import com.syrarel.xinzan.common.component.bannerview.CircleFlowIndicator;
import com.syrarel.xinzan.common.component.bannerview.ImagePagerAdapter;
import com.syrarel.xinzan.common.component.bannerview.ViewFlow;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientBaseFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.XinzanBestDoctorsAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.responsedto.HomePageInfoResponseDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 病人端首页（一级页面）.
 */
public class HomepageFragment extends PatientBaseFragment {

    private PullToRefreshListView mHomepageListLV;
    private View mMainView;

    // 广告条
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;
    /**
     * Static, so it outlives this fragment instance; createHomepageView draws the banner from
     * whatever ads an earlier load left here, before the new response arrives.
     */
    public static List<AdDomain> adList = new ArrayList<>();
    // 热门
    private XinzanBestDoctorsAdapter mDoctorAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void doCreateEvent(View view) {
        // This is a top-level page, so the back control is hidden.
        setBackVisible(false);

        mHomepageListLV = (PullToRefreshListView) view.findViewById(R.id.lv_homepage_list);
        CommonKit.setListViewForPullFromStart(getActivity(), mHomepageListLV);
        // Pulling down reloads all of the home page info; pulling up triggers nothing here.
        mHomepageListLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getHomepageInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Starts with an empty list; getHomepageInfo fills it in once the response arrives.
        mDoctorAdapter = new XinzanBestDoctorsAdapter(getApplicationContext(), new ArrayList());

        // Building the header also runs initView, so mViewFlow and mFlowIndicator are set from
        // here on, and both initBanner and the resume and pause handlers rely on this.
        mMainView = createHomepageView();

        // Added before setAdapter because older platform ListView versions reject headers added
        // after an adapter is set; the false flag makes the header unselectable, so it never fires
        // item clicks.
        mHomepageListLV.getRefreshableView().addHeaderView(mMainView, null, false);

        // add adapter
        mHomepageListLV.setAdapter(mDoctorAdapter);
        getHomepageInfo();
    }

    /**
     * 页面上的点击事件处理.
     *
     * @param viewId 点击的是那个View
     */
    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.rl_private_doctor:
                // 专属医生
                openSecondActivity(ActivityFactory.VIP_CARD_FRAGMENT_ID, "VIP卡");
                break;
            case R.id.rl_free_consult:
                // 免费咨询
                openSecondActivity(PStartQuestFragment.newFreeQuestionDto("", getLayoutId()));
                break;
            case R.id.rl_special_doctor:
                // 名医
                openSecondActivity(ActivityFactory.SEARCH_DOCTOR_FRAGMENT_ID, "找医生");
                break;
            case R.id.rl_volunteer_doctor:
                // 志愿者义诊
                openSecondActivity(ActivityFactory.VOLUNTEER_DOCTOR_FRAGMENT_ID, "今日义诊");
                break;
            default:
                break;
        }
    }

    @Override
    public void doResumeEvent() {
        super.doResumeEvent();
        // The null check covers a resume that comes before doCreateEvent has built the header.
        if (this.mViewFlow != null) {
            this.mViewFlow.startAutoFlowTimer();
        }
    }

    /**
     * 初始化广告
     */
    private void initView(View view) {
        this.mViewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        this.mFlowIndicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
    }

    /**
     * 初始化广告
     */
    private void initBanner(List<AdDomain> imageUrlList) {
        // With no ads the timer is stopped, so the banner does not auto-scroll over nothing;
        // initView must have run first, or mViewFlow is null here.
        if (imageUrlList.size() > 0) {
            this.mFlowIndicator.setCircleCount(imageUrlList.size());
            this.mFlowIndicator.setCurScrollPos(0);
            this.mViewFlow
                    .setAdapter(new ImagePagerAdapter(getActivity(), imageUrlList)
                            .setInfiniteLoop(true));
            // The side buffer is set to the ad count, so it grows with the number of images.
            this.mViewFlow.setmSideBuffer(imageUrlList.size());
            this.mViewFlow.setFlowIndicator(mFlowIndicator);
            this.mViewFlow.setIsSmooth(false);
            this.mViewFlow.setFillColor(getResources().getColor(R.color.selected_point));
            this.mViewFlow.setTnsColour(getResources().getColor(R.color.trans_pos));
            this.mViewFlow.setStrokeColor(getResources().getColor(R.color.default_point));
            // AD_LOOP is not declared in this class, so it comes from a supertype.
            this.mViewFlow.setTimeSpan(AD_LOOP);
            // The start position is a multiple of the count, so 3 ads start at 3000. Combined with
            // the infinite loop, this leaves room to scroll a long way in either direction from
            // the start.
            this.mViewFlow.setSelection(imageUrlList.size() * 1000);
            this.mViewFlow.startAutoFlowTimer();
        } else {
            this.mViewFlow.stopAutoFlowTimer();
        }
    }

    /**
     * 首页信息.
     */
    private void getHomepageInfo() {
        NoParametersRequestDto requestDto = new NoParametersRequestDto();
        sendRequest(PatientUrls.HOMEPAGE_GETHOMEPAGEINFO, requestDto,
                new BaseResponseListener(this, HomePageInfoResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        HomePageInfoResponseDto data = (HomePageInfoResponseDto) responseDto
                                .getData();
                        List<AdDomain> padList = new ArrayList<AdDomain>();
                        List<HomePageInfoResponseDto.Advertisement> imageList = data
                                .getAdvertisementList();
                        // Converts each advertisement into a banner item, turning its stored image
                        // path into a fetchable URL with ConfigURL.
                        for (int i = 0; i < imageList.size(); i++) {
                            AdDomain adDomain = new AdDomain();
                            // The id is only the item's index in this response, as "0", "1" and so
                            // on, so it is not stable across loads.
                            adDomain.setId(String.valueOf(i));
                            adDomain.setImgUrl(ConfigURL.makeGetFileUrl(imageList.get(i)
                                    .getAdImagePath()));
                            adDomain.setTargetUrl(imageList.get(i).getAdLink());
                            padList.add(adDomain);
                        }
                        // Clears the old list object and then points the static field at the new
                        // list, so later header builds draw the latest ads.
                        adList.clear();
                        adList = padList;
                        initBanner(adList);
                        mDoctorAdapter.setDataList(data.getDoctorList());
                        mDoctorAdapter.notifyDataSetChanged();
                        // The listener is set again on every successful load, and each new one
                        // replaces the last.
                        mHomepageListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // Looking up the item through the parent resolves the position
                                // past the header rows, so the tap maps to the right doctor.
                                HomePageInfoResponseDto.Doctor doctor = (HomePageInfoResponseDto.Doctor) parent.getItemAtPosition(position);
                                goDoctorInfo(doctor.getDoctorId());
                            }
                        });
                    }

                    @Override
                    public void onAfterResponse() {
                        // Ends the pull-to-refresh indicator once the request has finished.
                        mHomepageListLV.onRefreshComplete();
                    }
                });
    }

    private void goDoctorInfo(String doctorId) {
        // Packages the doctor id into parameters built by DoctorDetailFragment, then opens that
        // page as a second-level activity.
        ParameterDto param = DoctorDetailFragment.newParameterDto(doctorId);
        openSecondActivity(param);
    }

    @Override
    protected void doPauseEvent() {
        super.doPauseEvent();
        // Stopped on pause so the banner does not keep scrolling off screen; doResumeEvent starts
        // it again.
        if (this.mViewFlow != null) {
            this.mViewFlow.stopAutoFlowTimer();
        }
    }

    /**
     * 首页的MainView.
     */
    public static class HomePageView {
    }

    /**
     * 创建首页的MainView.
     *
     * @return MainView
     */
    private View createHomepageView() {
        // Inflated with no parent, because the view is added to the list as a header rather than
        // attached directly.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_fragment_homepage_main,
                null);

        HomePageView homeView = new HomePageView();

        // Must come before initBanner, which uses the banner views that this call binds.
        initView(view);
        initBanner(adList);
        // 普通列表事件
        this.setOnClickListener(view, R.id.rl_free_consult);
        this.setOnClickListener(view, R.id.rl_private_doctor);
        this.setOnClickListener(view, R.id.rl_special_doctor);
        this.setOnClickListener(view, R.id.rl_volunteer_doctor);
        // The tag carries the HomePageView instance attached to this header.
        view.setTag(homeView);
        return view;
    }

}
