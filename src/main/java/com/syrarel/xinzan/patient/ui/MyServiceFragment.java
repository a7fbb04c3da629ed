/*
 * Tab with two panes, current services and my doctors, switched by a radio group, plus rows that
 * open each kind of service history. doCreateEvent only binds views and listeners. Data is fetched
 * in doResumeEvent, and only while a user is logged in. The current-service reply carries six
 * optional lists; each goes through showList, which hides empty ones and returns their size, and
 * the total decides whether the no-service text appears. Item taps read the row object back
 * through getItemAtPosition and open the matching detail screen, so each listener's cast must
 * match the item type its adapter returns.
 */
package com.syrarel.xinzan.patient.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.adapter.CurrentVideoAdapter;
import com.syrarel.xinzan.common.adapter.MyDoctorListAdapter;
import com.syrarel.xinzan.common.adapter.ServiceImageTextAdapter;
import com.syrarel.xinzan.common.dto.ServiceImageTextDto;
import com.syrarel.xinzan.common.dto.responsedto.CurrentServiceResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.MyDoctorListResponseDto;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.common.util.LvHeightUtils;
import com.syrarel.xinzan.patient.PatientBaseFragment;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.CurrentPhoneAdapter;
import com.syrarel.xinzan.patient.adapter.CurrentPrivateDoctorAdapter;
import com.syrarel.xinzan.patient.adapter.CurrentTransferAdapter;
import com.syrarel.xinzan.patient.adapter.XinzanVipDoctorAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病人端我的服务（一级页面，tab 1）：当前服务和我的医生，以及各服务历史的入口.
 */
public class MyServiceFragment extends PatientBaseFragment {

    private RadioGroup rg_my_service;
    private ScrollView sv_current_service;
    /**
     * Shown only when all six current-service lists are null or empty after a load.
     */
    private TextView tv_no_current_service;
    private ListView lv_current_private_doctor;
    private ListView lv_current_xinzan_doctor;
    private ListView lv_current_image_text;
    private ListView lv_current_phone;
    private ListView lv_current_video;
    private ListView lv_current_transfer;
    private ListView lv_my_doctor;
    private LinearLayout ll_my_doctor;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_service;
    }

    @Override
    protected void doCreateEvent(View view) {
        setBackVisible(false);

        rg_my_service = (RadioGroup) view.findViewById(R.id.rg_my_service);
        sv_current_service = (ScrollView) view.findViewById(R.id.sv_current_service);
        tv_no_current_service = (TextView) view.findViewById(R.id.tv_no_current_service);
        lv_current_private_doctor = (ListView) view.findViewById(R.id.lv_current_private_doctor);
        lv_current_xinzan_doctor = (ListView) view.findViewById(R.id.lv_current_xinzan_doctor);
        lv_current_image_text = (ListView) view.findViewById(R.id.lv_current_image_text);
        lv_current_phone = (ListView) view.findViewById(R.id.lv_current_phone);
        lv_current_video = (ListView) view.findViewById(R.id.lv_current_video);
        lv_current_transfer = (ListView) view.findViewById(R.id.lv_current_transfer);
        lv_my_doctor = (ListView) view.findViewById(R.id.lv_my_doctor);
        ll_my_doctor = (LinearLayout) view.findViewById(R.id.ll_my_doctor);

        // 当前服务 / 我的医生 切换
        rg_my_service.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean current = checkedId == R.id.rb_current_service;
                sv_current_service.setVisibility(current ? View.VISIBLE : View.GONE);
                // 我的医生列表和它的空数据提示同在ll_my_doctor中，一起切换
                ll_my_doctor.setVisibility(current ? View.GONE : View.VISIBLE);
            }
        });
        // check() fires the listener set just above, so this call sets the initial pane
        // visibility.
        rg_my_service.check(R.id.rb_current_service);

        // 服务历史入口
        setOnClickListener(view, R.id.rl_history_private_doctor);
        // Each history row maps to its own screen id and title in doClickEvent; a row without a
        // case there does nothing.
        setOnClickListener(view, R.id.rl_history_image_text);
        setOnClickListener(view, R.id.rl_history_phone);
        setOnClickListener(view, R.id.rl_history_video);
        setOnClickListener(view, R.id.rl_history_appointment);
        setOnClickListener(view, R.id.rl_history_transfer);
        setOnClickListener(view, R.id.rl_history_xinzan_doctor);

        // lv_current_xinzan_doctor gets no item listener here.
        lv_current_private_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, so this cast holds only while
                // CurrentPrivateDoctorAdapter holds CurrentPrivateDoctor objects.
                CurrentServiceResponseDto.CurrentPrivateDoctor item = (CurrentServiceResponseDto.CurrentPrivateDoctor) parent.getItemAtPosition(position);
                openSecondActivity(DoctorDetailFragment.newParameterDto(item.getDoctorId()));
            }
        });
        lv_current_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Image-text items open the chat activity directly instead of a second-level
                // screen, passing the question id, the logged-in user's id and this fragment's
                // layout id.
                ServiceImageTextDto item = (ServiceImageTextDto) parent.getItemAtPosition(position);
                ((BaseCommonActivity) getActivity()).gotoActivity(PatientChatActivity.class,
                        PatientChatActivity.newParameterDto(item.getQuestionId(), PatientLoginUserDto.i().getUserId(), getLayoutId()));
            }
        });
        lv_current_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurrentServiceResponseDto.CurrentPhone item = (CurrentServiceResponseDto.CurrentPhone) parent.getItemAtPosition(position);
                // Phone and video open the same detail screen; this listener passes "02" and the
                // video listener passes "03".
                openSecondActivity(PPhoneVideoAppointmentDetailFragment.newParameterDto(item.getBuyDetailId(), "02"));
            }
        });
        lv_current_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurrentServiceResponseDto.CurrentVideo item = (CurrentServiceResponseDto.CurrentVideo) parent.getItemAtPosition(position);
                openSecondActivity(PPhoneVideoAppointmentDetailFragment.newParameterDto(item.getBuyDetailId(), "03"));
            }
        });
        lv_current_transfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurrentServiceResponseDto.CurrentOfflineOutpatient item = (CurrentServiceResponseDto.CurrentOfflineOutpatient) parent.getItemAtPosition(position);
                // Transfer items open their detail by treatment id rather than by buy detail id.
                openSecondActivity(TransferDetailFragment.newParameterDto(item.getTreatmentId()));
            }
        });
        // 心赞医生的点击由XinzanVipDoctorAdapter自己处理
        lv_my_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast matches the Doctor items that MyDoctorListAdapter is built from in
                // loadMyDoctorList.
                MyDoctorListResponseDto.Doctor item = (MyDoctorListResponseDto.Doctor) parent.getItemAtPosition(position);
                openSecondActivity(DoctorDetailFragment.newParameterDto(item.getDoctorId()));
            }
        });
    }

    @Override
    public void doResumeEvent() {
        super.doResumeEvent();
        // 每次回到本页都刷新，购买或结束服务后能看到最新状态
        if (isUserLogin()) {
            // With no user logged in neither request is sent and both panes keep what they last
            // showed; the two loads run independently.
            loadCurrentService();
            loadMyDoctorList();
        }
    }

    /**
     * 页面上的点击事件处理.
     *
     * @param viewId 点击的是那个View
     */
    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.rl_history_private_doctor:
                openSecondActivity(ActivityFactory.SERVICE_HISTORY_PRIVATE_DOCTOR_FRAGMENT_ID,
                        ActivityFactory.SERVICE_HISTORY_PRIVATE_DOCTOR_FRAGMENT_TITLE);
                break;
            case R.id.rl_history_image_text:
                openSecondActivity(ActivityFactory.SERVICE_HISTORY_IMAGE_TEXT_FRAGMENT_ID,
                        ActivityFactory.SERVICE_HISTORY_IMAGE_TEXT_FRAGMENT_TITLE);
                break;
            case R.id.rl_history_phone:
                openSecondActivity(ActivityFactory.SERVICE_HISTORY_PHONE_FRAGMENT_ID,
                        ActivityFactory.SERVICE_HISTORY_PHONE_FRAGMENT_TITLE);
                break;
            case R.id.rl_history_video:
                openSecondActivity(ActivityFactory.SERVICE_HISTORY_VIDEO_FRAGMENT_ID,
                        ActivityFactory.SERVICE_HISTORY_VIDEO_FRAGMENT_TITLE);
                break;
            case R.id.rl_history_appointment:
                openSecondActivity(ActivityFactory.SERVICE_HISTORY_APPOINTMENT_FRAGMENT_ID,
                        ActivityFactory.SERVICE_HISTORY_APPOINTMENT_FRAGMENT_TITLE);
                break;
            case R.id.rl_history_transfer:
                openSecondActivity(ActivityFactory.SERVICE_HISTORY_TRANSFER_FRAGMENT_ID,
                        ActivityFactory.SERVICE_HISTORY_TRANSFER_FRAGMENT_TITLE);
                break;
            case R.id.rl_history_xinzan_doctor:
                openSecondActivity(ActivityFactory.SERVICE_HISTORY_XINZAN_DOCTOR_FRAGMENT_ID,
                        ActivityFactory.SERVICE_HISTORY_XINZAN_DOCTOR_FRAGMENT_TITLE);
                break;
            default:
                break;
        }
    }

    /**
     * 查询当前服务.
     */
    private void loadCurrentService() {
        // The current-service request carries only the login token.
        TokenRequestDto requestDto = new TokenRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        sendRequest(ConfigURL.MYSERVICES_GETCURRENTSERVICE, requestDto,
                new BaseResponseListener(this, CurrentServiceResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        CurrentServiceResponseDto data = (CurrentServiceResponseDto) responseDto.getData();
                        BaseCommonActivity owner = (BaseCommonActivity) getActivity();
                        // The adapters need the host activity, so when the fragment is detached
                        // the reply is dropped and the lists stay as they were.
                        if (owner == null) {
                            return;
                        }
                        // 每个列表都可能为null（服务端没有返回该类服务）
                        int count = 0;
                        // Each adapter is built even when its list is null or empty, and showList
                        // then discards it. E.g. 2 private doctors, 1 phone service and nothing
                        // else give a count of 3, which hides the no-service text.
                        count += showList(lv_current_private_doctor, data.getCurrentPrivateDoctorList(),
                                new CurrentPrivateDoctorAdapter(owner, data.getCurrentPrivateDoctorList()));
                        count += showList(lv_current_xinzan_doctor, data.getCurrentCardDoctorList(),
                                new XinzanVipDoctorAdapter(owner, data.getCurrentCardDoctorList(), getLayoutId()));
                        count += showList(lv_current_image_text, data.getCurrentImageTextList(),
                                new ServiceImageTextAdapter(owner, data.getCurrentImageTextList()));
                        count += showList(lv_current_phone, data.getCurrentPhoneList(),
                                new CurrentPhoneAdapter(owner, data.getCurrentPhoneList()));
                        count += showList(lv_current_video, data.getCurrentVideoList(),
                                new CurrentVideoAdapter(owner, data.getCurrentVideoList()));
                        count += showList(lv_current_transfer, data.getCurrentOfflineOutpatientList(),
                                new CurrentTransferAdapter(owner, data.getCurrentOfflineOutpatientList()));
                        // A count of zero, including a reply where all six lists are null, shows
                        // the no-service text inside the current-service pane.
                        tv_no_current_service.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * 显示一类当前服务；列表为空时隐藏，返回显示的条数.
     */
    private int showList(ListView listView, List<?> list, ListAdapter adapter) {
        if (list == null || list.isEmpty()) {
            // The adapter is cleared as well as the list hidden, so a list from an earlier resume
            // is dropped when that kind of service ends.
            listView.setAdapter(null);
            listView.setVisibility(View.GONE);
            return 0;
        }
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        // 列表在ScrollView中，按内容撑开高度
        LvHeightUtils.setListViewHeightBasedOnChildren(listView);
        // The count is the source list's size, and the caller adds it to the total.
        return list.size();
    }

    /**
     * 查询我的医生.
     */
    private void loadMyDoctorList() {
        TokenRequestDto requestDto = new TokenRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        sendRequest(ConfigURL.MYSERVICES_GETMYDOCTORLIST, requestDto,
                new BaseResponseListener(this, MyDoctorListResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        MyDoctorListResponseDto data = (MyDoctorListResponseDto) responseDto.getData();
                        // A null list or a detached fragment leaves the previous adapter in place.
                        if (getActivity() == null || data.getDoctorList() == null) {
                            return;
                        }
                        lv_my_doctor.setAdapter(new MyDoctorListAdapter(getActivity(), data.getDoctorList()));
                        // Runs after every adapter is set, so the message applies to the new
                        // adapter.
                        ViewKit.initEmptyView(lv_my_doctor, "抱歉，您还没有关注过医生");
                    }
                });
    }

    /**
     * 只带token的请求参数（当前服务、我的医生）.
     */
    private static class TokenRequestDto implements RequestDto {

        private String token;

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public Map<String, String> toMap() {
            Map<String, String> map = new HashMap<String, String>();
            // A null token is left out of the map rather than sent as an empty value.
            if (token != null) {
                map.put("token", token);
            }
            return map;
        }
    }
}
