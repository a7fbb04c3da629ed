package com.syrarel.xinzan.patient.dao;

import com.syrarel.xinzan.common.dao.QuestionInfoDao;
import com.syrarel.xinzan.common.model.QuestionInfoModel;
import com.syrarel.xinzan.patient.responsedto.ChatRecordListResponseDto;

/**
 * 患者端问题相关信息Dao
 */
public class PatientQuestionInfoDao extends QuestionInfoDao {
	private static PatientQuestionInfoDao mInstance = null;

	/**返回类实体*/
	public static PatientQuestionInfoDao i() {
		if (mInstance == null) {
			mInstance = new PatientQuestionInfoDao();
		}
		return mInstance;
	}

	/**
	 * 获取对话中问题的相关信息，本地没有时按对话的状态创建并保存
	 *
	 * @param responseDto 对话列表
	 * @return 问题相关信息
	 */
	public QuestionInfoModel get(ChatRecordListResponseDto responseDto) {
		QuestionInfoModel question = getByPk(responseDto.getQuestionId());
		if (question == null) {
			// A question first seen here starts waiting now, like one created when it was asked.
			question = newQuestion(responseDto.getQuestionId(), responseDto.getChatType(),
					responseDto.getReplyFlag(), responseDto.getRefundFlg());
		}
		return question;
	}

}
