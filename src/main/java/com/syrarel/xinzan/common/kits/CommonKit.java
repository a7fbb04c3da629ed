/*
 * Static helpers shared across screens of the app. They set up pull-to-refresh labels, display
 * server or local images through Universal Image Loader, format unread badges, build intents for
 * secondary screens, hide the soft keyboard, check file suffixes and send multipart uploads after
 * compressing images on a worker thread. System messages are synced one step at a time: a per-user
 * high-water mark of notice ids is kept in application preferences. Each sync sends that mark,
 * stores the returned messages through SystemMessageDao, advances the mark and broadcasts an
 * unread-count change that other screens listen for.
 */
package com.syrarel.xinzan.common.kits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.enums.Scheme;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.BroadcastKit;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.acommon.kits.PathKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.listener.SimpleListener;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.acommon.volley.MultipartRequest;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.common.dao.SystemMessageDao;
import com.syrarel.xinzan.common.dto.MessageBodyDto;
import com.syrarel.xinzan.common.dto.requestdto.SystemMessageListRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.SystemMessageListResponseDto;
import com.syrarel.xinzan.common.model.SystemMessageModel;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CommonKit {
	
	/**
	 * getLoadingLayoutProxy(includeStart, includeEnd) selects which loading layouts get the
	 * labels, so (true, false) sets the pull-down header and (false, true) the pull-up footer.
	 */
	public static void setListViewForPullBoth(Context context, PullToRefreshListView listView) {
		Resources resources = context.getResources();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel(resources.getString(R.string.pulldown_lable));
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(resources.getString(R.string.pulldown_refress_lable));
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel(resources.getString(R.string.pulldown_release_lable));
		listView.getLoadingLayoutProxy(false, true).setPullLabel(resources.getString(R.string.pullup_lable));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(resources.getString(R.string.pullup_refress_lable));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(resources.getString(R.string.pullup_release_lable));
    }
	
	/**
	 * Only the footer labels are set, which matches this mode because the header is never shown.
	 */
	public static void setListViewForPullFromEnd(Context context, PullToRefreshListView listView) {
		Resources resources = context.getResources();
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.getLoadingLayoutProxy(false, true).setPullLabel(resources.getString(R.string.pullup_lable));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(resources.getString(R.string.pullup_refress_lable));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(resources.getString(R.string.pullup_release_lable));
    }
	
	/**
	 * Mirror of the pull-from-end setup: only the header labels are set, since only the start
	 * layout is used.
	 */
	public static void setListViewForPullFromStart(Context context, PullToRefreshListView listView) {
		Resources resources = context.getResources();
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.getLoadingLayoutProxy(true, false).setPullLabel(resources.getString(R.string.pulldown_lable));
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(resources.getString(R.string.pulldown_refress_lable));
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel(resources.getString(R.string.pulldown_release_lable));
    }
	
	/**
	 * A blank path is still passed to the loader as an empty URI instead of returning early, so
	 * the view is updated according to the avatar options rather than keeping whatever image it
	 * showed before.
	 */
	public static void showAvatar(ImageView imageView, String avatarPath) {
		if (StringKit.isBlank(avatarPath)) {
			ImageLoader.getInstance().displayImage("", new ImageViewAware(imageView), BaseApplication.mAvatarNormalImageOptions);
		} else {
			ImageLoader.getInstance().displayImage(ConfigURL.makeGetFileUrl(avatarPath), new ImageViewAware(imageView), BaseApplication.mAvatarNormalImageOptions);
		}
    }
	
	/**
	 * Same flow as showAvatar, but without explicit options, so the loader's configured defaults
	 * apply.
	 */
	public static void showImage(ImageView imageView, String url) {
		if (StringKit.isBlank(url)) {
			ImageLoader.getInstance().displayImage("", new ImageViewAware(imageView));
		} else {
			ImageLoader.getInstance().displayImage(ConfigURL.makeGetFileUrl(url), new ImageViewAware(imageView));
		}
	}
	
	/**
	 * path must be non-null. An absolute path such as "/sdcard/a.jpg" gets the file scheme prefix
	 * so the loader treats it as a local file, while paths that already carry a scheme pass
	 * through unchanged.
	 */
	public static void showImageFromFile(ImageView imageView, String path) {
		if (path.startsWith("/")) {
			path = Scheme.FILE.getUriPrefix() + path;
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Both caches are off, so a file that is rewritten at the same path is read fresh on every
		// display.
		builder.cacheInMemory(false);
		builder.cacheOnDisk(false);
		// The anonymous displayer can capture only an effectively final variable, and path was
		// reassigned above, so a final copy is made.
		final String finalPath = path;
		builder.displayer(new BitmapDisplayer() {
			@Override
			public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
				// adjustDegree needs a plain filesystem path, so the scheme prefix added above is
				// stripped again before the bitmap is rotated to its stored orientation.
				imageAware.setImageBitmap(ImageKit.adjustDegree(Scheme.FILE.removeUriPrefix(finalPath), bitmap));
			}
        });
		ImageLoader.getInstance().displayImage(path, new ImageViewAware(imageView), builder.build());
	}
	
	
	/**
	 * Unlike the two-argument overload there is no blank check, so every url goes through
	 * makeGetFileUrl, and the fallback resource is handled by RequestKit.
	 */
	public static void showImage(ImageView imageView, String url, int defaultResId) {
		RequestKit.showImage(imageView, ConfigURL.makeGetFileUrl(url), defaultResId);
	}
	
	/**
	 * Examples: 0 gives "", 42 gives "42", and 100 or more gives "99+". A negative count takes the
	 * middle branch and is printed as is, for instance -3 gives "-3".
	 */
	public static String formatUnreadCount(int unreadCount) {
		if (unreadCount == 0) {
			return "";
		} else if (unreadCount < 100) {
			return String.valueOf(unreadCount);
		} else {
			return "99+";
		}
	}
	
	/**
	 * The badge is hidden exactly when the formatted text is empty, which happens only for a count
	 * of 0.
	 */
	public static void showUnreadCount(TextView textView, int unreadCount) {
		String sUnreadCount = formatUnreadCount(unreadCount);
		textView.setText(sUnreadCount);
		if (StringKit.isEmpty(sUnreadCount)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The stored key is userId + "." + this suffix, so each user keeps a separate high-water mark
	 * on a shared device.
	 */
	static final String KEY_LAST_MAX_SYSTEM_MESSAGE_ID = "last_max_system_message_id";
	/**
	 * 从服务器加载系统消息
	 */
	public static void loadSystemMessageFromServer(String userId, String token) {
		loadSystemMessageFromServer(userId, token, null);
	}
	
	/**
	 * Nothing is sent when the token is empty. On success, every returned message moves the mark
	 * forward, types that are not stored included, so they are not fetched again. The listener
	 * fires only when at least one message arrived.
	 */
	public static void loadSystemMessageFromServer(final String userId, final String token, final SimpleListener listener) {	
		if (StringKit.isNotEmpty(token)) {	
			SystemMessageListRequestDto requestDto = new SystemMessageListRequestDto();
			requestDto.setToken(token);
			// 0 is the default on the first sync, which asks the server for every notice id above
			// 0.
			final long lastMaxMessageId = ApplicationPreferences.i().getLong(userId + "." + KEY_LAST_MAX_SYSTEM_MESSAGE_ID, 0L);
			requestDto.setNoticeId(String.valueOf(lastMaxMessageId));
			// The cast picks the Activity-taking constructor of BaseResponseListener and passes it
			// no activity, because this sync runs without any screen.
			RequestKit.sendRequest(ConfigURL.COMMONUTILS_GETSYSTEMMESSAGELIST, requestDto, new BaseResponseListener((Activity) null, SystemMessageListResponseDto.getType()) {

				@Override
				protected void processSuccess(ResponseDto responseDto) {
					super.processSuccess(responseDto);
					SystemMessageListResponseDto systemMessageListResponseDto = (SystemMessageListResponseDto) responseDto.getData();
					List<SystemMessageListResponseDto.SystemMessage> systemMessageList = systemMessageListResponseDto.getSystemMessageList();
					if (systemMessageList != null) {
						// The scan starts from the previous mark, so a batch of older ids can
						// never move the mark backwards.
						long thisMaxMessageId = lastMaxMessageId;
						for (SystemMessageListResponseDto.SystemMessage systemMessage : systemMessageList) {
							Long messageId = Long.valueOf(systemMessage.getNoticeId());
							if (messageId > thisMaxMessageId) {
								thisMaxMessageId = messageId;
							}

							String messageTypeId = systemMessage.getMsgTypeId();
							
							// these message types are not stored locally
							if (!"57".equals(messageTypeId) 
									&& !"54".equals(messageTypeId)
									&& !"60".equals(messageTypeId)) {
								// An existing row is reused so that its read status survives a
								// re-sync, while a new row starts unread with read status 0.
								SystemMessageModel savedSystemMessageModel = SystemMessageDao.i().getByMessageId(messageId);
								SystemMessageModel systemMessageModel = null;
								if (savedSystemMessageModel == null) {
									systemMessageModel = new SystemMessageModel();
									systemMessageModel.setReadStatus(0);
								} else {
									systemMessageModel = savedSystemMessageModel;
								}
								systemMessageModel.setMessageContent(systemMessage.getNoticeContent());
								systemMessageModel.setMessageId(messageId);
								systemMessageModel.setMessageType(messageTypeId);
								systemMessageModel.setUserId(userId);
								systemMessageModel.setMessageTime(systemMessage.getInsertDt());
								// The receive time is the local time of this sync and is
								// overwritten each time the message is saved again.
								systemMessageModel.setReceiveTime(System.currentTimeMillis());
								if (StringKit.isNotBlank(systemMessage.getNoticeParam())) {
									MessageBodyDto messageBodyDto = new MessageBodyDto();
									messageBodyDto.setMessageContent(systemMessage.getNoticeContent());
									// noticeParam arrives as bare key/value pairs, so braces are
									// added to make a JSON object. For example "a":"1" becomes
									// {"a":"1"} and is parsed into a string map.
									String param = "{" + systemMessage.getNoticeParam() + "}";
									Map<String, String> map = GsonKit.fromJson(param, new TypeToken<Map<String, String>>(){}.getType());
									messageBodyDto.addParam(map);
									systemMessageModel.setMessageBody(messageBodyDto);
									// The question and doctor ids are copied from the parsed body
									// onto the model itself, and only when parameters were
									// present.
									systemMessageModel.setQuestionId(messageBodyDto.getQuestionId());
									systemMessageModel.setDoctorId(messageBodyDto.getDoctorId());
								}
								
								SystemMessageDao.i().save(userId, systemMessageModel);
							}
						}

						// Written whenever the list is non-null. If the list is empty, the value
						// written is the unchanged old mark.
						ApplicationPreferences.i().setValue(userId + "." + KEY_LAST_MAX_SYSTEM_MESSAGE_ID, thisMaxMessageId);
						
						// The broadcast also fires when every message in the batch was of a type
						// that is not stored.
						if (systemMessageList.size() > 0) {
							BroadcastKit.sendBroadcast(new Intent(IntentAction.CHANGE_UNREAD_COUNT));
							if (listener != null) {
								listener.onSuccess();
							}
						}
					}
				}

				// Failures and errors are swallowed and the listener is not called, so the stored
				// mark stays where it was and the next call asks for the same range.
				@Override
				protected void processFailure(ResponseDto responseDto) {
				}

				@Override
				protected void processError(Exception exception) {
				}

				@Override
				protected void onAfterResponse() {
					super.onAfterResponse();
				}
			});
		}
	}
	
	/**
	 * baseActivity must be non-null. The progress dialog is shown here but not dismissed, so
	 * closing it falls to the response handling.
	 */
	public static void sendRequest(String url, RequestDto requestDto, BaseResponseListener responseListener, BaseActivity baseActivity) {
		baseActivity.showProgressDialog();
		RequestKit.sendRequest(url, requestDto, responseListener);
	}
	
	/**
	 * Page size that callers use for paged list loads.
	 */
	public static int getListLoadNum() {
	    return 10;
    }
	
	/**
	 * 删除系统消息时，发送广播，更新前台系统消息信息状态
	 * @param messageId
	 */
	public static void sendDeleteMessageBroadcast(Long messageId) {
		// A null id sends nothing. The broadcast is ordered, so receivers run one at a time by
		// priority.
		if (messageId != null) {
			Intent intent = new Intent();
			intent.setAction(IntentAction.CHANGE_SYSTEM_MESSAGE_ON_SCREEN);
			intent.putExtra("message_id", messageId);
			BroadcastKit.sendOrderedBroadcast(intent);
		}
	}
	
	/**
	 * param must be non-null because its fragment id and title are read first. The fragment id
	 * chooses the activity class through BaseCommonApplication and is also passed as "pageId"
	 * along with "title" and the whole DTO under "parameter_dto".
	 */
	public static Intent getSecondActivity(Context context, ParameterDto param) {
		Bundle bundle = new Bundle();
		bundle.putInt("pageId", param.getFragmentId());
		bundle.putString("title", param.getTitle());
		if (param != null) {
			bundle.putSerializable("parameter_dto", param);
		}
		Intent i = new Intent(context, BaseCommonApplication.i().getSecondActivityClass(param.getFragmentId()));
		if (bundle != null) {
			i.putExtras(bundle);
		}
		return i;
    }
	
	/**
	 * The caller supplies the activity class. A bundle is attached even when params is null, and
	 * then it is simply empty.
	 */
	public static Intent getSecondActivity(Context context, Class activityClass, ParameterDto params) {
		Intent i = new Intent(context, activityClass);
		Bundle bundle = new Bundle();
		if (params != null) {
			bundle.putSerializable("parameter_dto", params);
		}
		i.putExtras(bundle);
		return i;
	}
	
	public static void closeSoftKeyboard(Activity activity) {
		// peekDecorView returns null when the window has no decor view yet, and in that case there
		// is no window token to hide the keyboard from.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Uses the EditText's own window token, so no Activity is needed.
	 */
	public static void closeSoftKeyboard(EditText editText) {
		InputMethodManager inputmanger = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	public static void sendInformationReleaseRequest(final String url, final RequestDto requestDto, final UploadFileRequestDto fileRequestDto, final BaseResponseListener responseListener) {
		// The analytics hit is recorded before any file work starts.
		RequestKit.umengAnalytics(url);
		final UploadFileRequestDto newFileRequestDto = new UploadFileRequestDto();
		if ( fileRequestDto != null ) {
			// Compressing images reads and writes files, so the whole loop and the send run on a
			// new thread rather than the caller's thread.
			new Thread(new Runnable() {
				public void run() {
					List<MultipartRequest.FileParam> fileMap = fileRequestDto.toList();
					for (MultipartRequest.FileParam fileParam : fileMap) {
						String fileName = fileParam.getFile().getName();
						// Only .png and .jpg files are compressed into a temp path derived from
						// the file name. If compression fails the original file is sent instead,
						// and every file keeps its form key.
						if (isImageFile(fileName)) {
							String imagePath = PathKit.makeTempImagePath(fileName);
							if (ImageKit.compressImageForUpload(fileParam.getFile().getAbsolutePath(), imagePath)) {
								newFileRequestDto.addFile(fileParam.getKey(), new File(imagePath));
							} else {
								newFileRequestDto.addFile(fileParam.getKey(), fileParam.getFile());
							}
						} else {
							newFileRequestDto.addFile(fileParam.getKey(), fileParam.getFile());
						}
					}
					
					RequestKit.sendRequest(url, requestDto, newFileRequestDto, responseListener);
				}
			}).start();
		}
	}
	
	/**
	 * The suffix check is case-insensitive: "A.JPG" gives true, while "a.jpeg" and "a.gif" give
	 * false. An empty path gives false.
	 */
	public static boolean isImageFile(String filePath) {
		boolean result = false;
		if (!StringKit.isEmpty(filePath)) {
			String newFilePath = filePath.toLowerCase();
			if (newFilePath.endsWith(".png") || newFilePath.endsWith(".jpg")) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Only the .mp4 suffix counts, in any letter case.
	 */
	public static boolean isVideoFile(String filePath) {
		if (StringKit.isEmpty(filePath)) {
			return false;
		}
		return filePath.toLowerCase().endsWith(".mp4");
	}
}
