/*
 * Patient-side information detail screen. Writing a comment or reply opens PAddInfoCommentActivity
 * for a result, while the full comment list opens PInfoCommentsActivity as a plain activity. A
 * share-count response is turned into a point-increase notice.
 */
package com.syrarel.xinzan.patient.ui;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.dto.responsedto.InfonewsShareCountResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.activity.InfoCommentsActivity;
import com.syrarel.xinzan.common.ui.activity.InformationDetailActivity;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;

/**
 * 患者资讯详细界面
 * 
 */
public class PInformationDetailActivity extends InformationDetailActivity {

	@Override
	protected void gotoComment(String newsId, String answerToId) {
		openSecondActivityForResult(PAddInfoCommentActivity.newParameterDto(newsId, answerToId));
	}

	@Override
	protected void gotoInfoComments(String infoId) {
		startActivity(CommonKit.getSecondActivity(this, PInfoCommentsActivity.class,
				InfoCommentsActivity.infoCommentsParams(infoId)));
	}

	public static ParameterDto newParameterDto(String newsId) {
		ParameterDto parameterDto = new ParameterDto();
		// Only the fragment id is set here; the base class overload fills in the rest from the
		// news id.
		parameterDto.setFragmentId(301);
		return newParameterDto(parameterDto, newsId);
	}

	@Override
	protected void nextProgress(InfonewsShareCountResponseDto responseDto) {
		// Maps the response's level, unlocked privilege and increase-coin value onto
		// PointIncreaseDto, in that constructor order.
		PointIncreaseDto pointIncreaseDto = new PointIncreaseDto(responseDto.getLevel(),
				responseDto.getDeblockingPrivilege(), responseDto.getIncreaseCoin());
		PatientCommonKit.pointIncreases(this, pointIncreaseDto, this.getLayoutId());
	}
}
