/*
 * Patient-side information column list that declares the user type and layouts. The edit-type
 * button opens the column picker, and the column list reloads when the picker returns OK. Tapping
 * an item opens PInformationDetailActivity for a result, and alerts use the patient-styled dialog.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrarel.acommon.component.AlertDialogFragment;
import com.syrarel.xinzan.common.ui.fragment.InformationListFragment;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.config.ActivityFactory;

/**
 * 患者资讯栏目列表
 * 
 */
public class PInformationListFragment extends InformationListFragment {

	@Override
	protected String getUserType() {
		return "1";
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_p_information_list;
	}

	@Override
	protected void doClickEvent(int R_id_view) {
		// The base class handles its own clicks first; this switch only adds the edit-type button.
		super.doClickEvent(R_id_view);
		switch (R_id_view) {
		case R.id.ll_edit_type: // 添加栏目按钮
			openSecondActivityForResult(PInfoTypeSelectActivity.newParameterDto());
			break;
		}
	}

	/**
	 * This does not call super, so only the picker's OK result is acted on here and every other
	 * result is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 栏目选择界面返回后刷新栏目
		if (resultCode == Activity.RESULT_OK && requestCode == ActivityFactory.EDIT_INFORMATION_TYPE) {
			getInfoTypeList();
		}
	}

	@Override
	protected int getInfoColumnLayout() {
		return R.layout.item_p_information_column;
	}

	/**
	 * 进入资讯详细页面
	 */
	@Override
	protected void gotoInfoDetail(String informationId) {
		openSecondActivityForResult(PInformationDetailActivity.newParameterDto(informationId));
	}

	@Override
	protected AlertDialogFragment getDialogAlert() {
		return new PatientAlertDialogFragment();
	}

	@Override
	protected View getInfoTypeView() {
		return findViewById(R.id.ll_info_type);
	}

}
