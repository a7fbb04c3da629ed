/*
 * Shows one doctor's profile, fetched by id from a URL the subclass supplies. On create it reads
 * "doctor_id" from the hosting activity's intent and binds every view. It then sends a single
 * request whose success callback fills the text fields. The tag section and the published-articles
 * list are shown only when their lists are non-empty and hidden otherwise. Tapping an article
 * passes its id to the subclass's gotoInfoDetail, and every response ends by scrolling the page
 * back to the top.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.DoctorLabel;
import com.syrarel.xinzan.common.dto.requestdto.DoctorDetailInfoRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.DoctorDetailInfoResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生详细信息页面
 */
public abstract class DoctorDetailInfoParticularsFragment extends BaseSecondActivity
{
    /**
     * Scrolled back to the top after each response.
     */
    private ScrollView mContentSV;
    private CircleImageView mDoctorImageIV;
    private TextView mDoctorNameTV;
    private TextView mDepartmentTV;
    private TextView mJobTitleTV;
    private TextView mHospitalTV;
    /**
     * The container of the personal tags, shown or hidden as a whole depending on whether the
     * response has any tags.
     */
    private View mPersonalLabelV;
    private TextView mSpecialtyTV;
    private TextView mEduBackgroundTV;
    private TextView mResearchResultTV;
    /**
     * The container of the published-articles list; only its visibility is changed, while the list
     * itself lives in mPublishedInfoLV.
     */
    private View mPublishedInfoV;
    private ListView mPublishedInfoLV;

    /**
     * Read once from the intent in doCreateEvent and sent unchanged as the only request field.
     */
    private String mDoctorId;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_cmn_doctor_info_particulars;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState)
    {
        super.doCreateEvent(savedInstanceState);

        // Precondition: the hosting activity's intent must carry extras, since getExtras is
        // dereferenced directly; a missing "doctor_id" key just yields null.
        mDoctorId = this.getActivity().getIntent().getExtras().getString("doctor_id");

        mDoctorNameTV = (TextView) findViewById(R.id.tv_doctor_name);

        mDoctorImageIV = (CircleImageView) findViewById(R.id.iv_doctor_image);

        mDepartmentTV = (TextView) findViewById(R.id.tv_department);

        mJobTitleTV = (TextView) findViewById(R.id.tv_job_title);

        mHospitalTV = (TextView) findViewById(R.id.tv_hospital);

        mPersonalLabelV = findViewById(R.id.ll_personal_label);
        
        mSpecialtyTV = (TextView) findViewById(R.id.tv_specialty);

        mEduBackgroundTV = (TextView) findViewById(R.id.tv_edu_background);
        
        mResearchResultTV = (TextView) findViewById(R.id.tv_research_result);

        mPublishedInfoLV = (ListView) findViewById(R.id.lv_published_info);

        mPublishedInfoV = findViewById(R.id.v_published_info);
        
        mContentSV = (ScrollView) findViewById(R.id.sv_content);

        // The request is sent last because its callback writes to every view field bound above.
        this.getDoctorInfoParticulars();
    }

    private void getDoctorInfoParticulars()
    {
        DoctorDetailInfoRequestDto requestDto = new DoctorDetailInfoRequestDto();
        requestDto.setDoctorId(mDoctorId);

        this.sendRequest(this.getSearchUrl(), requestDto,
                new BaseResponseListener(this, DoctorDetailInfoResponseDto.getType())
                {
                    @Override
                    protected void processSuccess(ResponseDto responseDto)
                    {
                        // The cast holds because the listener was built with
                        // DoctorDetailInfoResponseDto's type.
                        DoctorDetailInfoResponseDto data = (DoctorDetailInfoResponseDto) responseDto
                                .getData();

                        // 设置头像
                        String imageUrl = data.getHeadPic();
                        CommonKit.showAvatar(mDoctorImageIV, imageUrl);

                        // 姓名
                        mDoctorNameTV.setText(data.getName());

                        // 科室
                        mDepartmentTV.setText(data.getDepartmentName());

                        // 职称
                        mJobTitleTV.setText(data.getDoctorTitle());

                        // 所属医院
                        mHospitalTV.setText(data.getHospitalName());

                        // 特长
                        mSpecialtyTV.setText(data.getSpecialty());

                        // 教育背景
                        mEduBackgroundTV.setText(data.getEduSetting());

                        // 研究成果
                        mResearchResultTV.setText(data.getAcademicAssignment());

                        // Null and empty lists are treated alike below: both hide the tag section.
                        List<DoctorLabel> lableList = data.getLabelList();

                        // 个性标签
                        if (lableList != null && lableList.size() != 0)
                        {
                            // 显示个性标签
                            mPersonalLabelV.setVisibility(View.VISIBLE);

                            // The flow layout is looked up on each response and filled by the
                            // inherited createDoctorLabels.
                            FlowLayout fl = (FlowLayout) findViewById(R.id.fl_tags);
                            createDoctorLabels(fl, data.getLabelList());
                        }
                        else
                        {
                            mPersonalLabelV.setVisibility(View.GONE);
                        }

                        List<DoctorDetailInfoResponseDto.Infonews> infonewsList = data.getInfonewsList();

                        // 已发布的资讯
                        if (infonewsList != null && !infonewsList.isEmpty())
                        {
                            // 显示已发布的资讯
                            mPublishedInfoV.setVisibility(View.VISIBLE);

                            // Each row map carries the title to display and the article id to use
                            // on click.
                            List<Map<String, String>> mData = new ArrayList<Map<String, String>>();

                            for (DoctorDetailInfoResponseDto.Infonews infonews : infonewsList)
                            {
                                Map<String, String> item = new HashMap<String, String>();
                                item.put("tv_title", infonews.getInfonewsTitle());
                                item.put("info_id", infonews.getInfonewsId());
                                mData.add(item);
                            }

                            // Only "tv_title" is bound, to R.id.tv_title in item_published_info;
                            // "info_id" rides along in the map without being shown.
                            SimpleAdapter evaluationAdapter = new SimpleAdapter(getActivity(),
                                    mData, R.layout.item_published_info, new String[]
                                    { "tv_title" }, new int[]
                                    { R.id.tv_title });

                            mPublishedInfoLV.setAdapter(evaluationAdapter);

                            mPublishedInfoLV
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener()
                                    {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id)
                                        {
                                            // getItemAtPosition returns one of the maps from
                                            // mData, so this cast matches what the adapter was
                                            // given.
                                            @SuppressWarnings("unchecked")
                                            Map<String, String> item = (Map<String, String>) parent
                                                    .getItemAtPosition(position);

                                            gotoInfoDetail(item.get("info_id"));
                                        }
                                    });
                        }
                        else
                        {
                            // Hidden rather than left empty when the doctor has no published
                            // articles, whether the list is null or has no entries.
                            mPublishedInfoV.setVisibility(View.GONE);
                        }
                    }
                    
                    @Override
                    protected void onAfterResponse()
                    {
                        // Keeps the parent's post-response handling before the extra scroll step.
                        super.onAfterResponse();
                        
                        mContentSV.smoothScrollTo(0, 0);
                    }
                });
    }

    /**
     * Nothing is routed through the shared click handler on this screen.
     */
    @Override
    protected void doClickEvent(int id)
    {

    }

    /**
     * 获取医生详细信息查询url
     */
    protected abstract String getSearchUrl();

    /**
     * 跳转到资讯详细页面
     */
    protected abstract void gotoInfoDetail(String infoId);
}
