/*
 * Sends HTTP requests through the application's shared Volley queue and binds downloaded images to
 * views. Each send first records an analytics event named after the URL's last path segment, and
 * debug builds also hand the URL and DTOs to the listener. Plain requests go as form-encoded POSTs
 * and requests with files go as multipart. Image uploads are first compressed on a worker thread
 * before taking the multipart path. Image display tags each view with its URL, so late responses
 * for reused views are ignored.
 */
package com.syrarel.acommon.kits;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.http.ImageResponseListener;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.volley.ImageCacheManager;
import com.syrarel.acommon.volley.MultipartRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestKit {
	private static final String TAG = "RequestUtils";

	public static void sendRequest(String url, final RequestDto requestDto,
			BaseResponseListener responseListener) {
		umengAnalytics(url);
		// Only debug builds give the listener the URL and DTO; release builds leave them unset.
		if (BuildConfig.DEBUG && responseListener != null) {
			responseListener.setRequestUrl(url);
			responseListener.setRequestDto(requestDto);
		}
		// The listener serves as both the success and the error callback.
		StringRequest strReq = new StringRequest(Method.POST, url,
				responseListener, responseListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> h = new HashMap<String, String>();
				h.put("Accept", "application/json");
				h.put("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				return h;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley encodes the returned map as the form body; a null DTO gives a null map.
				return requestDto == null ? null : requestDto.toMap();
			}
		};
		// A policy of its own per request: 30 s timeout, no retries, backoff multiplier 1.
		strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		strReq.setShouldCache(true);
		BaseApplication.i().addToRequestQueue(strReq, url);
	}

	public static void sendImageRequest(final String url,
			final RequestDto requestDto,
			final UploadFileRequestDto fileRequestDto,
			final BaseResponseListener responseListener) {
		// Filled on the worker thread and read only after the loop ends, by that same thread.
		final UploadFileRequestDto newFileRequestDto = new UploadFileRequestDto();
		if (fileRequestDto != null) {
			// Compression runs off the calling thread because it reads and writes image files.
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<MultipartRequest.FileParam> fileMap = fileRequestDto.toList();
					for (MultipartRequest.FileParam fileParam : fileMap) {
						// 压缩一般图片用以上传
						String imagePath = PathKit
								.makeTempImagePath(fileParam.getFile()
										.getName());
						boolean ret = ImageKit
								.compressImageForUpload(fileParam.getFile()
										.getAbsolutePath(), imagePath);
						// If compression fails, the original file is uploaded in its place, so
						// each input still yields one main file.
						if (ret) {
							newFileRequestDto.addFile(fileParam.getKey(),
									new File(imagePath));
						} else {
							newFileRequestDto.addFile(fileParam.getKey(),
									fileParam.getFile());
						}

						// 生成一般图的缩略图
						try {
							String thumbnailPath = PathKit
									.makeTempThumbPath(fileParam.getFile()
											.getName());
							ImageKit.compressThumbnailForUpload(fileParam.getFile()
									.getAbsolutePath(), thumbnailPath);
							
							// The thumbnail goes under the same key as the main image, so each
							// input file adds two entries. A failing thumbnail is logged, and only
							// that entry is missing.
							newFileRequestDto.addFile(fileParam.getKey(),
									new File(thumbnailPath));
						} catch (Exception e) {
							WALog.e("生成缩率图失败", e);
						}
					}
					// Runs on the worker thread after every file has been processed.
					sendRequest(url, requestDto, newFileRequestDto,
							responseListener);
				}
			}).start();
		} else {
			sendRequest(url, requestDto, null, responseListener);
		}
	}

	public static void sendRequest(String url, final RequestDto requestDto,
			final UploadFileRequestDto fileRequestDto,
			BaseResponseListener responseListener) {
		umengAnalytics(url);
		if (BuildConfig.DEBUG && responseListener != null) {
			responseListener.setRequestUrl(url);
			responseListener.setRequestDto(requestDto);
			responseListener.setFileRequestDto(fileRequestDto);
		}
		// Null DTOs become empty collections, so MultipartRequest always gets non-null params and
		// files.
		Map<String, String> params = null;
		if (requestDto == null) {
			params = new HashMap<String, String>();
		} else {
			params = requestDto.toMap();
		}
		List<MultipartRequest.FileParam> fileList;
		if (fileRequestDto == null) {
			fileList = new ArrayList<MultipartRequest.FileParam>();
		} else {
			fileList = fileRequestDto.toList();
		}
		MultipartRequest strReq = new MultipartRequest(url, params, fileList,
				responseListener, responseListener);
		// Uploads get 180 s, six times the form-request timeout, still with no retries.
		strReq.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1f));
		strReq.setShouldCache(true);
		BaseApplication.i().addToRequestQueue(strReq, url);
	}

	public static void getRemoteImage(String url, final RequestDto requestDto,
			ImageResponseListener imageListener) {
		// A zero max width and height make Volley keep the decoded size, and RGB_565 takes two
		// bytes per pixel instead of four. The listener again handles both outcomes.
		ImageRequest strReq = new ImageRequest(url, imageListener, 0, 0,
				ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, imageListener);
		strReq.setShouldCache(true);
		BaseApplication.i().addToRequestQueue(strReq, url);
	}

	public static void showImage(ImageView imageView, String url) {
		showImage(imageView, url, 0);
	}

	public static void showImage(ImageView imageView, String url,
			int defaultImageId) {
		// A blank URL never reaches the loader; with a zero resource id, the view is left
		// unchanged.
		if (StringKit.isBlank(url)) {
			if (defaultImageId != 0) {
				imageView.setImageResource(defaultImageId);
			}
		} else {
			// The same id serves as both the loading placeholder and the error image.
			ImageLoader.ImageListener listener = getImageListener(url, imageView,
					defaultImageId, defaultImageId);
			ImageCacheManager.getInstance().getImage(url, listener);
		}
	}

	public static ImageLoader.ImageListener getImageListener(final String url,
			final ImageView view, final int defaultImageResId,
			final int errorImageResId) {

		// The tag records the latest URL requested for this view. For example, a recycled row
		// asked for A and then B has tag B, so A's late response fails the checks below and is
		// dropped.
		view.setTag(url);
		return new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0 && url.equals(view.getTag())) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (url.equals(view.getTag())) {
					// A null bitmap, which Volley can deliver as an immediate reply before loading
					// finishes, shows the default image instead.
					if (response.getBitmap() != null) {
						view.setImageBitmap(response.getBitmap());
					} else if (defaultImageResId != 0) {
						view.setImageResource(defaultImageResId);
					}
				}
			}
		};
	}

	/**
	 * 统计当前请求信息
	 */
	public static void umengAnalytics(String url) {
		int index = url.lastIndexOf('/');
		if (index > 0) {
			String args = url.substring(index + 1);
			MobclickAgent.onEvent(BaseApplication.i(), args);
		}
	}
}
