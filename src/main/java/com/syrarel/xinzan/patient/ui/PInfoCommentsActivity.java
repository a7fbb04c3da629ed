/*
 * Patient-side comment list for an information item. Replying opens PAddInfoCommentActivity for a
 * result with the item and comment ids, and alerts use the patient-styled dialog.
 */
package com.syrarel.xinzan.patient.ui;

import com.syrarel.acommon.component.AlertDialogFragment;
import com.syrarel.xinzan.common.ui.activity.InfoCommentsActivity;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;

/**
 * 患者资讯栏目评论页面
 * 
 */
public class PInfoCommentsActivity extends InfoCommentsActivity {

	@Override
	protected void gotoComment(String infoId, String commentId) {
		openSecondActivityForResult(PAddInfoCommentActivity.newParameterDto(infoId, commentId));
	}

	@Override
	protected AlertDialogFragment getDialogAlert() {
		return new PatientAlertDialogFragment();
	}
}
