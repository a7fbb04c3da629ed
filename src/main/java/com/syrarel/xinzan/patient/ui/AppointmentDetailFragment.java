/*
 * Shows the details of one outpatient appointment purchase, identified by the "buy_id" extra.
 * loadAppointmentDetail fetches the record, fills in the doctor's avatar, name and hospital, and
 * then picks which panels and action links to show from the status value. The call-service link
 * opens a confirmation dialog that phones the service number stored in application preferences.
 * The appointment-record link opens BuyOutpatientServiceFragment for a result, and a RESULT_OK
 * from it reloads this screen.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.OutpatientServiceDetailRequestDto;
import com.syrarel.xinzan.patient.responsedto.OutpatientServiceDetailResponseDto;

public class AppointmentDetailFragment extends BasePatientSecondActivity {
    private ImageView iv_doctor_head;
    private TextView tv_doctor_name, tv_hospital_name, tv_order_code, tv_order_date, tv_order_address, tv_order_code_overdue, tv_order_date_overdue, tv_order_address_overdue, tv_not_agree_reason;
    private TextView tv_call_service, tv_check_appointment_record;
    private LinearLayout ll_agree, ll_not_agree, ll_not_agree_reason, ll_wait_confirm, ll_overdue;
    /**
     * Purchase id from the "buy_id" extra; sent with each detail request and passed on to
     * BuyOutpatientServiceFragment.
     */
    private String outpatientBugId;

    @Override
    protected void doClickEvent(int view_Id) {
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        outpatientBugId = (String) ((ParameterDto) this.getParameterDto()).getExtra("buy_id");

        iv_doctor_head = (ImageView) findViewById(R.id.iv_doctor_head);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_order_code = (TextView) findViewById(R.id.tv_order_code);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_order_address = (TextView) findViewById(R.id.tv_order_address);
        tv_order_code_overdue = (TextView) findViewById(R.id.tv_order_code_overdue);
        tv_order_date_overdue = (TextView) findViewById(R.id.tv_order_date_overdue);
        tv_order_address_overdue = (TextView) findViewById(R.id.tv_order_address_overdue);
        tv_not_agree_reason = (TextView) findViewById(R.id.tv_not_agree_reason);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        ll_not_agree = (LinearLayout) findViewById(R.id.ll_not_agree);
        ll_not_agree_reason = (LinearLayout) findViewById(R.id.ll_not_agree_reason);
        ll_wait_confirm = (LinearLayout) findViewById(R.id.ll_wait_confirm);
        ll_overdue = (LinearLayout) findViewById(R.id.ll_overdue);
        tv_call_service = (TextView) findViewById(R.id.tv_call_service);
        tv_check_appointment_record = (TextView) findViewById(R.id.tv_check_appointment_record);
        loadAppointmentDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appointment_detail;
    }

    private void loadAppointmentDetail() {
        OutpatientServiceDetailRequestDto mRequestDto = new OutpatientServiceDetailRequestDto();
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        mRequestDto.setBuyId(outpatientBugId);
        sendRequest(PatientUrls.MYSERVICES_OUTPATIENTSERVICEDETAIL, mRequestDto, new BaseResponseListener(this, OutpatientServiceDetailResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                OutpatientServiceDetailResponseDto mResponseDto = (OutpatientServiceDetailResponseDto) responseDto.getData();
                CommonKit.showAvatar(iv_doctor_head, mResponseDto.getHeadPic());
                tv_doctor_name.setText(mResponseDto.getName());
                tv_hospital_name.setText(mResponseDto.getHospitalName());
                // Every panel is reset before a status is applied, because this handler also runs
                // on reloads and would otherwise keep panels left over from an earlier status. By
                // default both action links and the reason row are visible, so a status value that
                // matches no branch leaves all four panels hidden with both links shown.
                ll_overdue.setVisibility(View.GONE);
                ll_agree.setVisibility(View.GONE);
                ll_not_agree.setVisibility(View.GONE);
                ll_wait_confirm.setVisibility(View.GONE);
                ll_not_agree_reason.setVisibility(View.VISIBLE);
                tv_call_service.setVisibility(View.VISIBLE);
                tv_check_appointment_record.setVisibility(View.VISIBLE);
                // Status "5" fills the ll_overdue panel's own code, date and address fields and
                // keeps both links.
                if ("5".equals(mResponseDto.getStatusValue())) {
                    ll_overdue.setVisibility(View.VISIBLE);
                    tv_order_code_overdue.setText(mResponseDto.getOrderCode());
                    tv_order_date_overdue.setText(mResponseDto.getOrderDate());
                    tv_order_address_overdue.setText(mResponseDto.getOrderAddress());
                } else if ("3".equals(mResponseDto.getStatusValue())) {
                    ll_agree.setVisibility(View.VISIBLE);
                    tv_order_code.setText(mResponseDto.getOrderCode());
                    tv_order_date.setText(mResponseDto.getOrderDate());
                    tv_order_address.setText(mResponseDto.getOrderAddress());
                    tv_call_service.setVisibility(View.GONE);
                } else if ("2".equals(mResponseDto.getStatusValue())) {
                    ll_not_agree.setVisibility(View.VISIBLE);
                    tv_not_agree_reason.setText(mResponseDto.getStatusName());
                    tv_check_appointment_record.setVisibility(View.GONE);
                } else if ("4".equals(mResponseDto.getStatusValue())) {
                    ll_not_agree.setVisibility(View.VISIBLE);
                    ll_not_agree_reason.setVisibility(View.GONE);
                    tv_check_appointment_record.setVisibility(View.GONE);
                } else if ("1".equals(mResponseDto.getStatusValue())) {
                    ll_wait_confirm.setVisibility(View.VISIBLE);
                    tv_call_service.setVisibility(View.GONE);
                }
                // Listeners are set on every successful load; setting them again replaces the
                // earlier ones, and a hidden link cannot be clicked.
                tv_call_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callServicePhone();
                    }
                });
                tv_check_appointment_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started for a result so that doActivityResultEvent can refresh this
                        // screen when the other screen returns.
                        openSecondActivityForResult(BuyOutpatientServiceFragment
                                .newParameterDto(outpatientBugId));
                    }
                });
            }
        });
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // The request code is the other screen's fragment id; any other code, or a result other
        // than RESULT_OK, leaves the screen as it is.
        if (requestCode == BuyOutpatientServiceFragment.getFragmentId()) {
            if (resultCode == Activity.RESULT_OK) {
                loadAppointmentDetail();
            }
        }
    }

    private void callServicePhone() {
        // Final so the dialog listener can use it. When the preference is empty no dialog is shown
        // and the link does nothing.
        final String serviceTel = ApplicationPreferences.i().getString("service_tel");
        if (StringKit.isNotEmpty(serviceTel)) {
            showDefaultDialog(MessageKit.getMessage(R.string.W002, serviceTel), getString(R.string.btn_call),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog passes the pressed button's view id as which, so only the
                            // confirm button places the call; ACTION_CALL dials the number
                            // directly instead of opening the dialer.
                            if (which == R.id.btn_dialog_confirm) {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + serviceTel));
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * orderId is stored under "buy_id", the key that doCreateEvent reads.
     */
    public static ParameterDto newParameterDto(String orderId) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.APPOINTMENT_DETAIL_FRAGMENT_ID);
        param.setTitle("门诊预约详情");
        param.putExtra("buy_id", orderId);
        return param;
    }
}
