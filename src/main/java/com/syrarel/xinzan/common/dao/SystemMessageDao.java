/*
 * Singleton DAO over the system_message table, which holds each user's system messages ordered by
 * a server message_id. save is the central write: for some message types it folds a new message
 * into the user's existing row for the same question, for one type it first removes an older
 * related message, for another it stores nothing, and new rows get a key from makeMessageKey.
 * Reads page through a user's messages ten at a time around a given message_id and count unread
 * rows (read_status 0) for the badge that showUnreadCount shows. Other reads look up single rows
 * by message id, key or question.
 */
package com.syrarel.xinzan.common.dao;

import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.dto.MessageBodyDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.model.SystemMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息Dao
 */
public class SystemMessageDao extends ActiveAndroidDao<SystemMessageModel> {
	/*
	 * 单例模式
	 */
	private static SystemMessageDao instance = null;

	/**
	 * Lazily builds the single instance that save also goes through via i().
	 */
	public static SystemMessageDao i() {
		if (instance == null) {
			instance = new SystemMessageDao();
		}
		return instance;
	}

	@Override
	public Class<SystemMessageModel> getModelClass() {
		return SystemMessageModel.class;
	}

	/**
	 * 获取用户的所有消息
	 * 
	 * @param userId
	 * @return 消息列表
	 */
	public List<SystemMessageModel> getAll(String userId) {
		// Larger message_id values sort first, so the newest messages lead.
		return new Select().from(SystemMessageModel.class).where("user_id = ?", userId).orderBy("message_id DESC")
				.execute();
	}

	/**
	 * 分页获取用户的消息<br>
	 * 
	 * @param userId
	 *            用户Id
	 * @param messageId
	 *            传入messageId进行分页检索，表示从messageId的记录开始获取数据
	 * @param isUp
	 *            是否向上翻页（对应获取最新的数据
	 * @return 翻页列表
	 */
	public List<SystemMessageModel> page(String userId, Long messageId, boolean isUp) {
		List<SystemMessageModel> list;
		// An empty userId gives an empty list without a query.
		if (StringKit.isEmpty(userId)) {
			list = new ArrayList<SystemMessageModel>();
		} else {
			From from = new Select().from(SystemMessageModel.class);
			// isUp fetches ids above messageId, otherwise ids below it; both are sorted descending
			// and capped at 10. With messageId 50 and isUp false, stored ids 40 to 49 come back as
			// 49 down to 40. With isUp true and rows 51 to 70, the result is 70 down to 61.
			if (isUp) {
				from.where("user_id = ? and message_id > ?", userId, messageId);
			} else {
				from.where("user_id = ? and message_id < ?", userId, messageId);
			}
			from.orderBy("message_id DESC");
			from.limit(10);
			list = from.execute();
		}
		return list;
	}

	/**
	 * 显示未读标记
	 * 
	 * @param userId
	 * @param tv_message_count
	 */
	public void showUnreadCount(String userId, TextView tv_message_count) {
		int count = 0;// 未登录时，未读数=0
		// Logged-out users see a count of zero, and no query runs.
		if (BaseApplication.i().isLogin()) {
			count = getUnreadMessageCount(userId);
		}
		CommonKit.showUnreadCount(tv_message_count, count);// 调用公用的未读数显示
	}

	/**
	 * 根据消息Id获取记录
	 * 
	 * @param messageId
	 *            消息Id
	 * @return
	 */
	public SystemMessageModel getByMessageId(Long messageId) {
		return new Select().from(SystemMessageModel.class).where("message_id = ?", messageId).executeSingle();
	}

	/**
	 * 根据消息Id获取个数
	 * 
	 * @param messageId
	 *            消息Id
	 * @return
	 */
	public int countByMessageId(Long messageId) {
		return new Select().from(SystemMessageModel.class).where("message_id = ?", messageId).count();
	}

	/**
	 * 根据用户Id，消息类型，问题Id获取消息记录
	 * 
	 * @param userId
	 * @param messageType
	 * @param questionId
	 * @return
	 */
	public SystemMessageModel get(String userId, String messageType, String questionId) {
		return new Select().from(SystemMessageModel.class)
				.where("user_id = ? and message_type = ? and question_id = ?", userId, messageType, questionId)
				.executeSingle();
	}

	/**
	 * 根据用户Id，消息类型，消息KEY删除消息
	 * 
	 * @param userId
	 * @param messageType
	 * @param messageKey
	 * @return 被删除消息的消息Id
	 */
	public Long deleteByMessageKey(String userId, String messageType, String messageKey) {
		Long messageId = null;
		// Only Id and message_id are selected, which is all the delete and the returned value
		// need.
		SystemMessageModel message = new Select("Id", "message_id").from(SystemMessageModel.class)
				.where("user_id = ? and message_type = ? and message_key = ?", userId, messageType, messageKey)
				.executeSingle();
		if (message != null) {
			message.delete();
			messageId = message.getMessageId();

		}
		// null means no message matched the key.
		return messageId;
	}

	/**
	 * 根据用户Id获取最大的消息Id
	 * 
	 * @param userId
	 * @return 最大消息Id
	 */
	public int getMaxMessageId(String userId) {
		// The raw SQL names the table system_message directly, so it must match the table that
		// SystemMessageModel maps to.
		return SQLiteUtils.intQuery("SELECT max(message_id) FROM system_message WHERE user_id = ?",
				new String[] { userId });
	}

	/**
	 * 保存消息 保存消息时根据不同的消息类型选择消息KEY，相同数据则更新<br>
	 * 
	 * @param userId
	 * @param systemMessage
	 *            消息
	 */
	public Long save(String userId, SystemMessageModel systemMessage) {
		SystemMessageModel oldMessage = null;
		// Types 23, 54 and 61 are merged: if the user already has a row of that type for the same
		// question, that row is updated in place instead of a second row being added.
		if ("23".equals(systemMessage.getMessageType())) {
			oldMessage = get(userId, "23", systemMessage.getQuestionId());
		} else if ("54".equals(systemMessage.getMessageType())) {
			oldMessage = get(userId, "54", systemMessage.getQuestionId());
		} else if ("61".equals(systemMessage.getMessageType())) {
			oldMessage = get(userId, "61", systemMessage.getQuestionId());

		} else if ("58".equals(systemMessage.getMessageType())) {
			// 删除相同消息KEY的类型38的消息
			String messageKey = makeMessageKey(systemMessage.getMessageBody());
			// oldMessage stays null here, so the type 58 message is still inserted as a new row
			// after the cleanup.
			deleteByMessageKey(userId, "38", messageKey);
		} else if ("46".equals(systemMessage.getMessageType())) {
			// Type 46 messages are not stored, and 0 is returned in place of a message id.
			return 0l;
		}
		Long messageId;
		if (oldMessage == null) {
			// Only new rows get their key and owner set here; a merged row keeps its stored key
			// and user.
			systemMessage.setMessageKey(makeMessageKey(systemMessage.getMessageBody()));
			systemMessage.setUserId(userId);
			messageId = i().insertOrUpdate(systemMessage);
		} else {
			// 如果消息已经存在，则更新表中的消息
			oldMessage.setMessageId(systemMessage.getMessageId());
			oldMessage.setMessageContent(systemMessage.getMessageContent());// 更新文本信息
			oldMessage.setMessageBody(systemMessage.getMessageBody());// 更新消息Body
			oldMessage.setReadStatus(systemMessage.getReadStatus());// 更新未读状态
			oldMessage.setReceiveTime(systemMessage.getReceiveTime());// 更新收到消息时间
			oldMessage.setQuestionId(systemMessage.getQuestionId());// 更新问题ID
			oldMessage.setDoctorId(systemMessage.getDoctorId());// 更新医生ID
			messageId = i().insertOrUpdate(oldMessage);
		}
		return messageId;
	}

	/**
	 * 生成消息KEY的工具方法
	 * 
	 * @param messageBody
	 * @return 消息KEY
	 */
	public String makeMessageKey(MessageBodyDto messageBody) {
		String messageKey = "";
		// The first non-empty value among the question id, treatment id and business key wins,
		// with a prefix that tells them apart. A question id "7" gives "qId7" even when a
		// treatment id is also set; when none is set the key is "".
		if (StringKit.isNotEmpty(messageBody.getQuestionId())) {
			messageKey = "qId" + messageBody.getQuestionId();
		} else if (StringKit.isNotEmpty(messageBody.getTreatmentId())) {
			messageKey = "tId" + messageBody.getTreatmentId();
		} else if (StringKit.isNotEmpty(messageBody.getBusinessKey())) {
			messageKey = "bnsKey" + messageBody.getBusinessKey();
		}
		return messageKey;
	}

	/**
	 * 根据转介ID生成消息KEY的工具方法
	 * 
	 * @param transferId
	 *            转介ID
	 * @return
	 */
	public String makeMessageKeyForTransferId(String transferId) {
		// Uses the same tId prefix as makeMessageKey, so a key built from a transfer id matches
		// one built from a body whose treatment id holds the same value.
		return "tId" + transferId;
	}

	/**
	 * 获取未读消息条数 <br>
	 * 
	 * @param userId
	 * @return 未读消息条数
	 */
	public int getUnreadMessageCount(String userId) {
		// A message counts as unread when its read_status is 0.
		return new Select().from(SystemMessageModel.class).where("user_id = ? and read_status = ?", userId, 0).count();
	}

	/**
	 * 更新已读状态
	 * 
	 * @param messageId
	 *            消息ID
	 * @param readStatus
	 *            已读状态
	 */
	public void updateReadStatus(Long messageId, int readStatus) {
		if (messageId != null) {
			// getById comes from the parent DAO; a null id or a missing row leaves everything
			// unchanged.
			SystemMessageModel systemMessage = getById(messageId);
			if (systemMessage != null) {
				systemMessage.setReadStatus(readStatus);
				insertOrUpdate(systemMessage);
			}
		}
	}

	/**
	 * 删除某用户的所有消息
	 * 
	 * @param userId
	 */
	public void deleteAll(String userId) {
		// Only this user's rows are removed.
		new Delete().from(getModelClass()).where("user_id = ?", userId).execute();
	}

}
