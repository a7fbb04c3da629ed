/*
 * Patient version of the illness-description screen for a phone or video order. It gives the
 * shared base fragment the URLs for loading and adding descriptions and the empty-list hint, and
 * builds the parameters that open the screen. The type extra is 0 for viewing and 1 for adding, as
 * PPhoneVideoAppointmentDetailFragment passes it.
 */
package com.syrarel.xinzan.patient.ui;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.ui.activity.PhoneVideoIllnessDescriptionFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;

public class PPhoneVideoIllnessDescriptionFragment extends PhoneVideoIllnessDescriptionFragment {

	@Override
	protected String getSendMessageUrl() {
		return PatientUrls.PHONEVIDEO_ADDILLNESSDESCRIBE;
	}

	@Override
	protected int getNoRecordHint() {
		return R.string.hint_no_disease_description;
	}

	@Override
	protected String getSearchDataUrl() {
		return PatientUrls.PHONEVIDEO_GETILLNESSDESCRIBE;
	}

	/**
	 * 跳转数据
	 * 
	 * @param orderId
	 *            订单ID
	 * @param type
	 *            0 查看，1 添加
	 * @return PARAM
	 */
	public static ParameterDto newParameterDto(String orderId, int type) {
		ParameterDto param = new ParameterDto();
		param.putExtra("order_id", orderId);
		param.putExtra("type", type);
		param.setFragmentId(ActivityFactory.PHONE_VIDEO_QUESTION_DETAIL_FRAGMENT_ID);
		param.setTitle("病情描述");
		return param;
	}
}
