/*
 * Shows the detail text of one illness in six text views. On creation it takes the illness id from
 * the launching activity's intent extras and binds the views. It then requests the detail from the
 * AUTODIAGNOSIS_GETILLDETAIL URL, and the success callback copies six fields of the response into
 * the matching views.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.requestdto.IllDetailRequestDto;
import com.syrarel.xinzan.patient.responsedto.IllDetailResponseDto;

/**
 * 疾病信息详情页面
 */
public class DiseaseDetailFragment extends BasePatientSecondActivity {
	private TextView tv_ill_result;
	private TextView tv_summarize;
	private TextView tv_clinic_symptom;
	private TextView tv_symptom_check;
	private TextView tv_cure;
	private TextView tv_prevent_prognosis;
	/**
	 * Id sent in the request, read from the "symptom_ill_id" extra.
	 */
	private String key_symptom_ill_id;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_disease_detail;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		// The launching intent must carry extras. With none, getExtras returns null and the next
		// line throws.
		Bundle bundle = getActivity().getIntent().getExtras();
		key_symptom_ill_id = bundle.getString("symptom_ill_id");
		tv_ill_result = (TextView) findViewById(R.id.tv_ill_result);
		tv_summarize = (TextView) findViewById(R.id.tv_summarize);
		tv_clinic_symptom = (TextView) findViewById(R.id.tv_clinic_symptom);
		tv_symptom_check = (TextView) findViewById(R.id.tv_symptom_check);
		tv_cure = (TextView) findViewById(R.id.tv_cure);
		tv_prevent_prognosis = (TextView) findViewById(R.id.tv_prevent_prognosis);
		// Called last, because the success callback writes into the views bound above.
		loadDiseaseDetail();
	}

	@Override
	protected void doClickEvent(int viewId) {
	}

	/**
	 * 加载疾病信息详情数据
	 */
	private void loadDiseaseDetail() {
		IllDetailRequestDto mRequestDto = new IllDetailRequestDto();
		mRequestDto.setSymptomIllId(key_symptom_ill_id);
		sendRequest(
				PatientUrls.AUTODIAGNOSIS_GETILLDETAIL,
				mRequestDto,
				new BaseResponseListener(DiseaseDetailFragment.this,
						IllDetailResponseDto.getType()) {
					@Override
					protected void processSuccess(ResponseDto responseDto) {
						// getData is cast to IllDetailResponseDto, the type given to the listener
						// above, so the two must match.
						IllDetailResponseDto mResponseDto = (IllDetailResponseDto) responseDto
								.getData();
						tv_ill_result.setText(mResponseDto.getIllResult());
						tv_summarize.setText(mResponseDto.getSummarize());
						tv_clinic_symptom.setText(mResponseDto.getClinicSymptom());
						tv_symptom_check.setText(mResponseDto.getSymptomCheck());
						tv_cure.setText(mResponseDto.getCure());
						tv_prevent_prognosis.setText(mResponseDto.getPreventPrognosis());
					}
				});
	}

}
