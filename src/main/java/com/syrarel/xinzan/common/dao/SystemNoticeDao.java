package com.syrarel.xinzan.common.dao;

import android.view.View;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.model.SystemMessageModel;
import com.syrarel.xinzan.common.model.SystemNoticeModel;

public class SystemNoticeDao extends ActiveAndroidDao<SystemNoticeModel> {

	/**
	 * 单例模式
	 */
	private static SystemNoticeDao instance = null;

	public static SystemNoticeDao i() {
		if (instance == null) {
			instance = new SystemNoticeDao();
		}
		return instance;
	}

	/**
	 * 保存推送进来的消息，更新或新增系统消息提醒表相关数据 <br>
	 * 
	 * @param loginUserId
	 *            登录用户ID
	 * @param systemMessage
	 *            推送进来的消息实体
	 */
	public void saveSystemMessage(String loginUserId, SystemMessageModel systemMessage) {
		synchronized (this) {

			String redPointType = systemMessage.getMessageBody().getRedPointType();
			if (!StringKit.isEmpty(redPointType)) {
				// 根据不同的消息类型，生成消息KEY并获取本地红点数据
				SystemNoticeModel oldMessage = null;
				String messageKey = "";
				if ("13".equals(redPointType) || "18".equals(redPointType)) {

					// 以问题ID作为消息KEY
					messageKey = systemMessage.getMessageBody().getQuestionId();
					oldMessage = getByMessageKey(loginUserId, redPointType, messageKey);

				} else if ("17".equals(redPointType) || "9".equals(redPointType)) {

					String doctorId = systemMessage.getMessageBody().getDoctorId();
					// 类型17时使用对方医生ID
					if ("17".equals(redPointType)) {
						doctorId = systemMessage.getMessageBody().getOtherDoctorId();
					}

					String treatmentId = systemMessage.getMessageBody().getTreatmentId();
					messageKey = makeMessageKey(treatmentId, doctorId);
					oldMessage = getByMessageKey(loginUserId, redPointType, messageKey);

				} else if ("10".equals(redPointType)) {

					String treatmentId = systemMessage.getMessageBody().getTreatmentId();
					messageKey = makeMessageKey(treatmentId);
					oldMessage = getByMessageKey(loginUserId, redPointType, messageKey);

				} else if ("50".equals(systemMessage.getMessageType())) {

					// 每一条推送进来的消息都新增一条数据，不累加已有数据的未读数
					String businessKey = systemMessage.getMessageBody().getBusinessKey();
					messageKey = makeMessageKey(businessKey);
					oldMessage = new SystemNoticeModel();
					oldMessage.setMessageKey(messageKey);

					// 红点类型4、3分别按16、15存储
					if ("4".equals(redPointType)) {
						redPointType = "16";
					} else if ("3".equals(redPointType)) {
						redPointType = "15";
					}
				} else if ("61".equals(systemMessage.getMessageType())) {
					// 以律师ID作为消息KEY
					messageKey = systemMessage.getMessageBody().getLawyerId();

				}

				// 判断是否已经存在这条记录
				if (oldMessage == null) {
					oldMessage = new SystemNoticeModel();
					oldMessage.setMessageKey(messageKey);
					oldMessage.setUnreadCount(1);
				} else {
					// 每来一个消息，就累加1
					int unreadCount = oldMessage.getUnreadCount() + 1;
					oldMessage.setUnreadCount(unreadCount);
				}
				oldMessage.setLoginUserId(loginUserId);
				oldMessage.setMessageType(systemMessage.getMessageType());
				oldMessage.setReadStatus(0);
				oldMessage.setRedPointType(redPointType);
				insertOrUpdate(oldMessage);
			}
		}
	}

	/**
	 * 根据登录用户ID、消息KEY和红点类型获取相关数据 <br>
	 * 
	 * @param loginUserId
	 *            登录用户ID
	 * @param redPointType
	 *            红点类型
	 * @param messageKey
	 *            消息KEY
	 * @return
	 */
	public SystemNoticeModel getByMessageKey(String loginUserId, String redPointType, String messageKey) {
		SystemNoticeModel messageObj = null;
		if (loginUserId != null && redPointType != null && messageKey != null) {
			messageObj = new Select().from(getModelClass())
					.where("login_user_id = ? and message_key = ? and red_point_type = ?", loginUserId, messageKey,
							redPointType)
					.executeSingle();
		}
		return messageObj;
	}

	/**
	 * 通过登录用户ID、消息KEY和红点类型获取某个模块的未读数 <br>
	 * 
	 * @param loginUserId
	 *            登录用户ID
	 * @param redPointType
	 *            红点类型
	 * @param messageKey
	 *            消息KEY
	 * @return
	 */
	public int getUnreadCount(String loginUserId, String redPointType, String messageKey) {
		SystemNoticeModel messageObj = getByMessageKey(loginUserId, redPointType, messageKey);
		return messageObj == null ? 0 : messageObj.getUnreadCount();
	}

	/**
	 * 设置红点的显示与隐藏：传入一个View和不定个数的红点类型来进行判断<br>
	 * 
	 * @param v
	 *            view，一般是一个红点ImageView。
	 * @param redPointTypes
	 *            红点类型的不定个数参数
	 */
	public void setRedPointVisible(String loginUserId, View v, String... redPointTypes) {
		synchronized (this) {
			int count = getRedPointCount(loginUserId, redPointTypes);
			if (count > 0) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置红点的显示与隐藏：传入一个View和未读数来进行判断<br>
	 * 
	 * @param imageView
	 *            红点ImageView
	 * @param count
	 *            未读数
	 */
	public void setRedPointVisible(View imageView, int count) {
		synchronized (this) {
			if (count > 0) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 删除某个模块的红点类型，清空相应模块的计数<br>
	 * 
	 * @param loginUserId
	 *            登录用户ID
	 * @param redPointType
	 *            红点类型
	 */
	public void deleteRedPointType(String loginUserId, String redPointType) {
		synchronized (this) {
			new Delete().from(getModelClass())
					.where("login_user_id =? and red_point_type = ?", loginUserId, redPointType).execute();
		}

	}

	/**
	 * 删除某个模块的某个类型的会诊卡，对应的红点提示清空操作 <br>
	 *
	 * @param loginUserId    登录用户ID
	 * @param redPointType    红点类型
	 * @param messageKey    消息KEY
	 */
	public void deleteRedPointType(String loginUserId, String redPointType, String messageKey) {
		synchronized (this) {
			new Delete().from(getModelClass())
					.where("login_user_id =? and message_key = ? and red_point_type = ?", loginUserId, messageKey,
							redPointType)
					.execute();
		}
	}

	/**
	 * 按消息KEY模糊匹配删除红点数据<br>
	 * 
	 * @param loginUserId
	 *            登录用户ID
	 * @param redPointType
	 *            红点类型
	 * @param messageKey
	 *            消息KEY
	 */
	public void deleteRedPointTypeUsingLike(String loginUserId, String redPointType, String messageKey) {
		synchronized (this) {
			new Delete().from(getModelClass())
					.where("login_user_id =? and message_key like ? and red_point_type = ?", loginUserId, messageKey,
							redPointType)
					.execute();
		}
	}

	/**
	 * 根据一个不定数的Id值来生成一个messageKey
	 * 
	 * @param keyIds
	 *            key值
	 * @return messageKey
	 */
	public String makeMessageKey(String... keyIds) {
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append("key");
		for (String keyId : keyIds) {
			keyBuilder.append("-").append(keyId);
		}
		return keyBuilder.toString();
	}

	/**
	 * 获取多个模块的红点数据条数之和
	 * 
	 * @param redPointTypes
	 *            红点类型的不定个数参数
	 * @return 多个模块的红点数据条数之和
	 */
	public int getRedPointCount(String loginUserId, String... redPointTypes) {
		int result = 0;
		if (redPointTypes.length > 0) {
			StringBuilder redPointTypesBuilder = new StringBuilder();
			redPointTypesBuilder.append(" red_point_type in (");
			Object[] args = new Object[redPointTypes.length + 1];
			String redPointType;
			for (int i = 0; i < redPointTypes.length; i++) {
				redPointType = redPointTypes[i];
				if (i > 0) {
					redPointTypesBuilder.append(",");
				}
				redPointTypesBuilder.append("?");
				args[i] = String.valueOf(redPointType);
			}
			redPointTypesBuilder.append(")");
			redPointTypesBuilder.append(" and login_user_id = ?");
			args[redPointTypes.length] = String.valueOf(loginUserId);

			result = new Select().from(getModelClass()).where(redPointTypesBuilder.toString(), args).count();

		}
		return result;
	}

	/**
	 * 我的诊所相关红点类型的数据条数之和
	 * 
	 * @return
	 */
	public int getRedPointCountOfMyClinic(String loginUserId) {
		return getRedPointCount(loginUserId, "1", "5", "7", "11", "13", "18", "3", "15", "14");

	}

	/**
	 * 医生服务相关红点类型的数据条数之和
	 * 
	 * @return
	 */
	public int getRedPointCountOfDoctorService(String loginUserId) {

		return getRedPointCount(loginUserId, "2", "6", "8", "9", "10", "17", "4", "16", "12");

	}

	@Override
	public Class<SystemNoticeModel> getModelClass() {
		return SystemNoticeModel.class;
	}
}
