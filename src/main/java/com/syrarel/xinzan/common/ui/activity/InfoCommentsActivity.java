/*
 * Shows the comment list for one news item in a bridged web page and links that page to locally
 * stored thumb-up state. The parent's doCreateEvent calls initPage before loading the URL, so the
 * handlers the page calls (read thumb-up state, record a thumb-up, reply) are registered first.
 * Pull-to-refresh from the bottom asks the page to load more replies. After the parent's setup,
 * doCreateEvent asks the page for the news id, installs an alert dialog and asks the page to
 * refresh its reply list. Returning from a child screen with RESULT_OK repeats that refresh.
 * Subclasses supply navigation to the comment editor and the dialog.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.ProgressBridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrarel.acommon.component.AlertDialogFragment;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dao.InfoCommentDao;
import com.syrarel.xinzan.common.dto.responsedto.NewsDetailDto;
import com.syrarel.xinzan.common.model.InfoCommentModel;
import com.syrarel.xinzan.common.model.InformationModel;

public abstract class InfoCommentsActivity extends InformationSecondActivity {

    /**
     * Set only by the page's answer to getInfoNewsId, so it stays null until that callback runs; a
     * tap on add-comment before then passes null to gotoComment.
     */
    protected String infoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_comments;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        mWebView.callHandler("getInfoNewsId", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                infoId = data;
            }
        });
        setOnClickListener(R.id.ll_add_comment);
        // Returning true from onJsAlert marks the alert as handled, so the page's alert call waits
        // until result.confirm() runs from the dialog button.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                showCustomDialog(getDialogAlert(), "", message, "", getString(R.string.btn_confirm), false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                return true;
            }
        });
        initData();
    }

    /**
     * Asks the page to reload its newest replies and stops the refresh indicator once the page
     * answers.
     */
    private void initData() {
        //通知刷新最新回复列表
        mWebView.callHandler("refreshAjaxReplyList", null, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Log.i(TAG, "reponse refreshAjaxReplyList data from js " + data);
                mRefreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void initPage() {
        // The page sends JSON carrying a reply id and gets back the locally stored thumb-up flag.
        // If the JSON does not parse, no answer is sent.
        mWebView.registerHandler("getThumbupClicked", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = getThumbupClicked, data from web = " + data);
                NewsDetailDto res = GsonKit.fromJson(data, NewsDetailDto.class);
                if (res != null) {
                    function.onCallBack(getInfoCommentState(res.getReplyId()));
                }
            }

        });

        // Records the thumb-up locally and sends nothing back to the page.
        mWebView.registerHandler("setThumbupClicked", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "handler = setThumbupClicked, data from web = " + data);
                NewsDetailDto res = GsonKit.fromJson(data, NewsDetailDto.class);
                if (res != null) {
                    InfoCommentDao.thumbUpInfo(res.getReplyId());
                }
            }

        });

        mWebView.registerHandler("replyClicked", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "handler = replyClicked, data from web = " + data);
                NewsDetailDto res = GsonKit.fromJson(data, NewsDetailDto.class);
                if (res != null) {
                    gotoComment(res.getInfonewsId(), res.getReplyId());
                }
            }

        });

        // Overrides the DISABLED mode the parent sets, so pulling up from the bottom loads more
        // replies.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ProgressBridgeWebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ProgressBridgeWebView> refreshView) {
                mWebView.callHandler("loadAjaxReplyList", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.i(TAG, "reponse loadAjaxReplyList data from js " + data);
                        // An answer of "1" means more rows were loaded. The container's current
                        // pull offset is added to the web view's scroll position before the footer
                        // resets. Any other answer shows the no-more-records toast.
                        if ("1".equals(data)) {
                            mRefreshView.getRefreshableView().setScrollY(mRefreshView.getRefreshableView().getScrollY() + mRefreshView.getScrollY());
                        } else {
                            MessageKit.showToast(R.string.no_more_record);
                        }
                        // Runs for both answers, so the refresh indicator always stops.
                        mRefreshView.onRefreshComplete();
                    }
                });
            }
        });
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);
        if (id == R.id.ll_add_comment) {
            // An empty comment id opens the editor for a new comment on the news item instead of a
            // reply.
            gotoComment(infoId, "");
        }
    }

    /**
     * A missing local row or a blank stored state both map to FLG_NO, so the page always receives
     * a value.
     */
    protected String getInfoCommentState(String commentId) {
        String state;
        InfoCommentModel comment = InfoCommentDao.getByPk(commentId);
        if ((comment == null) || StringKit.isBlank(comment.getThumbUpState())) {
            state = InformationModel.FLG_NO;
        } else {
            state = comment.getThumbUpState();
        }
        return state;
    }

    protected abstract void gotoComment(String infoId, String commentId);

    protected abstract AlertDialogFragment getDialogAlert();

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a refresh; other result codes are ignored here.
        if (resultCode == RESULT_OK) {
            //由子页面返回,重新刷新
            initData();
        }
    }

    /**
     * The reply-list URL goes under the downlaod_path extra that the parent reads, with a fixed
     * screen title.
     */
    public static ParameterDto infoCommentsParams(String infoId) {
        return newParameterDto(getInformationCommentsUrl(infoId), "资讯评论");
    }

    private static String getInformationCommentsUrl(String infoId) {
        // The id is appended unencoded; for id 42 the result is INFONEWS_GETREPLYLIST followed by
        // "?infonews_id=42".
        return ConfigURL.INFONEWS_GETREPLYLIST + "?infonews_id=" + infoId;
    }

}
