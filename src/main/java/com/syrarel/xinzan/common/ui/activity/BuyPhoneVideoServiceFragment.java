/*
 * Drives the booking screen for a phone or video consultation with one doctor. It reads the
 * service passed in as a parameter and picks phone mode when the service item is "02" or "08". It
 * then fetches the allowed duration range and the available dates from getSearchUrl(), and lets
 * the user pick an appointment time and a duration. Holding the minus or plus button repeats a
 * step every 130 ms: a single-thread executor posts the button id to a Handler, which changes the
 * minute count and the total. doCreateEvent must run before initPage, and the buttons and time
 * picker respond only after initPage's response arrives. confirm() checks the inputs, fills
 * mBuyServiceDto and hands over to the subclass's gotoBuyService().
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.DateKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.common.dto.BuyPhoneVideoServiceDto;
import com.syrarel.xinzan.common.dto.BuyServiceDto;
import com.syrarel.xinzan.common.dto.requestdto.PhoneVideoDetailRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoDetailResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.fragment.DialogSelectAppointmentTimeFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BuyPhoneVideoServiceFragment extends  BaseSecondActivity {

    /**
     * The message codes reuse the button view ids, so the id that updateCounter receives from the
     * touched button goes straight to the Handler as msg.what.
     */
    private static final int WHAT_REDUCE_TIME = R.id.btn_reduce;
    private static final int WHAT_ADD_TIME = R.id.btn_increase;

    /**
     * A new executor is made on each press and shut down by stopCounter; the field is null while
     * no button is held.
     */
    private ScheduledExecutorService mExecutor;
    /**
     * Created only when the detail request succeeds, in the same callback that installs the touch
     * listeners, so no counter can start before it exists.
     */
    private Handler mCounterHandler;

    protected BuyServiceDto mServiceInfo;
    private EditText mPhoneNoED;
    protected TextView healthRecordTV;
    protected View mChoiceRecordView;
    protected View mChoiceRecordClickView;
    private TextView selectTimeTV;
    private TextView mAppointmentDurationTV;
    private Button mReduceBtn;
    private Button mIncreaseBtn;
    protected Button mConfirmBtn;
    private TextView mTotalAmountTV;
    /**
     * The bounds and the price per minute are whole numbers parsed from server and service data;
     * the total shown is mServicePrice times the current minute count.
     */
    private int mMinDuration;
    private int mMaxDuration;
    private int mServicePrice;
    protected boolean isPhoneService;    // true:电话定向服务，false:视频定向服务
    private List<PhoneVideoDetailResponseDto.Date> mDateList = new ArrayList<>();

    /**
     * The chosen duration in minutes, kept between mMinDuration and mMaxDuration by reduceTime and
     * increaseTime.
     */
    private int mAppointmentMinute;
    /**
     * Collects the booking choices (time, duration, phone, doctor name, service name) that the
     * subclass passes on in gotoBuyService.
     */
    protected BuyPhoneVideoServiceDto mBuyServiceDto = new BuyPhoneVideoServiceDto();

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        mServiceInfo = (BuyServiceDto)getParameterDto();
        mAppointmentDurationTV = (TextView)findViewById(R.id.ed_appointment_duration);
        mReduceBtn = (Button)findViewById(R.id.btn_reduce);
        mIncreaseBtn = (Button)findViewById(R.id.btn_increase);
        mTotalAmountTV = (TextView)findViewById(R.id.tv_total_amount);
        mPhoneNoED = (EditText)findViewById(R.id.ed_phone_no);
        healthRecordTV = (TextView)findViewById(R.id.tv_health_record);
        selectTimeTV = (TextView)findViewById(R.id.tv_select_time);

        // Service item "02" or "08" selects phone mode. Any other value, including null, gives
        // video mode, which hides the phone field and shows the video prompt.
        if ("02".equals(mServiceInfo.getServiceItem()) || "08".equals(mServiceInfo.getServiceItem())) {
            isPhoneService = true;
        } else {
            isPhoneService = false;
        }

        TextView doctorNameTV = (TextView) findViewById(R.id.tv_name);
        doctorNameTV.setText(mServiceInfo.getDoctorName());

        ImageView doctorImageIV = (ImageView)findViewById(R.id.iv_doctor_image);
        CommonKit.showAvatar(doctorImageIV, mServiceInfo.getDoctorImage());

        TextView servicePriceTV = (TextView)findViewById(R.id.tv_service_price);
        servicePriceTV.setText(getString(R.string.service_price_yuan_minute, mServiceInfo.getPrice()));
        // Parsed once here; every later total treats the price as an integer amount per minute.
        mServicePrice = Integer.valueOf(mServiceInfo.getPrice());

        mChoiceRecordView = findViewById(R.id.ll_choice_doc);
        mChoiceRecordClickView = findViewById(R.id.rl_choice_doc);

        TextView warmPromptTV = (TextView)findViewById(R.id.tv_warm_prompt);
        if (isPhoneService) {
            warmPromptTV.setText(ApplicationPreferences.i().getString("phone_service_warm_prompt"));
        } else {
            warmPromptTV.setText(ApplicationPreferences.i().getString("video_service_warm_prompt"));
        }
    }

    /**
     * Runs again after a login result, so each call refills the phone field and fetches the
     * duration range and dates anew.
     */
    protected void initPage() {

        setSoftInputStateHidden();

        LinearLayout phoneLL = (LinearLayout)findViewById(R.id.ll_phone);
        if (isPhoneService) {
            String mobileNo = LoginUserDto.i().getMobileNo();
            phoneLL.setVisibility(View.VISIBLE);
            mPhoneNoED.setText(mobileNo);
            // Puts the cursor after the prefilled number so that typing appends to it.
            Selection.setSelection(mPhoneNoED.getText(), mobileNo.length());
        } else {
            phoneLL.setVisibility(View.GONE);
        }

        PhoneVideoDetailRequestDto requestDto = new PhoneVideoDetailRequestDto();
        requestDto.setToken(LoginUserDto.i().getToken());
        requestDto.setDoctorId(mServiceInfo.getDoctorId());
        requestDto.setServceItem(mServiceInfo.getServiceItem());

        sendRequest(getSearchUrl(), requestDto, new BaseResponseListener(this, PhoneVideoDetailResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                PhoneVideoDetailResponseDto data = (PhoneVideoDetailResponseDto) responseDto.getData();
                // Example: min 10, max 30 and a price of 2 give a starting duration of 10 minutes
                // and a total of 20.
                mMinDuration = Integer.valueOf(data.getDurationMin());
                mMaxDuration = Integer.valueOf(data.getDurationMax());

                View.OnTouchListener touchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A press starts the repeating step, and a release or cancel stops it.
                        // Returning true consumes the event, so the buttons' own click handling
                        // does not run.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                updateCounter(v.getId());
                                break;
                            case MotionEvent.ACTION_UP:
                                stopCounter();
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                stopCounter();
                                break;
                        }
                        return true;
                    }
                };
                mReduceBtn.setOnTouchListener(touchListener);
                mIncreaseBtn.setOnTouchListener(touchListener);

                mCounterHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == WHAT_REDUCE_TIME) {
                            reduceTime();
                        } else if (msg.what == WHAT_ADD_TIME) {
                            increaseTime();
                        }
                        return false;
                    }
                });

                // The starting total uses the minimum duration, which matches the
                // mAppointmentMinute value set just below.
                mTotalAmountTV.setText(String.valueOf(mServicePrice * mMinDuration));

                TextView minAppointmentMinuteTV = (TextView)findViewById(R.id.tv_min_appointment_minute);
                minAppointmentMinuteTV.setText(getString(R.string.min_appointment_minute, mMinDuration));
                minAppointmentMinuteTV.setVisibility(View.VISIBLE);

                mAppointmentMinute = Integer.valueOf(data.getDurationMin());
                mAppointmentDurationTV.setText(getString(R.string.appointment_minute, mAppointmentMinute));

                mDateList = data.getDateList();
                // The time picker becomes clickable only when the server returned at least one
                // date. With no dates the time label stays blank and confirm() refuses to
                // continue.
                if (mDateList != null && !mDateList.isEmpty()) {
                    setOnClickListener(R.id.btn_select_time);
                    selectTimeTV.setOnClickListener(BuyPhoneVideoServiceFragment.this);
                }
            }
        });

    }

    @Override
    protected void doClickEvent(int viewId) {
        if (viewId == R.id.tv_select_time || viewId == R.id.btn_select_time) {
            showSelectTimeDialog();
        }
    }

    /**
     * Any running executor is stopped first, so only one repeat task exists at a time. With zero
     * initial delay the first step happens at once, then again 130 ms after each run ends; holding
     * for about 1.3 s moves roughly ten minutes. The background thread only sends the id, and the
     * Handler runs the step on its own looper thread, where the views are updated.
     */
    public void updateCounter(final int id) {
        stopCounter();
        mExecutor = Executors.newSingleThreadScheduledExecutor();
        mExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                mCounterHandler.sendEmptyMessage(id);
            }
        }, 0, 130, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow interrupts the repeat task, and clearing the field lets the next press create a
     * fresh executor; with no executor the call does nothing.
     */
    public void stopCounter() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    /**
     * At the minimum nothing changes, and durationBtnState then disables minus and stops the
     * repeat. Example: 11 minutes at 2 per minute becomes 10 minutes and a total of 20.
     */
    private void reduceTime() {
        if (mAppointmentMinute > mMinDuration) {
            mAppointmentMinute--;
            mAppointmentDurationTV.setText(getString(R.string.appointment_minute, mAppointmentMinute));
            mTotalAmountTV.setText(String.valueOf(mServicePrice * mAppointmentMinute));
        }
        durationBtnState();
    }

    /**
     * At the maximum nothing changes and the repeat stops. Example: 29 becomes 30, and then the
     * plus button is disabled.
     */
    private void increaseTime() {
        if (mAppointmentMinute < mMaxDuration) {
            mAppointmentMinute++;
            mAppointmentDurationTV.setText(getString(R.string.appointment_minute, mAppointmentMinute));
            mTotalAmountTV.setText(String.valueOf(mServicePrice * mAppointmentMinute));
        }
        durationBtnState();
    }

    /**
     * Stopping the counter at either bound ends a held press as soon as the limit is reached, even
     * while the finger is still down.
     */
    public void durationBtnState() {
        if (mAppointmentMinute == mMinDuration) {
            mReduceBtn.setEnabled(false);
            mIncreaseBtn.setEnabled(true);
            stopCounter();
        } else if (mAppointmentMinute == mMaxDuration) {
            mIncreaseBtn.setEnabled(false);
            mReduceBtn.setEnabled(true);
            stopCounter();
        } else {
            mReduceBtn.setEnabled(true);
            mIncreaseBtn.setEnabled(true);
        }
    }

    /**
     * The picker gets the same date list the server returned. Its choice comes back through
     * doActivityResultEvent with request code R.integer.request_code.
     */
    private void showSelectTimeDialog() {
        DialogSelectAppointmentTimeFragment f = new DialogSelectAppointmentTimeFragment();
        f.setDateList(mDateList);
        f.setTargetFragment(null, R.integer.request_code);
        f.show(getActivity().getFragmentManager(), getTag());
    }

    /**
     * The doctor name is written first. Then come the time check, the duration and, in phone mode
     * only, the phone check, and each check returns early with a toast. The confirm button is
     * disabled while gotoBuyService runs and enabled again straight after it.
     */
    protected void confirm() {

        mBuyServiceDto.setDoctorName(mServiceInfo.getDoctorName());

        // The label stays blank until a time is picked in the dialog, so this tests whether an
        // appointment time was chosen.
        if (StringKit.isBlank(selectTimeTV.getText().toString())) {
            MessageKit.showToast(R.string.E002, getString(R.string.lb_appointment_time));
            return;
        }

        mBuyServiceDto.setDuration(String.valueOf(mAppointmentMinute));

        if (isPhoneService) {
            String phoneNo = mPhoneNoED.getText().toString();
            if (!StringKit.isPhoneNo(phoneNo)) {
                MessageKit.showToast(R.string.E001, getString(R.string.msg_valid_phone_no));
                // When the number is not valid, the keyboard opens on the phone field so the user
                // can correct it.
                showKeyboard(getActivity(), mPhoneNoED);
                return;
            }
            mBuyServiceDto.setPhoneNo(phoneNo);
        }

        mConfirmBtn.setEnabled(false);
        if (isPhoneService) {
            mBuyServiceDto.setServiceNameRes(R.string.service_phone_counseling);
        } else {
            mBuyServiceDto.setServiceNameRes(R.string.service_video_counseling);
        }
        gotoBuyService();
        mConfirmBtn.setEnabled(true);

    }

    protected abstract String getSearchUrl();

    protected abstract void gotoBuyService();

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // LOGIN_PAGE reloads the page data. The picker result is parsed with the year, stored as
        // epoch milliseconds, and shown without the year but with the weekday.
        if (requestCode == CommonConsts.LOGIN_PAGE && resultCode == Activity.RESULT_OK) {
            initPage();
        } else if (requestCode == R.integer.request_code && resultCode == Activity.RESULT_OK) {
            String selectDate = data.getStringExtra("select_date");
            Date selectDt = DateKit.strToDate(selectDate, "yyyy MM月dd日 HH:mm");
            // Stored as a string of milliseconds; BuyServicePaymentFragment sends it unchanged as
            // the start date of the phone or video order.
            mBuyServiceDto.setAppointmentDate(String.valueOf(selectDt.getTime()));
            selectTimeTV.setText(DateKit.formatDate(selectDt, "MM月dd日 E HH:mm"));
        }
    }

}
