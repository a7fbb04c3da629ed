/*
 * Runs a chat screen for one conversation thread. Text, recorded audio, picked images and camera
 * photos each become an ImMessageDto that is added to the bottom of the list as "sending". It is
 * then turned into a ChatSendMessageRequestDto and posted to the URL a subclass supplies, and the
 * server reply fills in the message id, time and status. Subclasses provide the user ids, send
 * URL, response type and extra response handling, and can override the refresh and after-send
 * hooks. Each successful send widens minChatId and maxChatId and raises maxSendTime, and
 * newSendTime and request building read these values. While resumed, the screen switches audio
 * between speaker and earpiece from the proximity sensor, and pulls newer messages when a
 * system-message broadcast belongs to this thread.
 */
package com.syrarel.xinzan.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.BroadcastKit;
import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.acommon.kits.PathKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.listener.MediaPlayerListener;
import com.syrarel.acommon.utils.MessageUtils;
import com.syrarel.acommon.utils.SoundUtils;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.common.dao.SystemMessageDao;
import com.syrarel.xinzan.common.dto.ChatParameterDto;
import com.syrarel.xinzan.common.dto.ImMessageDto;
import com.syrarel.xinzan.common.dto.ImMessageInputToolDto;
import com.syrarel.xinzan.common.dto.requestdto.ChatSendMessageRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ChatSendMessageResponseDto;
import com.syrarel.xinzan.common.enums.ImBusinessType;
import com.syrarel.xinzan.common.enums.ImContentType;
import com.syrarel.xinzan.common.enums.ImMessageType;
import com.syrarel.xinzan.common.enums.ImOperationType;
import com.syrarel.xinzan.common.enums.ImSendStatus;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.model.SystemMessageModel;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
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
 * 聊天界面
 */
public abstract class ChatActivity extends BaseCommonActivity implements CommonConsts, SensorEventListener, ImMessageInputBoxListener, ImMessageListListener {
    /**
     * Marks minChatId and maxChatId as not yet known. refreshCacheInfo replaces it with the first
     * chat id it sees, and toChatSendMessageRequestDto leaves chatIdMax unset while maxChatId
     * still holds it.
     */
    public static final int INIT_CHAT_ID = -1;
    /**
     * Uses the runtime class, so log lines carry the concrete subclass name, not ChatActivity.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected String toUserType;
    protected String toUserId;
    protected String toUserImage;
    /**
     * Can be null when the layout lacks the input box; initMessageInputToolBox and onEmptyTouch
     * both check for that.
     */
    protected ImMessageInputBox mMessageInputBox;
    /**
     * Found without a null check in initListView, so the layout must contain R.id.ls_message; the
     * send and refresh paths use it directly.
     */
    protected ImMessageListView mMessageListView;
    // 消息列表对象
    private List<ImMessageDto> mMessageList = new ArrayList<ImMessageDto>();
    // 获取消息列表的参数
    // 聊天最小ID
    protected int minChatId = INIT_CHAT_ID;
    // 聊天最大ID
    protected int maxChatId = INIT_CHAT_ID;
    // 最大时间ID
    protected long maxSendTime = 0;
    // 取得音频文件的Handler
    private Handler mDownloadHandler = new Handler();
    // 拍照
    public static final int REQUEST_CODE_CAPTURE_PHOTO = 98;
    // 选择照片
    public static final int REQUEST_CODE_PICK_PHOTO = 99;
    // 线程消息队列
    protected Handler mHandler = new Handler();
    // 拍照图片名称
    private String takePhotoName = "";
    // 最后音频播放动画
    private AnimationDrawable lastAudioAnimDrawable = null;
    // 最后音频动画图标
    private ImageView lastAudioAnimImage = null;
    // 最后暂停的音频图标
    private ImageView lastAudioImage = null;
    // 音频管理
    private AudioManager audioManager;
    /**
     * Set in doCreateEvent, registered in doResumeEvent, unregistered in doPauseEvent, and read in
     * onSensorChanged.
     */
    private SensorManager sensorManager;
    // 传感器对象
    private Sensor sensor;

    /**
     * 系统消息接收者
     */
    private BroadcastReceiver mSystemMessageReceiver = new BroadcastReceiver() {
        // Each handled branch does the same three steps: it runs the event hook, stops the
        // broadcast from going further, and marks the stored system message as read with status 1.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mSystemMessageReceiver");
            // The broadcast must carry a SystemMessageModel parcel under "parameter_dto"; the type
            // string picks the branch below.
            SystemMessageModel systemMessage = intent.getExtras().getParcelable("parameter_dto");
            //如果讨论 系统消息-> 只接受与此讨论有关的协商事件
            if ("23".equals(systemMessage.getMessageType())) {
                // Only messages for this screen's thread are consumed; for any other thread no
                // branch acts, so the broadcast keeps going to other receivers.
                if (StringKit.equals(systemMessage.getQuestionId(), getThreadId())) {
                    doDoctorReplyQuestionEvent(systemMessage);
                    // abortBroadcast only has an effect on an ordered broadcast, where it keeps
                    // lower-priority receivers from also handling a message this screen has
                    // already shown.
                    abortBroadcast();
                    SystemMessageDao.i().updateReadStatus(systemMessage.getId(), 1);
                }
            } else if ("54".equals(systemMessage.getMessageType())) {
                if (StringKit.equals(systemMessage.getQuestionId(), getThreadId())) {
                    doPatientReplyQuestionEvent(systemMessage);
                    abortBroadcast();
                    SystemMessageDao.i().updateReadStatus(systemMessage.getId(), 1);
                }
            } else if ("57".equals(systemMessage.getMessageType())) {
                // This type is matched on the treatment id inside the message body, not on the
                // question id.
                if (StringKit.equals(systemMessage.getMessageBody().getTreatmentId(), getThreadId())) {
                    doTransferReplyEvent(systemMessage);
                    abortBroadcast();
                    SystemMessageDao.i().updateReadStatus(systemMessage.getId(), 1);
                }
            } else if ("61".equals(systemMessage.getMessageType())) {
                // This type is matched against the other party's user id instead of the thread id.
                if (StringKit.equals(systemMessage.getMessageBody().getLawyerId(), getOtherUserId())) {
                    doLawyerReplyEvent(systemMessage);
                    abortBroadcast();
                    SystemMessageDao.i().updateReadStatus(systemMessage.getId(), 1);
                }
            }

        }
    };

    /**
     * 医生回复提问事件
     */
    protected void doDoctorReplyQuestionEvent(SystemMessageModel systemMessage) {
        // By default, each reply event just pulls newer messages the same way a pull-up does;
        // subclasses override these hooks to react in other ways.
        this.onPullUpToRefreshMessages(mMessageListView);
    }

    /**
     * 患者追写问题事件
     */
    protected void doPatientReplyQuestionEvent(SystemMessageModel systemMessage) {
        this.onPullUpToRefreshMessages(mMessageListView);
    }

    /**
     * 会诊转发事件
     */
    protected void doTransferReplyEvent(SystemMessageModel systemMessage) {
        this.onPullUpToRefreshMessages(mMessageListView);
    }

    /**
     * 法律顾问解答事件
     */
    protected void doLawyerReplyEvent(SystemMessageModel systemMessage) {
        this.onPullUpToRefreshMessages(mMessageListView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path, because the activity can be recreated while the camera app
        // is in front, and doActivityResultEvent needs the path afterwards.
        outState.putString("takePhotoName", takePhotoName);
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Defaults to an empty string when the saved state has no value for the key.
            takePhotoName = savedInstanceState.getString("takePhotoName", "");
        }
        //获取音频管理对象
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The proximity sensor drives onSensorChanged, which picks speaker or earpiece for audio
        // playback.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        setTitle(getScreenTitle());
        //消息提示框
        rl_state_message = findViewById(R.id.rl_state_message);
        tv_state_message = (TextView) findViewById(R.id.tv_state_message);
        //初始化音频Handler
        mDownloadHandler = new Handler() {
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                if (msg.what == 0) {
                    // 文件下载成功
                    String path = bundle.getString("path");
                    // 开始播放
                    SoundUtils.playRecordFile(path, new MediaPlayerListener() {
                        // 播放成功事件
                        @Override
                        public void processCompletion(MediaPlayer mp) {
                            // Playback finishing or failing both reset the play icon and stop the
                            // animation started for this clip.
                            stopLastAudioAnimation();
                        }

                        // 播放失败事件
                        @Override
                        public boolean processError(MediaPlayer mp, int what, int extra) {
                            stopLastAudioAnimation();
                            return false;
                        }
                    });
                } else {
                    // 文件下载失败
                    stopLastAudioAnimation();

                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }
                super.handleMessage(msg);
            }
        };
        /**
         * 初始化发送消息功能
         */
        initMessageInputToolBox();
        // 加载消息
        initListView();
        // The back icon is optional in the layout; when it exists, it takes the same route as the
        // hardware back key.
        ImageView iv_back = (ImageView) this.findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }

    /**
     * 获取界面标题
     */
    @Override
    public String getScreenTitle() {
        return this.getString(R.string.question_detail);
    }

    /***
     * 设置标题
     *
     * @param title
     */
    protected void setTitle(String title) {
        // Looks up the caption view on every call, so it works before or after other views are
        // found; the layout must contain R.id.tv_caption.
        mTitleBar = (TextView) this.findViewById(R.id.tv_caption);
        mTitleBar.setText(title);
    }

    // 标题栏
    private TextView mTitleBar;

    /**
     * 初始化消息输入工具栏
     */
    @SuppressLint("howToast")
    protected void initMessageInputToolBox() {
        // The listener is set before the buttons, so taps on the tool buttons reach
        // onToolItemClick.
        mMessageInputBox = (ImMessageInputBox) this.findViewById(R.id.messageInputToolBox);
        if (mMessageInputBox != null) {
            // 输入事件
            mMessageInputBox.setMessageInputBoxListener(this);
            // 设置按钮内容
            mMessageInputBox.setToolButtons(this.getMessageInputToolButtons());
        }
    }

    /**
     * 消息输入工具按钮
     *
     * @return
     */
    protected List<ImMessageInputToolDto> getMessageInputToolButtons() {
        // The button ids double as request codes in onToolItemClick and doActivityResultEvent, so
        // an override that keeps the pick and capture flows must reuse R.id.btn_pick_image and
        // R.id.btn_capture_photo.
        List<ImMessageInputToolDto> inputToolButtons = new ArrayList<ImMessageInputToolDto>();
        inputToolButtons.add(new ImMessageInputToolDto(R.id.btn_pick_image, R.drawable.btn_chat_select_image, "图片"));
        inputToolButtons.add(new ImMessageInputToolDto(R.id.btn_capture_photo, R.drawable.btn_chat_camera, "拍照"));
        return inputToolButtons;
    }


    /**
     * 获取当前用户ID
     */
    protected abstract String getImUserId();

    /**
     * 获取另一个用户ID
     */
    protected abstract String getOtherImUserId();

    /**
     * 获取另一个用户的用户ID
     */
    protected abstract String getOtherUserId();

    /**
     * 获取用户ID
     */
    protected abstract String getChatUserId();


    /**
     * 获取线程ID，目前是问题ID
     */
    protected String getThreadId() {
        // The receiver compares incoming question ids against this value, so overriding it changes
        // which system messages the screen consumes.
        return getQuestionId();
    }

    /**
     * 获取发送消息URL
     */
    protected abstract String getSendMessageUrl();

    /**
     * 获取响应Dto
     */
    protected abstract Type getTypeOfSendMessageResponseDto();

    /**
     * 在发送消息成功后处理返回的数据，包括状态和id
     *
     * @param responseDto
     */
    protected abstract void processAddChatResponseDto(ResponseDto responseDto);

    /**
     * 跳转到登录
     */
    @Override
    public final void gotoLogin() {
        // Declared final so every subclass clears the stored login user before the login screen
        // opens with request value 2.
        super.gotoLogin();
        // 清除登录信息
        LoginUserDto.i().clear();
        BaseCommonApplication.i().openLoginActivity(this, 2);
    }

    /**
     * 停止最后音频播放, 恢复播放图标，停用动画效果
     */
    private void stopLastAudioAnimation() {
        // Each of the three references is checked on its own, so this can run before any audio has
        // played.
        if (lastAudioImage != null) {
            lastAudioImage.setVisibility(View.VISIBLE);
        }
        if (lastAudioAnimImage != null) {
            lastAudioAnimImage.setVisibility(View.GONE);
        }
        if (lastAudioAnimDrawable != null && lastAudioAnimDrawable.isRunning()) {
            lastAudioAnimDrawable.stop();
        }
    }

    /**
     * 初始化消息列表控件
     */
    private void initListView() {
        // 获取消息列表控件
        mMessageListView = (ImMessageListView) this.findViewById(R.id.ls_message);
        // The view shares mMessageList, so messages added through addMessageToBottom land in this
        // same list.
        mMessageListView.setMessageList(mMessageList);
        mMessageListView.setMessageListListener(this);
        // 设置上下都可以刷新
        CommonKit.setListViewForPullBoth(this, mMessageListView);
        // The first load runs once with a progress dialog, before the refresh listener is set;
        // later pulls show no dialog.
        onPullDownToRefreshMessages(mMessageListView, true);
        // 设置列表刷新事件
        mMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down maps to refreshMessage with pollUp false, and a pull-up maps to
                // pollUp true.
                onPullDownToRefreshMessages(refreshView, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullUpToRefreshMessages(refreshView);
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

    /**
     * 下拉刷新消息
     *
     * @param refreshView
     */
    protected synchronized void onPullDownToRefreshMessages(PullToRefreshBase<ListView> refreshView, boolean showProgressDialog) {
        // Synchronized on the activity, so a gesture refresh and a broadcast-driven refresh never
        // run this call at the same time.
        this.refreshMessage(false, showProgressDialog);
    }

    /**
     * 上拉获取更多消息
     */
    protected synchronized void onPullUpToRefreshMessages(PullToRefreshBase<ListView> refreshView) {
        this.refreshMessage(true, false);
    }

    // 刷新消息记录
    protected void refreshMessage(final boolean pollUp, boolean showProgressDialog) {

    }

    /**
     * 输入文本时的回调事件
     *
     * @param messageContent
     */
    @Override
    public void onSendText(String messageContent) {
        // 设置发送的对象
        ImMessageDto messageDto = this.initSendMessageDto(ImMessageType.CHAT_TEXT, messageContent, 0);
        // 处理消息
        mMessageListView.addMessageToBottom(messageDto);
        // 创建发送消息到服务器的请求DTO对象
        ChatSendMessageRequestDto requestDto = this.toChatSendMessageRequestDto(messageDto);
        // 发送消息
        this.sendMessage(requestDto, messageDto);
    }

    /**
     * 发送语音事件
     *
     * @param filePath
     * @param timeLen
     */
    @Override
    public void onSendAudio(String filePath, int timeLen) {
        // The audio message keeps the local file path as its content source until the server
        // returns the uploaded location.
        ImMessageDto messageDto = this.initSendMessageDto(ImMessageType.CHAT_AUDIO, filePath, timeLen);
        // 处理消息
        mMessageListView.addMessageToBottom(messageDto);
        // 创建发送消息到服务器的请求DTO对象
        ChatSendMessageRequestDto requestDto = this.toChatSendMessageRequestDto(messageDto);
        // 设置声音时长
        requestDto.setVoiceDuration(String.valueOf(timeLen));
        // The recording goes up as a multipart file under "file_audio"; onSendAgain uses the same
        // key when it retries.
        UploadFileRequestDto uploadFileRequestDto = new UploadFileRequestDto();
        uploadFileRequestDto.addFile("file_audio", new File(filePath));
        // 发送消息
        this.sendMessage(requestDto, uploadFileRequestDto, messageDto);
    }

    /**
     * 获取图片返回的代码
     */
    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker or camera sends nothing.
        super.doActivityResultEvent(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String filePath = null;
            // 获取所选图片结果
            if (requestCode == R.id.btn_pick_image) {
                // 获取当前选择的图片
                Uri photoUri = data.getData();
                // 图片路径
                filePath = ImageKit.getImageAbsolutePath(this, photoUri);
            }
            // 照相结果
            else if (requestCode == R.id.btn_capture_photo) {
                // 图片路径
                filePath = takePhotoName;
            }
            // filePath stays null for other request codes, or when the picked Uri cannot be turned
            // into a path, and then no message is created.
            if (filePath != null) {
                // The same sequence as text sending, except that the image travels as a
                // "chat_image" file part.
                ImMessageDto messageDto = this.initSendMessageDto(ImMessageType.CHAT_IMAGE, filePath, 0);
                // 处理消息
                mMessageListView.addMessageToBottom(messageDto);
                // 创建发送消息到服务器的请求DTO对象
                ChatSendMessageRequestDto requestDto = this.toChatSendMessageRequestDto(messageDto);
                // 创建文件请求对象
                UploadFileRequestDto fileRequestDto = new UploadFileRequestDto();
                // 添加发送图片
                fileRequestDto.addFile("chat_image", new File(filePath));
                // 发送消息
                this.sendMessage(requestDto, fileRequestDto, messageDto);
            }
        }
    }

    /**
     * 初始化消息dto
     *
     * @param messageType
     * @param contentOrPath
     * @param audioDuration
     * @return
     */
    protected ImMessageDto initSendMessageDto(ImMessageType messageType, String contentOrPath, int audioDuration) {
        // Every new outgoing message starts with the current user's avatar, operation SEND,
        // business type NORMAL, a fresh unique send time and status SENDING_MESSAGE.
        ImMessageDto messageDto = new ImMessageDto();
        messageDto.setAvatar(getImUserAvatar());
        messageDto.setOperationType(ImOperationType.SEND);
        // 设置类型
        if (messageType == ImMessageType.CHAT_AUDIO) {
            messageDto.setMessageType(ImMessageType.CHAT_AUDIO);
            messageDto.setContentType(ImContentType.AUDIO);
            messageDto.setAudioDuration(audioDuration);
            messageDto.setLocalFilePath(contentOrPath);
        } else if (messageType == ImMessageType.CHAT_IMAGE) {
            messageDto.setMessageType(ImMessageType.CHAT_IMAGE);
            messageDto.setContentType(ImContentType.IMAGE);
            messageDto.setLocalFilePath(contentOrPath);
        } else {
            // Text and any other types keep the caller's type and store the argument as content;
            // contentType is not set on this branch.
            messageDto.setMessageType(messageType);
            messageDto.setContent(contentOrPath);
        }
        // 设置默认值
        messageDto.setBusinessType(ImBusinessType.NORMAL);
        // newSendTime raises maxSendTime as a side effect, so the local order of messages holds
        // even before the server answers.
        messageDto.setSendTime(newSendTime());
        messageDto.setSendStatus(ImSendStatus.SENDING_MESSAGE);
        return messageDto;
    }

    /**
     * 重新发送消息事件
     */
    @Override
    public void onSendAgain(ImMessageDto messageDto) {
        // The status is reset first and the list redrawn, so the failure mark disappears while the
        // retry is in progress.
        messageDto.setSendStatus(ImSendStatus.SENDING_MESSAGE);
        mMessageListView.notifyDataSetChanged();
        // 创建发送消息到服务器的请求DTO对象
        ChatSendMessageRequestDto requestDto = this.toChatSendMessageRequestDto(messageDto, true);
        // 发送文本
        if (messageDto.getMessageType() != ImMessageType.CHAT_AUDIO && messageDto.getMessageType() != ImMessageType.CHAT_IMAGE) {
            // 发送消息
            this.sendMessage(requestDto, messageDto);
        } else {
            // 上传文件，语音与图片使用各自的文件参数名
            UploadFileRequestDto fileRequestDto = new UploadFileRequestDto();
            // The file keys match those used on the first send; a retry needs the local file at
            // getLocalFilePath to still exist.
            String fileKey = messageDto.getMessageType() == ImMessageType.CHAT_AUDIO ? "file_audio" : "chat_image";
            fileRequestDto.addFile(fileKey, new File(messageDto.getLocalFilePath()));
            // 发送消息
            this.sendMessage(requestDto, fileRequestDto, messageDto);
        }
    }


    /**
     * 转换聊天发送DTO
     *
     * @param messageDto
     * @return
     */
    protected ChatSendMessageRequestDto toChatSendMessageRequestDto(ImMessageDto messageDto) {
        // A first send carries no resend flag.
        return this.toChatSendMessageRequestDto(messageDto, false);
    }

    /**
     * 转换聊天发送DTO
     *
     * @param messageDto
     * @return
     */
    protected ChatSendMessageRequestDto toChatSendMessageRequestDto(ImMessageDto messageDto, boolean isSendAgain) {
        ChatSendMessageRequestDto requestDto = new ChatSendMessageRequestDto();
        // The question id and token come from the screen and the session, not from the message
        // itself.
        requestDto.setQuestionId(this.getQuestionId());
        requestDto.setToken(this.getToken());
        // 聊天内容
        requestDto.setQuestionContent(messageDto.getContent());
        // 聊天类型
        requestDto.setMessageType(messageDto.getMessageType().getValue());
        // chatIdMax is only sent once a chat id is known from a successful send.
        if (maxChatId != INIT_CHAT_ID) {
            requestDto.setChatIdMax(String.valueOf(maxChatId));
        }
        // Divides the millisecond send time by 1000 and truncates it, so 1,700,000,123,456 ms
        // becomes "1700000123".
        requestDto.setSendTm(String.valueOf((messageDto.getSendTime() / 1000)));
        // A retry adds resend flag "1" to a request that is otherwise built the same way.
        if (isSendAgain) {
            // 重新发送标志
            requestDto.setResendFlag("1");
        }

        return requestDto;
    }


    /**
     * 刷新聊天缓存
     *
     * @param newChatId
     * @param sendDt
     */
    protected void refreshCacheInfo(Integer newChatId, Long sendDt) {
        // Keeps the smallest and largest chat ids seen. Starting from -1 with ids 40 and then 35,
        // min becomes 40 and then 35, while max stays 40. maxSendTime only ever grows.
        if (minChatId == INIT_CHAT_ID) {
            minChatId = newChatId;
        } else if (minChatId > newChatId) {
            minChatId = newChatId;
        }
        if (maxChatId == INIT_CHAT_ID) {
            maxChatId = newChatId;
        } else if (maxChatId < newChatId) {
            maxChatId = newChatId;
        }
        if (maxSendTime < sendDt) {
            maxSendTime = sendDt;
        }
    }

    /**
     * 发送文本消息
     *
     * @param requestDto
     */
    protected void sendMessage(RequestDto requestDto, final ImMessageDto messageDto) {
        // A text send passes no file request, which sends it down the plain request branch.
        this.sendMessage(requestDto, null, messageDto);
    }

    /**
     * 发送消息
     *
     * @param requestDto
     */
    protected void sendMessage(RequestDto requestDto, final UploadFileRequestDto fileRequestDto, final ImMessageDto messageDto) {
        // 创建响应监听器
        BaseResponseListener responseListener = new BaseResponseListener(this, this.getTypeOfSendMessageResponseDto()) {

            /**
             * 请求成功
             *
             * @param responseDto
             */
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                // The response data is cast to ChatSendMessageResponseDto, so the type from
                // getTypeOfSendMessageResponseDto must parse into that class.
                ChatSendMessageResponseDto addChatRecResponseDto = (ChatSendMessageResponseDto) responseDto.getData();
                // 设置消息ID和发送时间
                messageDto.setMessageId(addChatRecResponseDto.getChatId());
                // The server's send time replaces the local one that newSendTime produced.
                messageDto.setSendTime(addChatRecResponseDto.getSendDt());
                messageDto.setSendStatus(ImSendStatus.SENDED_SUCCESS);
                // 如果是语音和图片，则修改URL路径
                if (messageDto.getMessageType() == ImMessageType.CHAT_AUDIO || messageDto.getMessageType() == ImMessageType.CHAT_IMAGE) {
                    // For audio and images, the content becomes the server's stored location,
                    // while the local file path is still kept on the message.
                    messageDto.setContent(addChatRecResponseDto.getMsgcontent());
                }
                // 处理addChatResponseDto的额外信息
                processAddChatResponseDto(responseDto);
                // 刷新缓存信息
                refreshCacheInfo(addChatRecResponseDto.getChatId(), addChatRecResponseDto.getSendDt());
                onAfterSendMessageSuccess(responseDto, messageDto);
            }

            /**
             * 请求错误的后期处理
             *
             * @param responseDto
             */
            @Override
            protected void processFailure(ResponseDto responseDto) {
                // A server-side failure runs the base listener's failure handling first; the
                // network-error path below skips it and only marks the message failed with a null
                // response.
                super.processFailure(responseDto);
                messageDto.setSendStatus(ImSendStatus.SENDED_FAILURE);
                onAfterSendMessageFailure(responseDto, messageDto);
            }

            /**
             * 网络错误的处理
             *
             * @param error
             */
            @Override
            protected void processError(Exception error) {
                messageDto.setSendStatus(ImSendStatus.SENDED_FAILURE);
                onAfterSendMessageFailure(null, messageDto);
            }

            /**
             * 收到响应后，触发刷新
             */
            @Override
            protected void onAfterResponse() {
                // Runs after success, failure or error, so the list shows the new status and stays
                // scrolled to the newest message.
                mMessageListView.scrollToBottom();
                mMessageListView.notifyDataSetChanged();
            }
        };
        // 如果存在文件，则参数为文件请求对象的查询
        if (fileRequestDto != null) {
            // Images go through sendImageRequest; audio files and plain text both use sendRequest,
            // with fileRequestDto null for text.
            if (ImMessageType.CHAT_IMAGE == messageDto.getMessageType()) {
                RequestKit.sendImageRequest(this.getSendMessageUrl(), requestDto, fileRequestDto, responseListener);
            } else {
                RequestKit.sendRequest(this.getSendMessageUrl(), requestDto, fileRequestDto, responseListener);
            }
        }
        // 否则采用正常的请求处理
        else {
            RequestKit.sendRequest(this.getSendMessageUrl(), requestDto, fileRequestDto, responseListener);
        }
    }

    /**
     * 消息发送成功后的处理
     *
     * @param responseDto
     * @param messageDto
     */
    protected void onAfterSendMessageSuccess(ResponseDto responseDto, ImMessageDto messageDto) {

    }

    /**
     * 消息发送失败后的处理
     *
     * @param responseDto
     * @param messageDto
     */
    protected void onAfterSendMessageFailure(ResponseDto responseDto, ImMessageDto messageDto) {

    }

    /**
     * 获取新聊天时间, 确保不重复
     *
     * @return
     */
    protected long newSendTime() {
        // Send times must keep rising even when several messages are created within one clock tick
        // or the clock falls behind. While the last value is ahead of now, each call adds 100 ms:
        // with maxSendTime 5,000,050 and a clock of 5,000,000, the result is 5,000,150 and then
        // 5,000,250. Once the clock catches up, the current time is taken. When the last value
        // equals now, 100 ms is added as well.
        if (maxSendTime >= System.currentTimeMillis()) {
            maxSendTime += 100;
        } else {
            maxSendTime = System.currentTimeMillis();
        }
        // The value returned is also kept in maxSendTime, so the next call builds on it, and
        // refreshCacheInfo only moves it up.
        return maxSendTime;
    }

    /**
     * 处理消息按钮点击事件
     */
    @Override
    public void onToolItemClick(long id) {
        // The tool button id is reused as the request code, which doActivityResultEvent matches to
        // tell the picker result from the camera result.
        if (id == R.id.btn_pick_image) {
            // 选择图片
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Asks the picker for a single image, since one result Uri is read back.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            startActivityForResult(intent, R.id.btn_pick_image);
        } else if (id == R.id.btn_capture_photo) {

            // The camera output goes to a path from PathKit, so the photo is only taken when
            // external storage reports MEDIA_MOUNTED.
            if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                MessageUtils.showMessageTip("SD卡没有准备好");
            } else {
                new DateFormat();
                // 照相
                String name = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                // The path is kept in a field, saved in onSaveInstanceState and read back in
                // doActivityResultEvent, because the camera result carries no path.
                this.takePhotoName = PathKit.makeTempPath(name);
                // Launch camera to take photo
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this file, which is why
                // the result is read from takePhotoName and not from the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takePhotoName)));
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, R.id.btn_capture_photo);
            }
        }
    }

    @Override
    public void onRecordCancel() {
        // recording is cleared on cancel and on success, and set on start; onEmptyTouch reads it.
        recording = false;
    }

    @Override
    public void onRecordStart() {
        recording = true;
    }

    /**
     * Package-private flag, true only between onRecordStart and onRecordCancel or onRecordSuccess.
     */
    boolean recording = false;
    private TextView tv_state_message;
    private View rl_state_message;

    @Override
    public void onRecordSuccess(String filePath, int timeLen) {
        recording = false;
    }

    /**
     * 点击空白处时的事件（用于将输入工具框隐藏）
     */
    @Override
    public void onEmptyTouch() {
        // While a recording is in progress, a tap on empty space does not reset the input box, so
        // the recording is not interrupted.
        if (!recording) {
            if (mMessageInputBox != null) {
                mMessageInputBox.reset();
            }
        }
    }


    /**
     * 恢复事件
     */
    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        JPushInterface.onResume(this);
        // Registered on each resume and unregistered in doPauseEvent, so the sensor is only
        // listened to while the screen is in front.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // 注册广播
        BroadcastKit.registerReceiver(mSystemMessageReceiver, IntentAction.SYSTEM_MESSAGE);
        // 拉取
        this.onPullUpToRefreshMessages(mMessageListView);

        //清除图片缓存
        BaseApplication.i().removeRuntimeConfig("upload_image_list");
        // Clears both runtime image lists each time the screen resumes.
        BaseApplication.i().removeRuntimeConfig("upload_image_list_del");
    }


    @Override
    protected void doPauseEvent() {
        // Undoes what doResumeEvent registered, and also stops any audio that is playing.
        super.doPauseEvent();
        //关闭统计
        JPushInterface.onPause(this);
        //取消监听传感器
        sensorManager.unregisterListener(this);
        //停止为音频
        SoundUtils.stop();
        // 取消广播
        BroadcastKit.unregisterReceiver(mSystemMessageReceiver);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //获取距离
        float range = event.values[0];
        // A reading equal to the sensor's maximum range means nothing is close, so the speaker is
        // used; any smaller reading means the phone is near the ear and the in-call earpiece mode
        // is set.
        if (range == sensor.getMaximumRange()) {
            //正常模式
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            //听筒模式
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // 下载ID
    private long myDownloadReference = 0;

    // 下载完成接收器
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when the broadcast carries no id, which can only match if
            // myDownloadReference equals -1.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // 如果是本次的下载，则提示保存成功
            if (myDownloadReference == reference) {
                MessageUtils.showMessageTip("图片保存成功！");
            }
        }
    };

    // 下载图片
    private void dowloadImage(String url, String fileName) {
        // 下载管理器
        DownloadManager downloadManager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);
        // 获取路径，需使用外部路径
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file is saved under the public external directory named "dowload", with the given
        // file name.
        request.setDestinationInExternalPublicDir("dowload", fileName);
        // Keeping the enqueue id lets downloadReceiver show the success tip only for this
        // download.
        myDownloadReference = downloadManager.enqueue(request);
    }

    private void showConfirmDialog(final String url, final String fileName) {
        // 显示确认框
        new AlertDialog.Builder(this)
                // 设置图标
                .setIcon(android.R.drawable.ic_dialog_alert)
                // 设置标题
                .setTitle("保存图片？")
                // 设置确定按钮
                .setPositiveButton(R.string.btn_dialog_confirm, new DialogInterface.OnClickListener() {

                    // 确定按钮的点击事件
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Confirming starts the download before the dialog closes; cancelling only
                        // closes it.
                        dowloadImage(url, fileName);
                        dialog.dismiss();
                    }
                })
                // 设置取消按钮
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                    // 取消按钮的点击事件
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                // 显示对话框
                .create().show();
    }


    /**
     * 获取问题ID
     */
    protected String getQuestionId() {
        ChatParameterDto parameterDto = (ChatParameterDto) getParameterDto();
        // Falls back to "0" when the screen was opened without a ChatParameterDto.
        return parameterDto != null ? parameterDto.getQuestionId() : "0";
    }

    /**
     * 按下的拦截事件
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // 返回按钮的监听
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key is consumed and routed to goBack, the same as the title-bar back icon;
            // every other key goes to the default handling.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    goBack();
                    return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取im头像
     */
    protected String getImUserAvatar() {
        // Outgoing messages show the avatar of the logged-in user held by LoginUserDto.
        return LoginUserDto.i().getAvatar();
    }


}
