/*
 * Patient-side column picker for the information list, supplying its screen layout and row layout.
 */
package com.syrarel.xinzan.patient.ui;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.ui.activity.InfoTypeSelectActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;

public class PInfoTypeSelectActivity extends InfoTypeSelectActivity {

	@Override
	protected int getItemLayout() {
		return R.layout.item_information_type_select;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_info_type_select;
	}

	public static ParameterDto newParameterDto() {
		ParameterDto parameterDto = new ParameterDto();
		// This is the same constant that PInformationListFragment compares with the request code
		// when this screen returns.
		parameterDto.setFragmentId(ActivityFactory.EDIT_INFORMATION_TYPE);
		parameterDto.setTitle("添加栏目");
		return parameterDto;
	}

}
