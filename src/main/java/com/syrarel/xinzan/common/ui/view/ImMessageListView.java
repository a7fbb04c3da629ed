/*
 * A pull-to-refresh chat list that keeps its own list of IM messages sorted by send time and draws
 * each one through an inner BaseAdapter, which picks a row layout from the operation, business and
 * message type. Callers replace the list, add history at the top or add new messages at the
 * bottom; every change re-sorts and notifies the adapter, and the inner ListView's transcript mode
 * decides whether the view follows the end. Rows cover text with a copy menu on long press, images
 * from a local file or the server, voice clips downloaded on demand, and confirm and alert rows
 * whose buttons come from the message. One shared player plays one clip at a time, tracked by the
 * playing message id and its row holder, which the player callbacks reset. The inner list view
 * reports touches and height shrinking back to this view and its listener.
 */
package com.syrarel.xinzan.common.ui.view;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syrarel.acommon.component.ImMessagePopupMenu;
import com.syrarel.acommon.enums.Scheme;
import com.syrarel.acommon.http.download.DownloadListener;
import com.syrarel.acommon.http.download.Downloader;
import com.syrarel.acommon.http.download.FailReason;
import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.audio.ImAudioPlayStateChangeListener;
import com.syrarel.xinzan.common.audio.ImAudioRecordPlayer;
import com.syrarel.xinzan.common.component.ShowBigPicActivity;
import com.syrarel.xinzan.common.dto.ImMessageButtonDto;
import com.syrarel.xinzan.common.dto.ImMessageDto;
import com.syrarel.xinzan.common.enums.ImBusinessType;
import com.syrarel.xinzan.common.enums.ImMessageType;
import com.syrarel.xinzan.common.enums.ImOperationType;
import com.syrarel.xinzan.common.enums.ImSendStatus;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ImKit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * IM消息显示列表<p>
 * 用法：<p>
 * 			1、在布局文件中加入<p>
 * 
 * <pre>&lt;com.syrarel.xinzan.common.ui.view.ImMessageListView
 *             android:id="@+id/listview"
 *             android:layout_width="fill_parent"
 *             android:layout_height="fill_parent"
 *             android:background="@null"
 *             android:cacheColorHint="#00000000"
 *             android:divider="@null"
 *             android:dividerHeight="10dip"
 *             android:fadingEdge="none"
 *             android:focusable="false"
 *             android:listSelector="@null" /&gt;</pre>
 *             
 *          2、在页面加载完成以后，加入以下方法：<p>
 *          
 * <pre>mMessageListView.setMode(Mode.PULL_FROM_START);
		mMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

			}
		});
		mMessageListView.setMessageListListener(new ImMessageListListener() {
			@Override
			public void onSendAgain(ImMessageDto message) {
				//发送按钮被单击了，可以弹出输入面板
			}

			@Override
			public void onOtherAvatarClick(int userId) {
				//其他人的头像被单击了，可以启动相应的页面
			}

			@Override
			public void onMyAvatarClick(int userId) {
				//自己的头像被单击了，可以启动相应的页面
			}

			@Override
			public void onEmptyTouch() {
				//列表的空白位置被单击了，可以隐藏输入面板
			}
		});
 *             
 *  ...
 *	    mMessageListView.setMode(Mode.DISABLED);//如需要禁止滚动加载更多
 *  ...
 *      mMessageListView.setMode(Mode.PULL_FROM_START);//如需要允许滚动加载更多
 *  ...
 *  	mMessageListView.onRefreshComplete();加载完成之后需要调用
 *  ...
 *	    mMessageListView.addMessageToTop(List<ImMessageDto>);//可以加入顶部消息（历史消息）
 *  ...
 *	    mMessageListView.addMessageToBottom(List<ImMessageDto>);//可以加入底部消息（其他操作产生的消息）
 *	...
 * 
 * </pre>
 */
public class ImMessageListView extends PullToRefreshListView implements ImAudioPlayStateChangeListener {
	/**
	 * Backing data for the adapter, kept sorted ascending by send time by notifyDataSetChanged, so
	 * adapter positions equal indices here.
	 */
	private List<ImMessageDto> mMessagesList = new ArrayList<ImMessageDto>();
	/**
	 * Shows every message plus one trailing blank row.
	 */
	private ImMessageListAdapter mMessageListAdapter;
	
	/**
	 * May stay null; each call site checks it before calling.
	 */
	private ImMessageListListener mMessageListListener;

	/**
	 * Opened by a long press on a text row, which first stores that row's message in
	 * mSelectedMessage.
	 */
	private ImMessagePopupMenu imMessagePopupMenu;// 消息长按的弹出菜单
	private ImMessageDto mSelectedMessage;// 被选中的消息

	/**
	 * Milliseconds to wait before following the end after the list gets shorter; set in init from
	 * the platform short animation time.
	 */
	private int mDelayTime = 0;
	private Handler mHandler = new Handler();
	/**
	 * Only switches transcript mode; the jump to the end happens on the list's next layout.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			scrollToBottom();
		}
	};

	private ImAudioRecordPlayer mVoicePlayer;
	/**
	 * Message id of the clip now playing, or -1 when none; only playAudio and the two player
	 * callbacks change it.
	 */
	private int mPlayingAudioId = -1;
	/**
	 * Row that shows the playing animation, kept so the callbacks can put the idle icon back; it
	 * is cleared together with mPlayingAudioId.
	 */
	private AudioHolder mPlayVoiceViewHolder;

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Each constructor runs init only after the base class has built its inner list, because init
	 * calls getRefreshableView and setAdapter.
	 */
	public ImMessageListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);

		this.init(context);
	}

	public ImMessageListView(Context context) {
		super(context);
		this.init(context);
	}

	public ImMessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.init(context);
	}

	public ImMessageListView(Context context, Mode mode) {
		super(context, mode);

		this.init(context);
	}
	
	public void setMessageListListener(com.syrarel.xinzan.common.ui.view.ImMessageListListener messageListListener) {
		mMessageListListener = messageListListener;
	}

	/**
	 * Wires the player to this view for its state callbacks, builds the adapter and the popup
	 * menu, and attaches the adapter last.
	 */
	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		// config_shortAnimTime is a platform integer resource in milliseconds.
		mDelayTime = mContext.getResources().getInteger(android.R.integer.config_shortAnimTime);

		mVoicePlayer = new ImAudioRecordPlayer();
		mVoicePlayer.setOnAudioPlayStateChangeListener(this);
		
		getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		
		mMessageListAdapter = new ImMessageListAdapter();
		// Only the copy item acts on the stored message; a click on any item closes the menu.
		imMessagePopupMenu = new ImMessagePopupMenu(context, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (R.id.tv_copy == v.getId()) {
					// mSelectedMessage is the message saved at the last long press, so it stays
					// correct even if the list has changed since.
					String content = mSelectedMessage.getContent();
					ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);  
					// The text goes on the clipboard as plain text with the label "copy".
					ClipData clip = ClipData.newPlainText("copy", content);    //    创建ClipData对象
					clipboard.setPrimaryClip(clip);
				}
				
				imMessagePopupMenu.dismiss();
			}
		});
        setAdapter(mMessageListAdapter);
	}
	
	/**
	 * Returns null for the trailing blank position and beyond, as the adapter does.
	 */
	public ImMessageDto getItem(int position) {
		return (ImMessageDto) mMessageListAdapter.getItem(position);
	}

	@Override
	public void onErrorPlay() {
		mPlayingAudioId = -1;
		
		if (null != mPlayVoiceViewHolder) {
			mPlayVoiceViewHolder.iv_audio_playing.setVisibility(View.GONE);
			mPlayVoiceViewHolder.iv_audio_icon.setVisibility(View.VISIBLE);
		}
		mPlayVoiceViewHolder = null;
	}

	@Override
	public void onFinishPlay(MediaPlayer mediaPlayer) {
		mPlayingAudioId = -1;
		
		if (null != mPlayVoiceViewHolder) {
			mPlayVoiceViewHolder.iv_audio_playing.setVisibility(View.GONE);
			mPlayVoiceViewHolder.iv_audio_icon.setVisibility(View.VISIBLE);
		}
		mPlayVoiceViewHolder = null;
	}

	@Override
	public void onSecondsChange(int seconds) {
		
	}

	/**
	 * Copies the given messages into the view's own list, so later changes to the caller's list
	 * have no effect here; null empties the view.
	 */
	public void setMessageList(List<ImMessageDto> messageList) {
		this.mMessagesList.clear();
		if (null != messageList) {
			mMessagesList.addAll(messageList);
		}
		notifyDataSetChanged();
	}

	public void addMessageToTop(List<ImMessageDto> messageList) {
		// Turning transcript mode off keeps history added at the top from pulling the view to the
		// end.
		getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		this.mMessagesList.addAll(0, messageList);

		notifyDataSetChanged();
		
		if (messageList.size() > 0) {
			// If the added messages are older than those shown, sorting leaves them at indices 0
			// to n-1, so this selects the newest of the batch; with 10 added, position 9 is
			// selected.
			getRefreshableView().setSelection(messageList.size() - 1);
		}
	}
	
	/**
	 * Unlike the list version, this moves no selection and checks no duplicates.
	 */
	public void addMessageToTop(ImMessageDto imMessageDto) {
		getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		this.mMessagesList.add(0, imMessageDto);

		notifyDataSetChanged();
	}

	/**
	 * Removes from the caller's list every message whose messageId is already shown, then appends
	 * the rest; the passed list is changed in place and a null list does nothing. Duplicates
	 * inside the passed list itself are kept.
	 */
	public void addMessageToBottom(List<ImMessageDto> messageList) {
		if (null != messageList) {
			// 去重
			int mName = 0, kName = 0;
			// Walking both lists backwards lets remove(i) run without shifting entries still to be
			// checked; break moves on after the first match.
			for (int i = messageList.size() - 1; i >= 0; --i) {
				for (int m = mMessagesList.size() - 1; m >= 0; --m) {
					mName = mMessagesList.get(m).getMessageId();

					kName = messageList.get(i).getMessageId();
					if (mName == kName) {
						messageList.remove(i);
						break;
					}
				}
			}
			mMessagesList.addAll(messageList);
			// Transcript mode is set before the adapter refresh so the layout that follows already
			// scrolls to the end.
			scrollToBottom();
			notifyDataSetChanged();
		}
	}

	public void addMessageToBottom(ImMessageDto imMessageDto) {
		// Appends without the duplicate check of the list version.
		mMessagesList.add(imMessageDto);
		scrollToBottom();
		notifyDataSetChanged();
	}

	/**
	 * Matches on the string getId, not the int messageId used for duplicate checks and playback.
	 */
	public void removeMessageById(String id) {
		// Returns at once when StringKit.isEmpty reports the id empty.
		if (StringKit.isEmpty(id)) {
			return;
		}
		boolean hasChanged = false;
		// Only the first match from the end, the latest-sorted one, is removed; the adapter is
		// notified only if something was removed.
		for (int i = mMessagesList.size() - 1; i >= 0; --i) {
			if (id.equals(mMessagesList.get(i).getId())) {
				mMessagesList.remove(i);
				hasChanged = true;
				break;
			}
		}

		if (hasChanged) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Every update goes through here, so sorting always comes before the adapter redraws.
	 */
	public void notifyDataSetChanged() {
		// Collections.sort is stable, so messages with the same send time keep their insertion
		// order.
		Collections.sort(mMessagesList, new Comparator<ImMessageDto>() {
			@Override
			public int compare(ImMessageDto lhs, ImMessageDto rhs) {
				// Comparing instead of subtracting keeps the int result right even when the two
				// long times are far apart.
				return (lhs.getSendTime() > rhs.getSendTime()) ? 1
						: ((lhs.getSendTime() < rhs.getSendTime()) ? -1 : 0);
			}
		});

		mMessageListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The list field is set where it is declared and never reassigned, so this always sets the
	 * mode.
	 */
	public void scrollToBottom() {
		if (null != mMessagesList) {
			getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
	}

	/**
	 * Three cases: idle starts the tapped clip; tapping the clip that plays stops it; tapping
	 * another clip stops the current one, resets its row and starts the new one.
	 */
	private void playAudio(AudioHolder holder, ImMessageDto message) {
		// If play throws here, the id stays -1, and unless the message id is itself -1 control
		// reaches the else branch, which tries play once more.
		if (mPlayingAudioId == -1) {
			String filePath = message.getLocalFilePath();
			try {
				mVoicePlayer.play(filePath);
				mPlayingAudioId = message.getMessageId();
				holder.iv_audio_playing.setVisibility(View.VISIBLE);
				holder.iv_audio_icon.setVisibility(View.GONE);

				mPlayVoiceViewHolder = holder;
				// A successful start skips the toggle logic below.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (mPlayingAudioId == message.getMessageId()) {
			mVoicePlayer.stop();
			mPlayingAudioId = -1;
			holder.iv_audio_playing.setVisibility(View.GONE);
			holder.iv_audio_icon.setVisibility(View.VISIBLE);

			mPlayVoiceViewHolder = null;
		} else {
			// Stops the current clip before switching, then resets its row through the stored
			// holder.
			mVoicePlayer.keepStop();
			mPlayingAudioId = -1;
			if (null != mPlayVoiceViewHolder) {
				mPlayVoiceViewHolder.iv_audio_playing.setVisibility(View.GONE);
				mPlayVoiceViewHolder.iv_audio_icon.setVisibility(View.VISIBLE);
			}

			String filePath = message.getLocalFilePath();
			try {
				mVoicePlayer.play(filePath);
				mPlayingAudioId = message.getMessageId();
				holder.iv_audio_playing.setVisibility(View.VISIBLE);
				holder.iv_audio_icon.setVisibility(View.GONE);
				mPlayVoiceViewHolder = holder;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		ListView lv;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			lv = new ImListViewSDK9(context, attrs);
		} else {
			lv = new ImListView(context, attrs);
		}
		return lv;
	}

	/**
	 * Inner ListView that reports height changes and touches back to the outer view.
	 */
	class ImListView extends InternalListView {
		public ImListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Only shrinking counts. Removing the pending runnable before posting means a burst of
			// size changes leads to one scroll after mDelayTime.
			if (oldh > h) {// 键盘弹出
				mHandler.removeCallbacks(runnable);
				mHandler.postDelayed(runnable, mDelayTime);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Each ACTION_DOWN that reaches this list's own touch handling calls onEmptyTouch,
			// then the event goes on unchanged.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (mMessageListListener != null) {
					mMessageListListener.onEmptyTouch();
				}
			}
			return super.onTouchEvent(ev);
		}

	}

	/**
	 * Runs the platform over-scroll first and keeps its result, then lets OverscrollHelper act on
	 * the same deltas.
	 */
	@TargetApi(9)
	final class ImListViewSDK9 extends ImListView {
		public ImListViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(ImMessageListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}

	/**
	 * Stores the downloaded file path on the message, which the audio row reads on tap, so a tap
	 * before completion does nothing.
	 */
	private class VoiceDownloadListener implements DownloadListener {
        private ImMessageDto message;
        public VoiceDownloadListener(ImMessageDto message) {
            this.message = message;
        }

        @Override
        public void onStarted(String uri, View vProgress) {
            // The progress view may be null, so each callback checks it.
            if (null != vProgress) vProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete(String uri, String localFilePath, View vProgress) {
            if (null != vProgress) vProgress.setVisibility(View.GONE);

            // Sets the path on the same DTO held in the list, so later redraws find the file and
            // skip the download.
            this.message.setLocalFilePath(localFilePath);
        }

        @Override
        public void onFailed(String uri, FailReason failReason, View vProgress) {
            if (null != vProgress) vProgress.setVisibility(View.GONE);
        }

        @Override
        public void onCancelled(String uri, View view) {
        }
    }
	
	/**
	 * For server images: shows the progress bar while loading, and on failure shows the fail icon
	 * in the target view.
	 */
	class ImageLoadingFromUrlListener implements ImageLoadingListener {
		
		private ProgressBar progressBar;
		
		public ImageLoadingFromUrlListener(ProgressBar progressBar) {
			super();
			
			this.progressBar = progressBar;
		}
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			
			// The view is cast to ImageView, so this listener must only be given ImageViews.
			if (view != null) {
	        	((ImageView) view).setImageResource(R.drawable.image_download_fail_icon);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// A recycled bitmap is not shown.
			if (null != view && bitmap != null && !bitmap.isRecycled()) {
				((ImageView) view).setImageBitmap(bitmap);
			}
			
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
		
	}
	
	/**
	 * For local files: hides the progress bar and, on failure, loads the stored url again through
	 * ImageLoadingFromUrlListener, which then shows progress and, if that fails too, the fail
	 * icon.
	 */
	class ImageLoadingFromPathListener implements ImageLoadingListener {
		
		private String url;
		private ProgressBar progressBar;
		
		public ImageLoadingFromPathListener(String url, ProgressBar progressBar) {
			super();
			
			this.url = url;
			this.progressBar = progressBar;
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			if (null != view && !TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, (ImageView) view, new ImageLoadingFromUrlListener(progressBar));
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// The stored URI with its FILE scheme prefix removed goes to ImageKit.adjustDegree
			// together with the bitmap, and the returned bitmap is shown.
			if (null != view && bitmap != null && !bitmap.isRecycled()) {
				((ImageView) view).setImageBitmap(ImageKit.adjustDegree(Scheme.FILE.removeUriPrefix(url), bitmap));
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
		
	}
	
	/**
	 * 抽象类：消息显示的ViewHolder<br>
	 * 其中的元素不一定都和布局相匹配，实际操作请以实际布局为准
	 */
	abstract class ContentViewHolder {
		/**
		 * Each field comes from findViewById and is null when the inflated layout lacks that id.
		 */
		ImageView iv_avatar;
		TextView tv_nick_name;
		ImageView iv_send_failed;
		ProgressBar pb_progress;
		TextView tv_send_time;

		ContentViewHolder(View convertView) {
			this.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			this.iv_send_failed = (ImageView) convertView.findViewById(R.id.iv_send_failed);
			this.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
			this.tv_send_time = (TextView) convertView.findViewById(R.id.tv_send_time);
		}
	}

	/**
	 * 填充的空白位置
	 */
	class BlankHolder {
		/**
		 * The only view of the trailing blank row.
		 */
		View v_blank;

		BlankHolder(View convertView) {
			this.v_blank = convertView.findViewById(R.id.v_blank);
		}
	}

	/**
	 * 系统提示
	 */
	class AlertHolder extends ContentViewHolder {

		/**
		 * Alert rows: text and an OK button whose label and action come from the message.
		 */
		View v_content_wrap;

		Button btn_ok;

		TextView tv_confirm_content;

		AlertHolder(View convertView) {
			super(convertView);
			this.v_content_wrap = convertView.findViewById(R.id.v_content_wrap);
			this.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			// The content text uses the id tv_message_content, the same id ConfirmHolder uses.
			this.tv_confirm_content = (TextView) convertView.findViewById(R.id.tv_message_content);
		}
	}

	/**
	 * 确认提示
	 */
	class ConfirmHolder extends ContentViewHolder {

		/**
		 * Confirm rows: the first two message buttons go to btn_ok and btn_cancel.
		 */
		RelativeLayout v_content_wrap;

		Button btn_ok;
		Button btn_cancel;

		TextView tv_confirm_content;

		ConfirmHolder(View convertView) {
			super(convertView);
			this.v_content_wrap = (RelativeLayout) convertView.findViewById(R.id.v_content_wrap);
			this.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			this.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
			this.tv_confirm_content = (TextView) convertView.findViewById(R.id.tv_message_content);
		}
	}

	/**
	 * 音频显示
	 */
	class AudioHolder extends ContentViewHolder {

		/**
		 * Its width is set from the clip duration on each redraw.
		 */
		LinearLayout v_content_wrap;

		/**
		 * Exactly one of these two is made visible at a time: the idle icon or the playing
		 * animation.
		 */
		ImageView iv_audio_icon;
		ImageView iv_audio_playing;

		TextView tv_audio_duration;

		AudioHolder(View convertView) {
			super(convertView);
			this.v_content_wrap = (LinearLayout) convertView.findViewById(R.id.v_content_wrap);
			this.iv_audio_icon = (ImageView) convertView.findViewById(R.id.iv_audio_icon);
			this.iv_audio_playing = (ImageView) convertView.findViewById(R.id.iv_audio_playing);
			this.tv_audio_duration = (TextView) convertView.findViewById(R.id.tv_audio_duration);
		}
	}

	/**
	 * 图片显示
	 */
	class ImageHolder extends ContentViewHolder {

		/**
		 * Holds the image and its own download progress bar, apart from the send progress in the
		 * base class.
		 */
		LinearLayout v_content_wrap;

		ImageView iv_image_content;
		ProgressBar pb_download_progress;
		
		ImageHolder(View convertView) {
			super(convertView);
			this.v_content_wrap = (LinearLayout) convertView.findViewById(R.id.v_content_wrap);
			this.iv_image_content = (ImageView) convertView.findViewById(R.id.iv_image_content);
			this.pb_download_progress = (ProgressBar) convertView.findViewById(R.id.pb_download_progress);
		}
	}

	/**
	 * 文本显示
	 */
	class TextHolder extends ContentViewHolder {

		/**
		 * Also the anchor for the copy popup on long press.
		 */
		TextView tv_text_content;

		TextHolder(View convertView) {
			super(convertView);
			this.tv_text_content = (TextView) convertView.findViewById(R.id.tv_text_content);
		}
	}

	/**
	 * 聊天信息列表
	 */
	public class ImMessageListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra position for the blank row after the last message.
			return mMessagesList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Positions from the list size upward return null, which marks the blank row.
			return position >= mMessagesList.size() ? null : mMessagesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The blank row uses its position as id; message rows use the DTO's hashCode.
			return getItem(position) == null ? position : getItem(position).hashCode();
		}
		
		private boolean isLeftMessage(int layoutId) {
			// Left layouts are those given to received normal chat messages.
			return layoutId == R.layout.im_message_list_item_for_text_left
					|| layoutId == R.layout.im_message_list_item_for_image_left
					|| layoutId == R.layout.im_message_list_item_for_audio_left;
		}

		private boolean isRightMessage(int layoutId) {
			// Right layouts are those given to sent normal chat messages; confirm and alert rows
			// are neither, so they get no avatar or send status handling.
			return layoutId == R.layout.im_message_list_item_for_text_right
					|| layoutId == R.layout.im_message_list_item_for_image_right
					|| layoutId == R.layout.im_message_list_item_for_audio_right;
		}
		/**
		 * 消息显示的布局文件选择
		 */
		private int getMessageLayoutId(int position) {
			// Example: SEND, NORMAL and CHAT_IMAGE give the right image layout; any non-SEND
			// message with CONFIRM gives the confirm layout. Combinations not listed leave
			// layoutId at 0.
			ImMessageDto messageDto = (ImMessageDto) getItem(position);
			int layoutId = 0;
			if (null == messageDto) {
				layoutId = R.layout.im_message_list_item_for_blank;
			} else {
				ImMessageType messageType = messageDto.getMessageType();
				ImBusinessType businessType = messageDto.getBusinessType();

				if (messageDto.getOperationType() == ImOperationType.SEND) {
					if (businessType == ImBusinessType.NORMAL) {
						if (messageType == ImMessageType.CHAT_TEXT) {
							layoutId = R.layout.im_message_list_item_for_text_right;
						} else if (messageType == ImMessageType.CHAT_IMAGE) {
							layoutId = R.layout.im_message_list_item_for_image_right;
						} else if (messageType == ImMessageType.CHAT_AUDIO) {
							layoutId = R.layout.im_message_list_item_for_audio_right;
						}
					}
				} else {
					if (businessType == ImBusinessType.NORMAL) {
						if (messageType == ImMessageType.CHAT_TEXT) {
							layoutId = R.layout.im_message_list_item_for_text_left;
						} else if (messageType == ImMessageType.CHAT_IMAGE) {
							layoutId = R.layout.im_message_list_item_for_image_left;
						} else if (messageType == ImMessageType.CHAT_AUDIO) {
							layoutId = R.layout.im_message_list_item_for_audio_left;
						}
					} else if (businessType == ImBusinessType.CONFIRM) {
						layoutId = R.layout.im_message_list_item_for_confirm;
					} else if (businessType == ImBusinessType.ALERT_DIALOG) {
						layoutId = R.layout.im_message_list_item_for_alert;
					}
				}
			}
			return layoutId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Object currentHolder = null;
			/*
			 * 解析viewType
			 */
			int layoutId = getMessageLayoutId(position);

			// The adapter declares no view types, so a recycled row may have any layout; the type
			// tag stored below decides if it can be reused, otherwise a new row is inflated.
			if (null == convertView || (Integer) convertView.getTag(R.id.tag_key_list_item_type) != layoutId) {
				convertView = LayoutInflater.from(mContext).inflate(layoutId, null);

				if (layoutId == R.layout.im_message_list_item_for_text_right
						|| layoutId == R.layout.im_message_list_item_for_text_left) {// 文本显示
					currentHolder = new TextHolder(convertView);
				} else if (layoutId == R.layout.im_message_list_item_for_image_right
						|| layoutId == R.layout.im_message_list_item_for_image_left) {// 图片显示
					currentHolder = new ImageHolder(convertView);
				} else if (layoutId == R.layout.im_message_list_item_for_audio_right
						|| layoutId == R.layout.im_message_list_item_for_audio_left) {// 音频显示
					currentHolder = new AudioHolder(convertView);
				} else if (layoutId == R.layout.im_message_list_item_for_confirm) {// 确认消息显示
					currentHolder = new ConfirmHolder(convertView);
				} else if (layoutId == R.layout.im_message_list_item_for_alert) {// 系统消息显示
					currentHolder = new AlertHolder(convertView);
				} else if (layoutId == R.layout.im_message_list_item_for_blank) {// 空白填充
					currentHolder = new BlankHolder(convertView);
				}

				// Two tags per row: the layout id for the reuse check and the holder for binding.
				if (convertView != null) {
					convertView.setTag(R.id.tag_key_list_item_type, layoutId);
				}
				if (currentHolder != null) {
					convertView.setTag(R.id.tag_key_list_item_view, currentHolder);
				}
			} else {
				currentHolder = convertView.getTag(R.id.tag_key_list_item_view);
			}

			final ImMessageDto messageDto = (ImMessageDto) getItem(position);
			if (null == messageDto) {
				if (layoutId == R.layout.im_message_list_item_for_blank) {
					BlankHolder holder = (BlankHolder) currentHolder;
					// A click listener that does nothing, set on the blank row.
					holder.v_blank.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			} else {
				if (layoutId == R.layout.im_message_list_item_for_text_right
						|| layoutId == R.layout.im_message_list_item_for_text_left) {// 显示文本内容
					TextHolder holder = (TextHolder) currentHolder;
					holder.tv_text_content.setText(messageDto.getContent());

					// Stores the message before showing the menu so the copy action uses this row;
					// returning false leaves the long click unconsumed.
					holder.tv_text_content.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							mSelectedMessage = messageDto;
							
							imMessagePopupMenu.showPopupWindow(v);
							
							return false;
						}
					});
				} else if (layoutId == R.layout.im_message_list_item_for_image_right
						|| layoutId == R.layout.im_message_list_item_for_image_left) {// 显示图片内容
					ImageHolder holder = (ImageHolder) currentHolder;
					
					// loadLocalImage stays true, meaning the server URL is used, unless a local
					// path is set and the file exists.
					boolean loadLocalImage = true;
					
					String localFilePath = messageDto.getLocalFilePath();
					if (!TextUtils.isEmpty(localFilePath)) {
						File localFile = new File(localFilePath);
						if (localFile.exists()) {
							loadLocalImage = false;
						}
					}
					
					if (loadLocalImage) {
						// The message content is turned into a server file URL by
						// ConfigURL.makeGetFileUrl.
						String url = ConfigURL.makeGetFileUrl(messageDto.getContent());
						ImageLoadingFromUrlListener localImageLoadingFromUrlListener = new ImageLoadingFromUrlListener(holder.pb_download_progress);
						ImageLoader.getInstance().displayImage(url, holder.iv_image_content, localImageLoadingFromUrlListener);
					} else {
						String uri = Uri.fromFile(new File(localFilePath)).toString();
						ImageLoadingFromPathListener localImageLoadingFromPathListener = new ImageLoadingFromPathListener(uri, holder.pb_download_progress);
						
						ImageLoader.getInstance().displayImage(uri, holder.iv_image_content, localImageLoadingFromPathListener);
					}
					
					holder.iv_image_content.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							ArrayList<String> imageList = new ArrayList<String>();
							// The full-screen view always opens the original image from the
							// server, even when the row shows the local file.
							imageList.add(ConfigURL.toOriginalImageUrl(ConfigURL.makeGetFileUrl(messageDto.getContent())));
					    	
					    	ShowBigPicActivity.openActivity(mContext, 0, imageList, false);
						}
					});
				} else if (layoutId == R.layout.im_message_list_item_for_audio_right
						|| layoutId == R.layout.im_message_list_item_for_audio_left) {// 显示音频内容
					final AudioHolder holder = (AudioHolder) currentHolder;
					
					// ImKit.calculateAudioViewWidth gives the width from the clip duration;
					// requestLayout applies the changed params.
					holder.v_content_wrap.getLayoutParams().width = ImKit.calculateAudioViewWidth(mContext,
							messageDto.getAudioDuration());
					holder.v_content_wrap.requestLayout();
					holder.tv_audio_duration.setText(messageDto.getAudioDuration() + "s");
					
					// Only a row that does not show the playing message is reset, so the playing
					// row keeps its animation across redraws.
					if (mPlayingAudioId == -1 || mPlayingAudioId != messageDto.getMessageId()) {
						holder.iv_audio_playing.setVisibility(View.GONE);
						holder.iv_audio_icon.setVisibility(View.VISIBLE);
					}
					
					if (messageDto.getOperationType() == ImOperationType.RECEIVE) {
					}

					// A download starts while the row is drawn whenever the file is missing, so
					// each redraw before the path is set calls addDownload again.
					boolean needDownload = true;
                    String localFilePath = messageDto.getLocalFilePath();
                    if (!TextUtils.isEmpty(localFilePath)) {
                        File localFile = new File(localFilePath);
                        if (localFile.exists()) {
                            needDownload = false;
                        }
                    }

                    if (needDownload) {
                    	String url = ConfigURL.makeGetFileUrl(messageDto.getContent());
                    	Downloader.getInstance().addDownload(url, null, new VoiceDownloadListener(messageDto));
                    }
					
					holder.v_content_wrap.setOnClickListener(null);
					holder.v_content_wrap.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The path is read at tap time, so a clip becomes playable as soon as
							// its download has set it.
							String localFilePath = messageDto.getLocalFilePath();
							boolean canPlay = false;
							if (!TextUtils.isEmpty(localFilePath)) {
								File localFile = new File(localFilePath);
								if (localFile.exists()) {
									canPlay = true;
								}
							}
							if (canPlay) {
								playAudio(holder, messageDto);
							}
						}
					});
				} else if (layoutId == R.layout.im_message_list_item_for_confirm) {// 确认消息
					ConfirmHolder holder = (ConfirmHolder) currentHolder;
					
					// Only the first two buttons are used; more are ignored, and none or null
					// leaves the old listeners on a recycled row.
					List<ImMessageButtonDto> buttonList = messageDto.getButtonList();
					if (null != buttonList) {
						int buttonListSize = buttonList.size();

						if (buttonListSize > 0) {
							holder.btn_ok.setOnClickListener(buttonList.get(0).getOnClickListener());
						}
						if (buttonListSize > 1) {
							holder.btn_cancel.setOnClickListener(buttonList.get(1).getOnClickListener());
						}
					}
				}
				else if (layoutId == R.layout.im_message_list_item_for_alert) { // 提醒消息
					AlertHolder holder = (AlertHolder) currentHolder;
					
					List<ImMessageButtonDto> buttonList = messageDto.getButtonList();
					// Only the first button is used, and here it also sets the label.
					if (null != buttonList && buttonList.size() > 0) {
						holder.btn_ok.setText(buttonList.get(0).getText());
						holder.btn_ok.setOnClickListener(buttonList.get(0).getOnClickListener());
					}
					
					holder.tv_confirm_content.setText(messageDto.getContent());
				}

				ContentViewHolder viewHolder;
				
				// Sent rows send avatar taps to onMyAvatarClick and received rows to
				// onOtherAvatarClick, both with the message's userId.
				if (isRightMessage(layoutId)) {// 设置头像
					viewHolder = (ContentViewHolder) currentHolder;
					
					CommonKit.showAvatar(viewHolder.iv_avatar, messageDto.getAvatar());
					
					viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mMessageListListener != null) {
								mMessageListListener.onMyAvatarClick(messageDto.getUserId());
							}
						}
					});
				} else if (isLeftMessage(layoutId)) {// 设置头像
					viewHolder = (ContentViewHolder) currentHolder;
					
					CommonKit.showAvatar(viewHolder.iv_avatar, messageDto.getAvatar());
					
					viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mMessageListListener != null) {
								mMessageListListener.onOtherAvatarClick(messageDto.getUserId());
							}
						}
					});
				}

				// Send status shows only on sent rows: uploading or sending shows the spinner,
				// either failure shows a tappable error icon, any other status shows neither.
				if (isRightMessage(layoutId)) {// 设置时间和发送错误或者正在发送
					viewHolder = (ContentViewHolder) currentHolder;
					
					if (messageDto.getSendStatus() == ImSendStatus.UPLOADING_FILE
							|| messageDto.getSendStatus() == ImSendStatus.SENDING_MESSAGE) {
						viewHolder.pb_progress.setVisibility(View.VISIBLE);
						viewHolder.iv_send_failed.setVisibility(View.GONE);
					} else if (messageDto.getSendStatus() == ImSendStatus.UPLOADED_FAILURE
							|| messageDto.getSendStatus() == ImSendStatus.SENDED_FAILURE) {
						viewHolder.pb_progress.setVisibility(View.GONE);
						viewHolder.iv_send_failed.setVisibility(View.VISIBLE);
						viewHolder.iv_send_failed.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The status is checked again at tap time, because the message may
								// have changed since the row was drawn.
								if (messageDto.getSendStatus() == ImSendStatus.UPLOADED_FAILURE
										|| messageDto.getSendStatus() == ImSendStatus.SENDED_FAILURE) {
									if (mMessageListListener != null) {
										mMessageListListener.onSendAgain(messageDto);
									}
								}
							}
						});
					} else {
						viewHolder.pb_progress.setVisibility(View.GONE);
						viewHolder.iv_send_failed.setVisibility(View.GONE);
					}
				}

				// Example: previous send time 1,000,000 and this one 1,090,000 gives 90,000 below
				// 120,000, so the time is hidden; 1,120,000 gives exactly 120,000 and shows it.
				// The first row always shows it.
				boolean showTime = true;
				if (position >= 1) {
					long intervalTime = mMessagesList.get(position - 1).getSendTime();
					// 与上一条消息间隔不足两分钟时不显示时间
					if ((messageDto.getSendTime() - intervalTime) < 120000L) {
						showTime = false;
					}
				}

				// Every message row holder extends ContentViewHolder; only the blank row, which
				// never reaches here, does not.
				if (showTime) {
					((ContentViewHolder) currentHolder).tv_send_time.setVisibility(View.VISIBLE);
					((ContentViewHolder) currentHolder).tv_send_time.setText(ImKit.formatDate(messageDto.getSendTime()));
				} else {
					((ContentViewHolder) currentHolder).tv_send_time.setVisibility(View.GONE);
				}
			}
			// A new or reused row, now bound to the message at this position.
			return convertView;
		}
	}

}
