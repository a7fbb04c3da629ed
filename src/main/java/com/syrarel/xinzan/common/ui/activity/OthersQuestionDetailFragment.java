/*
 * Shows a read-only chat history for the question whose id arrives as "question_id", with a header
 * for the answering doctor. initListView fills the shared request DTO and builds one response
 * listener, then loads the first page. A pull-down sends the same DTO with the smallest chat id
 * seen so far, and the listener prepends each returned page. The same response also fills the
 * doctor header and binds its clicks. Between resume and pause, a proximity sensor listener
 * switches the audio mode between normal and in-call. Subclasses supply the list URL and the two
 * navigation targets.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.utils.SoundUtils;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.ImMessageDto;
import com.syrarel.xinzan.common.dto.requestdto.OtherChatRecListRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.OtherChatRecListResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.OtherChatRecListResponseDto.Chat;
import com.syrarel.xinzan.common.enums.ImContentType;
import com.syrarel.xinzan.common.enums.ImMessageType;
import com.syrarel.xinzan.common.enums.ImOperationType;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.view.ImMessageListListener;
import com.syrarel.xinzan.common.ui.view.ImMessageListView;

import java.util.ArrayList;
import java.util.List;

public abstract class OthersQuestionDetailFragment extends BaseSecondActivity implements SensorEventListener, ImMessageListListener {
	protected ImMessageListView mMessageListView;
	/**
	 * Paging cursor holding the chat id last passed to refreshCacheInfo; it is sent as the chat id
	 * on pull-down loads. It stays -1 until a page with chats arrives.
	 */
	protected Integer minRecordId = -1;
	private List<ImMessageDto> mMessageList = new ArrayList<ImMessageDto>();

	private String mQuestionId;
	private String mServiceItem;
	private AudioManager audioManager;
	private SensorManager sensorManager;
	private Sensor sensor;
	public static final String SENDER_FLG = "1";

	/**
	 * One DTO is reused for every request, so values set on it, such as the chat id, carry over
	 * into later calls.
	 */
	OtherChatRecListRequestDto mRequestDto = new OtherChatRecListRequestDto();

	BaseResponseListener mResponseListener;

	protected View rl_doctor_info_header;

	protected ImageView iv_doctor_image;
	protected TextView tv_doctor_name;
	protected TextView tv_department;
	protected TextView tv_hospital;
	protected TextView tv_job_title;

	protected View btn_ask_doctor;

	protected View v_question_ask;

	/**
	 * Largest send time seen across all loaded chats; it only grows.
	 */
	protected long maxSendTime = 0;

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);

		// 取得上一页中传递过来的参数
		ParameterDto parameterDto = (ParameterDto) getParameterDto();
		mQuestionId = (String) parameterDto.getExtra("question_id");

		this.audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		this.sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is fetched here, and registered and unregistered in doResumeEvent and
		// doPauseEvent.
		this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// 问答头部
		this.rl_doctor_info_header = findViewById(R.id.rl_doctor_info_header);
		this.rl_doctor_info_header.setVisibility(View.VISIBLE);
		this.iv_doctor_image = (ImageView) findViewById(R.id.iv_doctor_image);
		this.tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		this.tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		this.tv_department = (TextView) findViewById(R.id.tv_department);
		this.tv_job_title = (TextView) findViewById(R.id.tv_job_title);

		// 我要向当前医生提问
		this.btn_ask_doctor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoAskDoctor();
			}
		});

		initListView();
	}

	private void initListView() {
		mMessageListView = (ImMessageListView) findViewById(R.id.ls_message);
		mMessageListView.setMessageList(mMessageList);
		mMessageListView.setMessageListListener(this);
		// The list pulls only from its start, which suits loading older history at the top.
		CommonKit.setListViewForPullFromStart(getActivity(), mMessageListView);

		// Token and question id must be on the DTO, and the listener must exist, before the first
		// getChatList call sends it.
		mRequestDto.setToken(getToken());
		mRequestDto.setQuestionId(mQuestionId);

		initResponseListener();
		getChatList(1);
		// 注册下拉刷新监听
		mMessageListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getChatList(3);
			}

			// Pulling up does nothing; older history comes only from a pull-down.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		mMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void initResponseListener() {
		mResponseListener = new BaseResponseListener(this, OtherChatRecListResponseDto.getType()) {
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				// An empty or null chat list adds nothing to the list, but the header below is
				// still refreshed.
				OtherChatRecListResponseDto data = (OtherChatRecListResponseDto) responseDto.getData();
				List<Chat> chatList = data.getChatList();
				if (chatList == null || chatList.size() == 0) {
				} else {
					List<ImMessageDto> messageDtoList = new ArrayList<ImMessageDto>();
					for (Chat chat : chatList) {
						// Inserting at index 0 reverses the page, e.g. server order [c5, c4, c3]
						// becomes [c3, c4, c5] before it goes on top of the list. minRecordId ends
						// as the id of the last chat in server order, c3 here.
						messageDtoList.add(0, convertRecordToMessageDto(data, chat));
						refreshCacheInfo(chat.getChatId(), chat.getSendDt());
					}
					mMessageListView.addMessageToTop(messageDtoList);
				}

				// The header is rewritten on every successful response, including pull-down pages.
				CommonKit.showAvatar(iv_doctor_image, data.getHeadPic());
				tv_doctor_name.setText(data.getName());
				tv_hospital.setText(data.getHospitalName());
				tv_department.setText(data.getDepartmentName());
				tv_job_title.setText(data.getDoctorTitle());

				// 绑定事件
				final String doctorId = data.getDoctorId();
				// The doctor id is captured per response, so each click opens the doctor from the
				// latest response.
				rl_doctor_info_header.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoDoctorDetail(doctorId);
					}
				});
				iv_doctor_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoDoctorDetail(doctorId);
					}
				});

			}

			@Override
			protected void onAfterResponse() {
				super.onAfterResponse();
				// Ends the pull-to-refresh animation after the listener handles a response.
				mMessageListView.onRefreshComplete();
			}
		};
	}

	/**
	 * A searchType of 1 is the first load and sends no cursor of its own; 3 loads older chats
	 * before minRecordId; any other value sends nothing.
	 */
	protected void getChatList(int searchType) {
		mRequestDto.setPullRefresh("2");
		if (searchType == 1) {
			sendRequest(getListUrl(), mRequestDto, mResponseListener);
		}
		if (searchType == 3) {
			// On the first pull-down after an empty load, this sends "-1".
			mRequestDto.setChatId(String.valueOf(minRecordId));
			RequestKit.sendRequest(getListUrl(), mRequestDto, mResponseListener);
		}
	}

	protected abstract String getListUrl();

	protected abstract void gotoDoctorDetail(String doctorId);

	protected abstract void gotoAskDoctor();

	@Override
	public void onEmptyTouch() {
	}

	@Override
	public void onSendAgain(ImMessageDto messageDto) {
	}

	@Override
	public void onOtherAvatarClick(String targetUsername) {
	}

	@Override
	public void onMyAvatarClick(String targetUsername) {
	}

	@Override
	protected void doPauseEvent() {
		super.doPauseEvent();
		// 注销听筒切换监听器
		this.sensorManager.unregisterListener(this);
		SoundUtils.stop();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the proximity reading. Only a reading equal to the sensor's maximum range
		// counts as nothing near, which keeps normal mode.
		float distance = event.values[0];
		// 最大范围
		if (distance == sensor.getMaximumRange()) {
			this.audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			// Any closer reading switches to in-call mode, which routes playback to the earpiece.
			this.audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	protected ImMessageDto convertRecordToMessageDto(OtherChatRecListResponseDto data, Chat chat) {
		ImMessageDto imMessageDto = new ImMessageDto();
		imMessageDto.setMessageId(chat.getChatId().intValue());
		imMessageDto.setSendTime(chat.getSendDt());
		// Only "1" marks the viewer's own message, which gets no user id or avatar. Any other
		// value, null included, is shown as the doctor's message with the doctor's id and picture.
		if (SENDER_FLG.equals(chat.getIsSender())) {
			imMessageDto.setOperationType(ImOperationType.SEND);
		} else {
			imMessageDto.setOperationType(ImOperationType.RECEIVE);
			imMessageDto.setUserId(data.getDoctorId());
			imMessageDto.setAvatar(data.getHeadPic());
		}

		// A type of "3" is audio and "2" is an image; anything else, null included, falls back to
		// text.
		if ("3".equals(chat.getMessageType())) {
			imMessageDto.setMessageType(ImMessageType.CHAT_AUDIO);
			imMessageDto.setContent(chat.getMsgcontent());
			imMessageDto.setContentType(ImContentType.AUDIO);
			if (StringKit.isNotEmpty(chat.getVoiceDuration())) {
				// The duration string must parse as an integer, and an empty one leaves the
				// duration unset.
				imMessageDto.setAudioDuration(Integer.valueOf(chat.getVoiceDuration()));
			}
		} else if ("2".equals(chat.getMessageType())) {
			imMessageDto.setMessageType(ImMessageType.CHAT_IMAGE);
			imMessageDto.setContent(chat.getMsgcontent());
			imMessageDto.setContentType(ImContentType.IMAGE);
		} else {
			imMessageDto.setMessageType(ImMessageType.CHAT_TEXT);
			imMessageDto.setContent(chat.getMsgcontent());
			imMessageDto.setContentType(ImContentType.TEXT);
		}
		return imMessageDto;
	}

	protected void refreshCacheInfo(Integer chatId, Long sendDt) {
		// Overwritten on every call, so the cursor follows call order rather than the smallest id.
		minRecordId = chatId;
		if (maxSendTime < sendDt) {
			maxSendTime = sendDt;
		}
	}

	@Override
	protected void doResumeEvent() {
		super.doResumeEvent();
		// 注册听筒切换监听器
		this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		BaseApplication.i().removeRuntimeConfig("upload_image_list");
		BaseApplication.i().removeRuntimeConfig("upload_image_list_del");
	}

}
