/*
 * Handles the string body of a Volley request and its network errors. A reply is parsed by GsonKit
 * into a ResponseDto of the Type given at construction. It is then routed to the re-login
 * handling, to processSuccess or to processFailure. A parsing or handler exception goes to
 * processException, and a Volley error goes to processError. Both paths end by calling
 * onAfterResponse and then hiding the host BaseActivity's progress dialog. The URL and DTO setters
 * feed only the log output here, so they must be called before the reply arrives to appear in it.
 */
package com.syrarel.acommon.http;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.R;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.acommon.ui.BaseFragment;

import java.lang.reflect.Type;

/**
 * Response监听器<br/>
 * 负责处理请求完成后的业务逻辑。
 * 注意：此类中的处理为公共处理，如果需要单独处理，在具体的Listener中重写对应的方法
 */
public abstract class BaseResponseListener implements Response.Listener<String>, Response.ErrorListener {

    private static final String TAG = "BaseResponseListener";

    /**
     * Public tag key: the View constructor reads the view's tag under this key, and onResponse
     * reads it again to decide whether a success is still wanted.
     */
    public final static int AYNC_KEY = 218732626;

    protected Context context;

    private View view;

    /**
     * Snapshot of the view's tag taken at construction; null means no async guard, so every
     * success is delivered.
     */
    private Object viewTag = null;

    private RequestDto requestDto;

    private UploadFileRequestDto fileRequestDto;

    protected BaseActivity baseActivity;

    private BaseFragment baseFragment;

    /**
     * Passed to GsonKit.fromJson and the result is cast to ResponseDto, so it must describe
     * ResponseDto or a subtype; otherwise the cast throws and processException runs.
     */
    private Type type;

    /**
     * When false, the re-login message number gets no special handling and the reply falls through
     * to the ret check.
     */
    private boolean needValidToken = true;

    /**
     * Only the default processSuccess reads this; processFailure toasts regardless.
     */
    private boolean showMessageFlg = false;

    private String requestUrl = "";

    public BaseResponseListener(Context context, Type type) {
        this(context, type, false);
    }

    public BaseResponseListener(Context context, Type type, boolean showMessage) {
        this(context, type, showMessage, true);
    }

    /**
     * A BaseActivity context is kept so that gotoLogin and hideProgressDialog can reach it; any
     * other context leaves baseActivity null and both steps are skipped.
     */
    public BaseResponseListener(Context context, Type type, boolean showMessage, boolean needValidToken) {
        this.showMessageFlg = showMessage;
        this.needValidToken = needValidToken;
        this.context = context;
        try {
            if (context instanceof BaseActivity) {
                this.baseActivity = (BaseActivity) context;
            }
        } catch (Exception e) {
            baseActivity = null;
        }
        this.type = type;
    }

    /**
     * The tag is read here, once, so a caller wanting the guard must set the view's tag before
     * building the listener; showMessage is false and needValidToken is true.
     */
    public BaseResponseListener(Context context, Type type, View view) {
        this(context, type, false);
        this.view = view;
        if (view == null) {
            this.viewTag = null;
        } else {
            this.viewTag = view.getTag(AYNC_KEY);
        }
    }

    /**
     * The fragment's activity becomes the context; if it is a BaseActivity, re-login calls
     * gotoLogin on both the fragment and the activity.
     */
    public BaseResponseListener(BaseFragment fragment, Type type) {
        this(fragment.getActivity(), type);
        baseFragment = fragment;
    }

    public BaseResponseListener(BaseFragment fragment, Type type, boolean needValidToken) {
        this(fragment.getActivity(), type, false, needValidToken);
        baseFragment = fragment;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRequestDto(RequestDto requestDto) {
        this.requestDto = requestDto;
    }

    public void setFileRequestDto(UploadFileRequestDto fileRequestDto) {
        this.fileRequestDto = fileRequestDto;
    }

    /**
     * 例行请求完成后调的接口
     */
    protected void onAfterResponse() {
    }

    /**
     * 处理请求<br>
     * 处理请求返回，成功、失败、异常、错误回调处理。仅供重写实现不同的处理逻辑
     *
     * @param responseDto 返回结果
     */
    protected void processSuccess(ResponseDto responseDto) {
        // Default success only shows the server message when the showMessage flag was set.
        if (showMessageFlg) {
            Toast.makeText(context, responseDto.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理请求<br>
     * 处理请求返回，成功、失败、异常、错误回调处理。仅供重写实现不同的处理逻辑
     *
     * @param responseDto 返回结果
     */
    protected void processFailure(ResponseDto responseDto) {
        // Default failure always toasts the server's message.
        Toast.makeText(context, responseDto.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求后台成功时，则调本方法来处理返回结果
     *
     * @param response
     *            JSON串
     */
    @Override
    public void onResponse(String response) {
        // Exceptions from parsing or from overridden processSuccess/processFailure all land in the
        // catch and are passed to processException.
        try {
            if (BuildConfig.DEBUG) {
                WALog.d("请求的Activity = " + baseActivity);
                WALog.d("请求的Fragment = " + baseFragment);
                WALog.d("请求的View = " + view);
                WALog.d("请求路径：" + requestUrl);
                if (requestDto != null) {
                    WALog.d("请求参数：" + requestDto.toMap());
                }
                if (fileRequestDto != null) {
                    WALog.d("请求文件：" + fileRequestDto.toList());
                }
                WALog.d("请求结果：" + response);
            }
            ResponseDto dto = (ResponseDto) GsonKit.fromJson(response, this.type);
            // 重新登录处理
            if ("WJE101".equals(dto.getMsgno()) && needValidToken) {
                // Order matters: toast, then logout, then navigation; a fragment and its activity
                // are both sent to login when both are set.
                MessageKit.showToast(dto.getMsg());
                BaseApplication.i().logout();
                if (baseFragment != null) {
                    baseFragment.gotoLogin();
                }
                if (baseActivity != null) {
                    baseActivity.gotoLogin();
                }
            } else if ("1".equals(dto.getRet())) {
                // Example: tag was A when built, and a newer request reset the view's tag to B; A
                // != B by reference, so this reply is dropped, and processFailure is not called
                // either. A removed (null) tag also drops it.
                if (null == viewTag) {
                    // 非声明异步
                    processSuccess(dto);
                } else if (null != viewTag && null != view && null != view.getTag(AYNC_KEY) && viewTag == view.getTag(AYNC_KEY)) {
                    // 声明了异步，且view的异步状态没有改变
                    processSuccess(dto);
                }
            } else {
                // Any ret other than "1", null included, counts as a failure.
                processFailure(dto);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            processException(e);
        } finally {
            // Runs after every outcome, re-login and exceptions included, always in this order.
            onAfterResponse();
            hideProgressDialog();
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressDialog() {
        // A failure while hiding is logged at debug level only and never reaches the caller.
        try {
            if (baseActivity != null) {
                baseActivity.hideProgressDialog();
            }
        } catch (Exception e) {
            Log.d(TAG, "隐藏进度条异常。", e);
        }
    }

    /**
     * 请求后台失败时，则调本方法来处理返回错误<br>
     * 具体的错误处理交由processError
     *
     * @param error Volley异常
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Unlike onResponse, the failure itself is logged in every build, and an exception thrown
        // by processError is only logged; processException is not called here.
        try {
            if (BuildConfig.DEBUG) {
                if (requestDto != null) {
                    WALog.d("请求参数：" + requestDto.toMap());
                }
                if (fileRequestDto != null) {
                    WALog.d("文件参数：" + fileRequestDto.toList());
                }
            }
            WALog.e("请求失败：" + requestUrl, error);
            processError(error);
        } catch (Exception e) {
            Log.e(TAG, "处理请求失败时发生异常：" + requestUrl, e);
        } finally {
            onAfterResponse();
            hideProgressDialog();
        }
    }

    /**
     * 请求异常时处理异常
     *
     * @param e 异常
     */
    protected void processException(Exception e) {
    }

    /**
     * 如果遇到网络异常则本方法作出处理
     *
     * @param e 异常
     */
    protected void processError(Exception e) {
        // Null-safe logging; the generic network-error toast is shown in every case.
        if (e != null) {
            Log.e(TAG, "请求连接异常：" + e.getMessage());
        }
        // 网络异常时，统一显示以下消息
        MessageKit.showToast(R.string.WAE003);
    }

}
