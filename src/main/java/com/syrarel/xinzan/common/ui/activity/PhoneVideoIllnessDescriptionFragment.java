/*
 * An abstract chat-style screen for one order's illness descriptions. It loads the history from a
 * URL the subclass supplies and lets the user page back to older records with a pull-down. It
 * sends text, audio and image entries to a second subclass URL. Each new entry is shown at once as
 * sending, and its row is updated in place when the response arrives. Two cached values, the
 * smallest record id and the largest send time, are kept by refreshCacheInfo and newSendTime. A
 * proximity sensor switches the audio mode while the screen is resumed.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.acommon.kits.PathKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.utils.MessageUtils;
import com.syrarel.acommon.utils.SoundUtils;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.ImMessageDto;
import com.syrarel.xinzan.common.dto.ImMessageInputToolDto;
import com.syrarel.xinzan.common.dto.requestdto.GetIllnessDescribeRequestDto;
import com.syrarel.xinzan.common.dto.requestdto.IllnessDescribeRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.GetIllnessDescribeResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.IllnessDescribeResponseDto;
import com.syrarel.xinzan.common.enums.ImBusinessType;
import com.syrarel.xinzan.common.enums.ImContentType;
import com.syrarel.xinzan.common.enums.ImMessageType;
import com.syrarel.xinzan.common.enums.ImOperationType;
import com.syrarel.xinzan.common.enums.ImSendStatus;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.view.ImMessageInputBox;
import com.syrarel.xinzan.common.ui.view.ImMessageInputBoxListener;
import com.syrarel.xinzan.common.ui.view.ImMessageListListener;
import com.syrarel.xinzan.common.ui.view.ImMessageListView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses provide the two URLs and the empty-history hint. The class registers itself as the
 * sensor, input box and message list listener.
 */
public abstract class PhoneVideoIllnessDescriptionFragment extends BaseSecondActivity implements SensorEventListener,ImMessageInputBoxListener, ImMessageListListener{

	private AudioManager audioManager;							//铃声管理器
	private SensorManager sensorManager;						//传感器管理器
	/**
	 * Read in onSensorChanged, which compares each reading with this sensor's maximum range.
	 */
	private Sensor sensor;										//距离传感器
	protected ImMessageListView mMessageListView;				//ListView
	protected ImMessageInputBox mMessageInputBox;				//发送消息输入框
	private String mOrderId;									//订单ID
	/**
	 * Read from the "type" extra. A value of 1 shows the prompt bar and the input box on create. A
	 * value of 0 lets an empty first load show noRecordHint.
	 */
	private int mUseType;										//使用类型：1预约；0视频/对话	
	private TextView mHintBarTV;								//提示条
	private int noRecordHint;									//没有记录时的提示
	/**
	 * Empty until the first record arrives. It is sent as the illdesc id for pull-down paging and
	 * parsed as a long in refreshCacheInfo, so it must hold digits once it is set.
	 */
	protected String minRecordId = "";							//缓存对话ID
	/**
	 * Handed to the list view only once, in initListView. After that this class changes the list
	 * only through the view's add methods.
	 */
	private List<ImMessageDto> mMessageList = new ArrayList<ImMessageDto>();
	/**
	 * Milliseconds. Raised by refreshCacheInfo from server times and moved forward by newSendTime.
	 */
	protected long maxSendTime = 0;								//缓存的最大发送时间
	/**
	 * Set by onPullDownToRefreshMessages before each query. The shared response listener reads it
	 * when the answer arrives to choose bottom or top insertion.
	 */
	private int mSearchType;									//查询类型：1首次查询；3下拉刷新
	/**
	 * Built once in initListView with the token and order id, and reused by every history query.
	 * Only pull-down queries set its illdesc id.
	 */
	private GetIllnessDescribeRequestDto mRequestDto;			//查询历史描述的请求参数
	protected abstract String getSearchDataUrl();				//查询历史记录已经描述url
	protected abstract String getSendMessageUrl();
	/**
	 * Seconds as a string, written by each new send. onSendAgain sends this same value, which is
	 * the time of the most recent new send.
	 */
	private String mSendTime;									//本次发送时间，设备生成
	/**
	 * Saved and restored through the instance state, so the camera result can still find the file
	 * if the activity is recreated while the camera runs.
	 */
	private String takePhotoName = "";							//拍照时缓存拍照照片的路径与名称
	/**
	 * One listener shared by all history queries, created in initResponseListener.
	 */
	BaseResponseListener mResponseListener;	
	protected Long lastId = null;
	
	@Override
	public int getLayoutId() {
		return  R.layout.fragment_phone_video_illness_description;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("takePhotoName", takePhotoName);
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) 
	{
		// takePhotoName is restored before anything else. The order id and noRecordHint are set
		// before initListView, because initListView builds the query from them and starts the
		// first load.
		super.doCreateEvent(savedInstanceState);
		if (savedInstanceState != null)
		{
			takePhotoName = savedInstanceState.getString("takePhotoName", "");
		}
		
		ParameterDto param = (ParameterDto)getParameterDto();
		mOrderId = (String)param.getExtra("order_id");
		// The "type" extra must be present as an Integer, because unboxing a missing value throws
		// a NullPointerException.
		mUseType = (Integer)param.getExtra("type");
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		mHintBarTV = (TextView) findViewById(R.id.hint_bar);
		noRecordHint = getNoRecordHint();
		initMessageInputToolBox();
		initListView();
		//如果是预约，显示整体布局，并设置预约提示
		if(mUseType == 1){
			// For appointments, the prompt text goes into the hint bar, and the input box is made
			// visible. It has the same view id as mMessageInputBox.
			mHintBarTV.setText(R.string.btn_phone_video_appointment_prompt);
			mHintBarTV.setVisibility(View.VISIBLE);
			final ImMessageInputBox inputBox = (ImMessageInputBox)findViewById(R.id.messageInputToolBox);
			inputBox.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * String resource shown in the hint bar when the first load in video or chat mode returns no
	 * records.
	 */
	protected abstract int getNoRecordHint();
	
	/**
	 * Registers this activity for input events and installs the tool buttons. Subclasses can
	 * change the buttons by overriding getMessageInputToolButtons.
	 */
	@SuppressLint("howToast")
	protected void initMessageInputToolBox(){

		//IM发送消息的输入框
		mMessageInputBox = (ImMessageInputBox) this.findViewById(R.id.messageInputToolBox);
		//绑定输入事件处理
		mMessageInputBox.setMessageInputBoxListener(this);
		//设置工具栏按钮
		mMessageInputBox.setToolButtons(getMessageInputToolButtons());
	
	}
	//图片与拍照
	protected List<ImMessageInputToolDto> getMessageInputToolButtons(){
		
		// The button ids also serve as request codes in onToolItemClick and doActivityResultEvent.
		List<ImMessageInputToolDto> inputToolButtons = new ArrayList<ImMessageInputToolDto>();
		inputToolButtons.add(new ImMessageInputToolDto(R.id.btn_pick_image, R.drawable.btn_chat_select_image, "图片"));
		inputToolButtons.add(new ImMessageInputToolDto(R.id.btn_capture_photo, R.drawable.btn_chat_camera, "拍照"));
	
		return inputToolButtons;
	}
	//初始化ListView，并注册下拉刷新事件
	private void initListView(){
		//IM显示消息的列表
		mMessageListView = (ImMessageListView) findViewById(R.id.ls_message);
		// The list is attached before the first query, so the rows from the first response have a
		// list to go into.
		mMessageListView.setMessageList(mMessageList);
		//绑定列表事件处理
		mMessageListView.setMessageListListener(this);
		//将下拉刷新设置为从头部拉
		CommonKit.setListViewForPullFromStart(getActivity(), mMessageListView);
		mRequestDto = new GetIllnessDescribeRequestDto();
		mRequestDto.setToken(getToken());
		mRequestDto.setBuyDetailId(mOrderId);
		// This must run before onPullDownToRefreshMessages(1), which passes mResponseListener with
		// the first request.
		initResponseListener();
		//第一次进入时查询消息记录
		onPullDownToRefreshMessages(1);
		//注册下拉刷新事件
		mMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉刷新不做任何处理
			}
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉刷新时查询比本地较早的消息列表
				onPullDownToRefreshMessages(3);
			}
		});
	}
	
	private void initResponseListener(){
		mResponseListener = new BaseResponseListener(this, GetIllnessDescribeResponseDto.getType()) {
			
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				
				GetIllnessDescribeResponseDto describeRecordListResponseDto = (GetIllnessDescribeResponseDto) responseDto.getData();
				List<GetIllnessDescribeResponseDto.Illdesc> recordList = describeRecordListResponseDto.getIlldescList();
				// 判断是否有更多内容
				if(recordList == null || recordList.size() < CommonKit.getListLoadNum()){
					mMessageListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// An empty reply shows the hint only for the first load in video or chat mode. An
				// empty pull-down reply just returns.
				if( recordList == null || recordList.size() == 0){
					if(mUseType == 0 && mSearchType == 1)
						{
							mHintBarTV.setVisibility(View.VISIBLE);
							mHintBarTV.setText(noRecordHint);
						}
				return;
				}
				// Each record is inserted at index 0, which reverses the reply's order. Rows that
				// arrive as ids 9, 8, 7 are shown as 7, 8, 9.
				List<ImMessageDto> messageDtoList = new ArrayList<ImMessageDto>();
				for(GetIllnessDescribeResponseDto.Illdesc desc : recordList){
					messageDtoList.add(0, convertRecordToMessageDto(describeRecordListResponseDto, desc));
					// 刷新缓存数据
					refreshCacheInfo(desc.getIlldescId(), desc.getSendDt());
				}
				
				// 如果是首次查询
				if (mSearchType == 1) {
					// The first load appends the rows at the bottom. A pull-down puts the older
					// rows above those already shown.
					mMessageListView.addMessageToBottom(messageDtoList);
					}
					// 如果查询类型为下拉类型
				else{
					mMessageListView.addMessageToTop(messageDtoList);
				}
			}
			
			@Override
			protected void onAfterResponse() {
				super.onAfterResponse();
				// Ends the pull-down refresh state of the list after the response.
				mMessageListView.onRefreshComplete();
			}
			
		};
		
	}
	
	
	/**
	 * 查询消息记录
	 * @param searchType
	 */
	protected void onPullDownToRefreshMessages(int searchType){
		// Stored before sending, because the shared listener reads it when the reply arrives.
		mSearchType = searchType;
		if (searchType == 1) {
		 // The first query leaves the illdesc id unset.
		 sendRequest( getSearchDataUrl(), mRequestDto,mResponseListener);
		}else{
		// 以缓存的最小描述ID查询更早的记录
		mRequestDto.setIlldescId(minRecordId);
		// Asks for records older than the smallest id cached so far.
		RequestKit.sendRequest(getSearchDataUrl(), mRequestDto,mResponseListener);
		}	
	}
	
	
	@Override
	public void onSendText(String messageContent) {
		// 封装要发送的数据
		IllnessDescribeRequestDto requestDto = new IllnessDescribeRequestDto();
		requestDto.setToken(getToken());
		requestDto.setBuyDetailId(mOrderId);
		requestDto.setMsgcontent(messageContent);
		// 设置消息类型
		requestDto.setMessageType(ImMessageType.CHAT_TEXT.getValue());
		// The request carries the time in seconds, while the list entry keeps milliseconds. For
		// example, 5,000,123 ms is sent as "5000".
		Long sendTime = newSendTime();
		mSendTime = String.valueOf( (sendTime / 1000));
		requestDto.setSendTm(mSendTime);
		// 设置响应展示数据
		ImMessageDto messageDto = new ImMessageDto();
		messageDto.setAvatar(getUserAvatar());
		messageDto.setContent(messageContent);
		messageDto.setOperationType(ImOperationType.SEND);
		messageDto.setMessageType(ImMessageType.CHAT_TEXT);
		messageDto.setContentType(ImContentType.TEXT);
		messageDto.setBusinessType(ImBusinessType.NORMAL);
		messageDto.setSendTime(sendTime);
		messageDto.setSendStatus(ImSendStatus.SENDING_MESSAGE);
		// 添加到列表控件最下面
		mMessageListView.addMessageToBottom(messageDto);
		// 发送请求数据
		sendMessage(requestDto, messageDto);
	}
	
	/**
	 * 发送语音文件
	 */
	@Override
	public void onSendAudio(String filePath, int timeLen) {
		// 封装要发送的数据
		IllnessDescribeRequestDto requestDto = new IllnessDescribeRequestDto();
		// Audio is uploaded under the part name "file_audio", and timeLen goes into the request as
		// a string. onSendAgain uses the same part name.
		requestDto.setBuyDetailId(mOrderId);
		requestDto.setToken(getToken());
		requestDto.setMessageType(ImMessageType.CHAT_AUDIO.getValue());
		requestDto.setVoiceDuration(String.valueOf(timeLen));
		Long sendTime = newSendTime();
		mSendTime = String.valueOf( (sendTime / 1000));
		requestDto.setSendTm(mSendTime);
		// 设置上传文件对象
		UploadFileRequestDto uploadFileRequestDto = new UploadFileRequestDto();
		uploadFileRequestDto.addFile("file_audio", new File(filePath));
		
		// 设置响应展示数据
		ImMessageDto messageDto = new ImMessageDto();
		messageDto.setOperationType(ImOperationType.SEND);
		messageDto.setMessageType(ImMessageType.CHAT_AUDIO);
		messageDto.setContentType(ImContentType.AUDIO);
		messageDto.setBusinessType(ImBusinessType.NORMAL);
		// The displayed time here comes straight from the clock. Only the request time goes
		// through newSendTime.
		messageDto.setSendTime(System.currentTimeMillis());
		messageDto.setSendStatus(ImSendStatus.SENDING_MESSAGE);
		messageDto.setAudioDuration(timeLen);
		messageDto.setLocalFilePath(filePath);
		// The entry is added before sendFile, so the response handlers update a row that is
		// already on screen.
		mMessageListView.addMessageToBottom(messageDto);
		// 发送请求数据
		sendFile(requestDto, uploadFileRequestDto, messageDto);
	}
	
	/**
	 * onActivityResult发送文件
	 */
	@Override
	public void doActivityResultEvent(int requestCode, int resultCode, final Intent data) 
	{
		// Only RESULT_OK is handled, so a cancelled picker or camera does nothing. The request
		// code is the id of the tool button that started it.
		if(resultCode == Activity.RESULT_OK){
			
			String filePath = null;
			// 系统相册
			if(requestCode == R.id.btn_pick_image){
				// The picker returns a content Uri in data. ImageKit turns it into a file path for
				// the upload.
				Uri photoUri = data.getData();
				filePath = ImageKit.getImageAbsolutePath(getActivity(),photoUri);
				//拍照的缓存文件
			}else if (requestCode == R.id.btn_capture_photo) {
				// The camera writes to the path passed as EXTRA_OUTPUT, so the cached name is used
				// instead of data.
				filePath = takePhotoName;
			}
			// Nothing is sent when no path was found, for example when the request code matches
			// neither button.
			if (filePath != null) {
				IllnessDescribeRequestDto requestDto = new IllnessDescribeRequestDto();
				requestDto.setBuyDetailId(mOrderId);
				requestDto.setToken(getToken());
				requestDto.setMessageType(ImMessageType.CHAT_IMAGE.getValue());
				Long sendTime = newSendTime();
				mSendTime = String.valueOf( (sendTime / 1000));
				requestDto.setSendTm(mSendTime);
				// 设置上传文件对象
				UploadFileRequestDto fileRequestDto = new UploadFileRequestDto();
				fileRequestDto.addFile("describe_image", new File(filePath));
				// 设置响应展示数据
				ImMessageDto messageDto = initSendMessageDto(ImMessageType.CHAT_IMAGE, filePath, 0);
				mMessageListView.addMessageToBottom(messageDto);
				sendFile(requestDto, fileRequestDto, messageDto);
			}
		}
	}
	
	/**
	 * Builds a local entry in the sending state. Audio and image entries keep the local file path.
	 * Any other type gets only the content, and its message and content types are not set here.
	 */
	protected ImMessageDto initSendMessageDto(ImMessageType messageType, String contentOrPath, int audioDuration) {
		
		ImMessageDto messageDto = new ImMessageDto();
		messageDto.setOperationType(ImOperationType.SEND);
		if(messageType == ImMessageType.CHAT_AUDIO){
			messageDto.setMessageType(ImMessageType.CHAT_AUDIO);
			messageDto.setContentType(ImContentType.AUDIO);
			messageDto.setAudioDuration(audioDuration);
			messageDto.setLocalFilePath(contentOrPath);
		}else if(messageType == ImMessageType.CHAT_IMAGE){
			messageDto.setMessageType(ImMessageType.CHAT_IMAGE);
			messageDto.setContentType(ImContentType.IMAGE);
			messageDto.setLocalFilePath(contentOrPath);
		}else{
			messageDto.setContent(contentOrPath);
		}
		messageDto.setBusinessType(ImBusinessType.NORMAL);
		messageDto.setSendTime(newSendTime());
		messageDto.setSendStatus(ImSendStatus.SENDING_MESSAGE);
		return messageDto;
	}
	
	/**
	 * The same entry object is resent, so the status changes show on its existing row. The request
	 * time is mSendTime, the time of the latest new send.
	 */
	@Override
	public void onSendAgain(ImMessageDto messageDto) {

		// 封装要发送的数据
		IllnessDescribeRequestDto requestDto = new IllnessDescribeRequestDto();
		requestDto.setBuyDetailId(mOrderId);
		requestDto.setToken(getToken());
		requestDto.setMsgcontent(messageDto.getContent());
		requestDto.setMessageType(messageDto.getMessageType().getValue());
		requestDto.setSendTm(mSendTime);
		// The entry is marked as sending and the list is redrawn before the request goes out.
		messageDto.setSendStatus(ImSendStatus.SENDING_MESSAGE);
		mMessageListView.notifyDataSetChanged();
		// Voice and image send their file again, under the names of the first send.
		if (messageDto.getMessageType() != ImMessageType.CHAT_AUDIO && messageDto.getMessageType() != ImMessageType.CHAT_IMAGE) {
			sendMessage(requestDto, messageDto);
		} else {
			UploadFileRequestDto fileRequestDto = new UploadFileRequestDto();
			if (messageDto.getMessageType() == ImMessageType.CHAT_AUDIO) {
				requestDto.setVoiceDuration(String.valueOf(messageDto.getAudioDuration()));
			}
			// Re-uploads the file from the local path stored on the entry.
			fileRequestDto.addFile(messageDto.getMessageType() == ImMessageType.CHAT_AUDIO ? "file_audio" : "describe_image", new File(messageDto.getLocalFilePath()));
			sendFile(requestDto, fileRequestDto, messageDto);
		}
	}

    /**
     * The recording callbacks are left empty. Audio is sent only through onSendAudio.
     */
    @Override
    public void onRecordStart() {

    }
    @Override
    public void onRecordSuccess(String filePath, int timeLen) 
    {
    
    }
    @Override
    public void onRecordCancel()
    {
    	
    }
	@Override
	public void onOtherAvatarClick(String senderId) {
	}

	@Override
	public void onMyAvatarClick(String userId) {
	}
	
	/**
	 * Sends a request without a file. The entry passed in is changed in place. On success, it
	 * takes the server's send time, and audio or image entries also take the server's msgcontent.
	 * refreshCacheInfo then keeps the cached id and time in step. A failure or an error marks the
	 * entry as failed.
	 */
	protected void sendMessage(RequestDto requestDto, final ImMessageDto messageDto){
		RequestKit.sendRequest(getSendMessageUrl(), requestDto, new BaseResponseListener(this, getTypeOfResponseDto()) {

			@Override
			protected void processSuccess(ResponseDto responseDto) {
				
				IllnessDescribeResponseDto describeResponseDto = (IllnessDescribeResponseDto)responseDto.getData();
				messageDto.setSendStatus(ImSendStatus.SENDED_SUCCESS);
				messageDto.setSendTime(describeResponseDto.getSendDt());
				if(messageDto.getMessageType() == ImMessageType.CHAT_AUDIO || messageDto.getMessageType() == ImMessageType.CHAT_IMAGE){
					messageDto.setContent(describeResponseDto.getMsgcontent());
				}
				// 刷新缓存数据
				refreshCacheInfo(describeResponseDto.getIlldescId(), describeResponseDto.getSendDt());
			}
			
			@Override
			protected void processFailure(ResponseDto responseDto) {
				// 处理成消息发送失败
				messageDto.setSendStatus(ImSendStatus.SENDED_FAILURE);
			}
			
			@Override
			protected void processError(Exception error) {
				// 处理成消息发送失败
				messageDto.setSendStatus(ImSendStatus.SENDED_FAILURE);
			}

            @Override
            protected void onAfterResponse() {
                // The list is redrawn after each response, so the status change on the entry
                // appears.
                mMessageListView.notifyDataSetChanged();
            }
        });
	}
	
	/**
	 * Handles responses the same way as sendMessage, but also uploads fileRequestDto.
	 */
	protected void sendFile(RequestDto requestDto, UploadFileRequestDto fileRequestDto, final ImMessageDto messageDto){
		BaseResponseListener responseListener = new BaseResponseListener(this, getTypeOfResponseDto()) {
			
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				
				IllnessDescribeResponseDto describeResponseDto = (IllnessDescribeResponseDto)responseDto.getData();
				messageDto.setSendStatus(ImSendStatus.SENDED_SUCCESS);
				messageDto.setSendTime(describeResponseDto.getSendDt());
				if(messageDto.getMessageType() == ImMessageType.CHAT_AUDIO || messageDto.getMessageType() == ImMessageType.CHAT_IMAGE){
					messageDto.setContent(describeResponseDto.getMsgcontent());
				}
				// 刷新缓存数据
				refreshCacheInfo(describeResponseDto.getIlldescId(), describeResponseDto.getSendDt());
			}
			
			@Override
			protected void processFailure(ResponseDto responseDto) {
				// 处理成消息发送失败
				messageDto.setSendStatus(ImSendStatus.SENDED_FAILURE);
			}
			
			@Override
			protected void processError(Exception error) {
				// 处理成消息发送失败
				messageDto.setSendStatus(ImSendStatus.SENDED_FAILURE);
			}

            @Override
            protected void onAfterResponse() {
                mMessageListView.notifyDataSetChanged();
            }
        };
        
		// Images go through sendImageRequest. Every other file type, such as audio, goes through
		// sendRequest with the file.
		if(ImMessageType.CHAT_IMAGE == messageDto.getMessageType()){
			RequestKit.sendImageRequest(getSendMessageUrl(), requestDto, fileRequestDto, responseListener);
		}else{
			RequestKit.sendRequest(getSendMessageUrl(), requestDto, fileRequestDto, responseListener);
		}
	}
	
	/**
	 * 获取发送者时间，本地记录
	 * @return
	 */
	protected long newSendTime() {
		// Send times never decrease. If the cache is ahead of the clock, it steps by 100 ms: cache
		// 5,000,050 and now 5,000,000 gives 5,000,150; a cache equal to now steps too. Otherwise
		// the current time is returned.
		if(maxSendTime >= System.currentTimeMillis()){
			maxSendTime += 100;
		}else{
			maxSendTime = System.currentTimeMillis();
		}
		return maxSendTime;
	}
	
	/**
	 * 获取类型
	 * @return
	 */
	protected Type getTypeOfResponseDto(){
		// Subclasses may override this. Both send paths cast the parsed data to
		// IllnessDescribeResponseDto, so the type returned must parse to that class.
		return IllnessDescribeResponseDto.getType();
	}
	/**
	 * 点击工具栏按钮事件
	 */
	@Override
	public void onToolItemClick(long id) 
	{
		// 选择本地图片
		if(id == R.id.btn_pick_image){
			// The button id is also the request code, and doActivityResultEvent matches the result
			// on it.
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Only one image may be picked, because doActivityResultEvent reads only data.getData().
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);
			
			startActivityForResult(intent, R.id.btn_pick_image);
		}
		//如果拍照，生成临时文件路径并启动相机
		else if (id == R.id.btn_capture_photo)
		{
			// The camera is started only when external storage is mounted. Otherwise a tip is
			// shown and nothing else happens.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				MessageUtils.showMessageTip("SD卡没有准备好");
			}else
			{
				new DateFormat();
				// The file name is built from the local time in Locale.CHINA with the pattern
				// "yyyyMMdd_kkmmss".
				String fileName =  "" + DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				
				// The path is stored before the camera starts, so the result handler and the saved
				// state can both find it.
				takePhotoName = PathKit.makeTempPath(fileName);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(takePhotoName)));
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, R.id.btn_capture_photo);
			}
		 }
	}
	
	@Override
	public void onEmptyTouch() {
		mMessageInputBox.reset();
	}
	@Override
	protected void doResumeEvent() 
	{
    	super.doResumeEvent(); 
    	// The sensor listener is registered on resume and removed on pause, so audio mode switches
    	// only while the screen is active. The two upload image runtime configs are cleared on
    	// each resume.
    	sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    	BaseApplication.i().removeRuntimeConfig("upload_image_list");
    	BaseApplication.i().removeRuntimeConfig("upload_image_list_del");
	}
	@Override
	protected void doPauseEvent() 
	{
		super.doPauseEvent();
		sensorManager.unregisterListener(this);
		// Stops sound playback when the screen is left.
		SoundUtils.stop();
		
	
	}
	  @Override
	 public void onSensorChanged(SensorEvent event) 
	 {
		    // A reading equal to the maximum range means nothing is near, so the mode is normal.
		    // Any closer reading sets in-call mode. For example, with a maximum range of 5.0, a
		    // reading of 0.0 gives MODE_IN_CALL.
		    float distance = event.values[0];
		    if (distance == sensor.getMaximumRange())
		    {	audioManager.setMode(AudioManager.MODE_NORMAL);	}
		    else
		    {	audioManager.setMode(AudioManager.MODE_IN_CALL);	}
     }
	 @Override
	 public void onAccuracyChanged(Sensor sensor, int accuracy) 
	 {
		
	 }
	 /**
	  * Every record is shown as sent by the current user with that user's avatar. Message type "3"
	  * becomes audio and "2" becomes image. Any other value, null included, becomes text. The id
	  * must be numeric, because Integer.valueOf throws otherwise. The voice duration is parsed
	  * only when it is not empty.
	  */
	 protected ImMessageDto convertRecordToMessageDto(GetIllnessDescribeResponseDto describeRecordListResponseDto, GetIllnessDescribeResponseDto.Illdesc illdesc) {
			ImMessageDto imMessageDto = new ImMessageDto();
			imMessageDto.setMessageId(Integer.valueOf(illdesc.getIlldescId()));
			imMessageDto.setContent(illdesc.getMsgcontent());
			imMessageDto.setSendTime(illdesc.getSendDt());
			imMessageDto.setOperationType(ImOperationType.SEND);
			imMessageDto.setAvatar(getUserAvatar());
			if ("3".equals(illdesc.getMessageType())) {
				imMessageDto.setMessageType(ImMessageType.CHAT_AUDIO);
				imMessageDto.setContentType(ImContentType.AUDIO);
				if(StringKit.isNotEmpty(illdesc.getVoiceDuration())){
					imMessageDto.setAudioDuration(Integer.valueOf(illdesc.getVoiceDuration()));
				}
			}else if ("2".equals(illdesc.getMessageType())) {
				imMessageDto.setMessageType(ImMessageType.CHAT_IMAGE);
				imMessageDto.setContentType(ImContentType.IMAGE);
			} else {
				imMessageDto.setMessageType(ImMessageType.CHAT_TEXT);
				imMessageDto.setContentType(ImContentType.TEXT);
			}
			return imMessageDto;
		}
	 /**
	  * 获取当前用户的头像
	  * @return
	  */
	 private String getUserAvatar() {
			// Read from the LoginUserDto singleton each time it is called.
			return LoginUserDto.i().getAvatar();
		}
	 
	 /**
	  * 更新缓存的信息
	  * 用户发送消息与查询消息
	  * @param describeId 上条消息的消息id
	  * @param createDt 上条消息的发送时间
	  */
	protected void refreshCacheInfo(String describeId, Long createDt){
		// 刷新缓存数据
		if(!StringKit.isNotEmpty(minRecordId) || Long.parseLong(describeId) < Long.parseLong(minRecordId)){
			// An empty cache takes the first id. After that, the smaller id is kept by numeric
			// comparison, so "95" replaces "120" even though "120" sorts first as text. describeId
			// must be numeric, or parseLong throws.
			minRecordId = describeId;
		}
		// createDt must not be null, because unboxing it for the comparison throws. maxSendTime is
		// only ever raised here, and minRecordId is only ever lowered.
		if(maxSendTime < createDt){
			maxSendTime = createDt;
		}
	}
}
