/*
 * Shows one news article in a bridged web page, with a share button, a share count, a comment
 * count and thumb-ups for the article and its replies. On create it reads the article id from the
 * screen parameters, shows the share bar, wires the clicks and asks the server for the current
 * share count. Sharing first asks the page for a title, summary and image, then opens the share
 * panel. A successful share posts to the server again with the share flag set, shows the returned
 * count and passes the response to nextProgress. In both thumb-up handlers a blank reply id means
 * the article itself, otherwise the reply.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dao.InfoCommentDao;
import com.syrarel.xinzan.common.dao.InformationDao;
import com.syrarel.xinzan.common.dto.requestdto.InfonewsShareCountRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.InfonewsShareCountResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.NewsDetailDto;
import com.syrarel.xinzan.common.dto.responsedto.ShareInformationDto;
import com.syrarel.xinzan.common.model.InfoCommentModel;
import com.syrarel.xinzan.common.model.InformationModel;

public abstract class InformationDetailActivity extends InformationSecondActivity {

    /**
     * Read from the info_id extra that newParameterDto stores.
     */
    private String mInfoId;
    private TextView tv_share_count;
    TextView tv_comment_count;

    /**
     * 处理action返回的信息
     *
     * @param what 消息编号
     */
    @Override
    protected void doHandleMessageEvent(int what) {
        // Message 1 refreshes the comment count from the page; other codes do nothing.
        if (what == 1) {
            getCommentCount();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_information_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        mInfoId = (String) mParams.getExtra("info_id");

        View ll_share = findViewById(R.id.ll_share);
        ll_share.setVisibility(View.VISIBLE);
        tv_share_count = (TextView) findViewById(R.id.tv_share_count);

        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        // The share icon is wired only if the layout contains it.
        if (iv_share != null) {
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareInformation();
                }
            });
        }

        tv_comment_count = (TextView) findViewById(R.id.tv_comments_count);

        setOnClickListener(R.id.ll_add_comment);
        setOnClickListener(R.id.ll_all_comments);

        // A first call without the share flag only reads the count for display.
        updInfonewsShareCount(false);
    }

    /**
     * With updateShareCount true the request carries shareFlg "1". The response's count is shown
     * in both cases, but nextProgress runs only after a real share.
     */
    private void updInfonewsShareCount(final boolean updateShareCount) {
        final InfonewsShareCountRequestDto requestDto = new InfonewsShareCountRequestDto();
        requestDto.setToken(getToken());
        requestDto.setInfonewsId(mInfoId);
        if (updateShareCount) {
            requestDto.setShareFlg("1");
        }

        RequestKit.sendRequest(ConfigURL.COMMONUTILS_UPDINFONEWSSHARECOUNT, requestDto, new BaseResponseListener(this, InfonewsShareCountResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                super.processSuccess(responseDto);
                InfonewsShareCountResponseDto infonewsShareCountResponseDto = (InfonewsShareCountResponseDto) responseDto.getData();
                tv_share_count.setText(infonewsShareCountResponseDto.getShareCount());
                if (updateShareCount) {
                    nextProgress(infonewsShareCountResponseDto);
                }
            }
        });
    }

    @Override
    public void initPage() {
        mWebView.registerHandler("getThumbupClicked", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = getThumbupClicked, data from web = " + data);
                NewsDetailDto res = GsonKit.fromJson(data, NewsDetailDto.class);
                if (res != null) {
                    // A blank reply id is answered from the article table, anything else from the
                    // comment table.
                    function.onCallBack(getInfoThumbUpState(res.getInfonewsId(), res.getReplyId()));
                    // When the page asks for the article's state, the comment count is refreshed
                    // as well.
                    if (StringKit.isBlank(res.getReplyId())) {
                        //刷新评论数
                        getCommentCount();
                    }
                }
            }

        });

        mWebView.registerHandler("setThumbupClicked", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "handler = setThumbupClicked, data from web = " + data);
                NewsDetailDto res = GsonKit.fromJson(data, NewsDetailDto.class);
                if (res != null) {
                    if (StringKit.isBlank(res.getReplyId())) {
                        InformationDao.thumbUpInfo(res.getInfonewsId());
                    } else {
                        InfoCommentDao.thumbUpInfo(res.getReplyId());
                    }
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
    }

    /**
     * The page's answer is shown unchanged as the comment count.
     */
    private void getCommentCount() {
        mWebView.callHandler("getReplyCnt", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.d(TAG, "handler = getReplyCnt, data from web = " + data);
                tv_comment_count.setText(data);
            }
        });
    }

    /**
     * A missing row or a blank stored state gives FLG_NO for both articles and comments.
     */
    protected String getInfoThumbUpState(String infoId, String commentId) {
        String state;
        if (StringKit.isBlank(commentId)) {
            InformationModel info = InformationDao.getByPk(infoId);
            if ((info == null) || StringKit.isBlank(info.getThumbUpState())) {
                state = InformationModel.FLG_NO;
            } else {
                state = info.getThumbUpState();
            }
        } else {
            InfoCommentModel comment = InfoCommentDao.getByPk(commentId);
            if ((comment == null) || StringKit.isBlank(comment.getThumbUpState())) {
                state = InformationModel.FLG_NO;
            } else {
                state = comment.getThumbUpState();
            }
        }
        return state;
    }

    protected abstract void gotoComment(String infoId, String commentId);

    protected abstract void gotoInfoComments(String infoId);

    protected abstract void nextProgress(InfonewsShareCountResponseDto infonewsShareCountResponseDto);

    /**
     * Fills the given parameters and returns the same object. The URL goes under downlaod_path,
     * the key InformationSecondActivity reads, and the id under info_id.
     */
    public static ParameterDto newParameterDto(ParameterDto params, String infoId) {
        params.setTitle("资讯详细");
        params.putExtra("downlaod_path", getInformationDetailUrl(infoId));
        params.putExtra("info_id", infoId);
        return params;
    }

    public static String getInformationDetailUrl(String infoId) {

        // An empty preference falls back to the host plus "infonews/html/app/". Otherwise a
        // missing trailing slash is added, so a base "base/news" with id 7 gives
        // "base/news/7.html".
        String infonewsHtmlPath = ApplicationPreferences.i().getString("infonews_html_path");
        if (StringKit.isEmpty(infonewsHtmlPath)) {
            infonewsHtmlPath = ConfigURL.getHost() + "infonews/html/app/";
        } else {
            if (!infonewsHtmlPath.endsWith("/")) {
                infonewsHtmlPath = infonewsHtmlPath + "/";
            }
        }
        return infonewsHtmlPath + infoId + ".html";
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK, whatever its code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //由子页面返回,重新刷新
            mWebView.reload();
        }
    }

    private void shareInformation() {
        // If the page's JSON does not parse, no share panel opens. The shared link is mUrl, the
        // page currently loaded, and the image path is turned into a file URL by ConfigURL.
        mWebView.callHandler("getShareInfo", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                ShareInformationDto res = GsonKit.fromJson(data, ShareInformationDto.class);
                if (res != null) {
                    SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                            {
                                    SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.SINA,
                                    SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE
                            };
                    new ShareAction(InformationDetailActivity.this).setDisplayList(displaylist)
                            .withText(res.getSummarize())
                            .withTitle(res.getTitle())
                            .withTargetUrl(mUrl)
                            .withMedia(new UMImage(InformationDetailActivity.this, ConfigURL.makeGetFileUrl(res.getImg())))
                            .setListenerList(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    // Only a successful share reports to the server; error and
                                    // cancel just show a toast.
                                    updInfonewsShareCount(true);
                                    MessageKit.showToast("分享成功");
                                    Log.d(TAG, platform + " 分享成功");
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {
                                    MessageKit.showToast("分享失败");
                                    Log.d(TAG, platform + " 分享失败");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    MessageKit.showToast("分享取消");
                                    Log.d(TAG, platform + " 分享取消");
                                }
                            })
                            .open();
                }
            }
        });
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);
        if (id == R.id.ll_add_comment) {
            // An empty comment id opens the editor for a new top-level comment.
            gotoComment(mInfoId, "");
        } else if (id == R.id.ll_all_comments) {
            //跳转评论列表
            gotoInfoComments(mInfoId);
        }

    }

}
