/*
 * Lazily created singleton DAO for QuestionInfoModel rows keyed by question_id. getByPk is the
 * lookup that the other methods share. newQuestion creates or resets a row and saves it, stamping
 * the creation, last-wait-reply and refund-hint times from one clock reading. newModel returns the
 * stored row or an unsaved new one. updateLastWaitReplyTime only touches rows that already exist.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.xinzan.common.model.QuestionInfoModel;

/**
 * 问题相关信息Dao
 */
public class QuestionInfoDao extends ActiveAndroidDao<QuestionInfoModel> {
	public static QuestionInfoDao instance = null;

	/**返回类实体*/
	public static QuestionInfoDao i() {
		if (instance == null) {
			instance = new QuestionInfoDao();
		}
		return instance;
	}

	/**
	 * 创建问题相关信息
	 * @param questionId
	 * @param questionType
	 * @param replyStatus
	 * @param refundStatus
	 */
	public QuestionInfoModel newQuestion(String questionId, String questionType, String replyStatus,
			String refundStatus) {
		QuestionInfoModel question = getByPk(questionId);
		if (question == null) {
			question = new QuestionInfoModel();
			question.setQuestionId(questionId);
		}

		// For an existing question these calls overwrite the stored values, so newQuestion also
		// restarts every timestamp.
		question.setQuestionType(questionType);
		question.setReplyStatus(replyStatus);
		question.setRefundStatus(refundStatus);
		question.setCreationTime(System.currentTimeMillis());
		// Copying from getCreationTime keeps all three times at the same millisecond, which a
		// second currentTimeMillis call might not give.
		question.setLastWaitReplyTime(question.getCreationTime());
		question.setRefundHintTime(question.getCreationTime());
		insertOrUpdate(question);

		return question;
	}

	/**
	 * 获取问题相关信息，不存在时创建一个未保存的新实体
	 *
	 * @param questionId
	 * @return
	 */
	public QuestionInfoModel newModel(String questionId) {
		QuestionInfoModel question = getByPk(questionId);
		if (question == null) {
			question = new QuestionInfoModel();
			question.setQuestionId(questionId);
		}

		return question;
	}

	/**
	 * 根据问题编号获取问题信息
	 * @param questionId 问题编号
	 * @return 问题详细信息
	 */
	public QuestionInfoModel getByPk(String questionId) {
		// A null id skips the query and returns null.
		return questionId == null ? null : new Select().from(QuestionInfoModel.class)
				.where("question_id = ?", questionId).executeSingle();
	}

	/**
	 * 返回类
	 */
	@Override
	public Class<QuestionInfoModel> getModelClass() {
		return QuestionInfoModel.class;
	}

	/**
	 * 将最后等待回复时间更新为当前时间
	 * @param questionId
	 */
	public void updateLastWaitReplyTime(String questionId) {
		QuestionInfoModel question = getByPk(questionId);
		// Unknown ids are ignored; no row is created here.
		if (question != null) {
			question.setLastWaitReplyTime(System.currentTimeMillis());
			insertOrUpdate(question);
		}
	}

}
