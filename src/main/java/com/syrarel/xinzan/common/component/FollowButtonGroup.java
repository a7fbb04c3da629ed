/*
 * Wires a pair of follow and unfollow buttons for one doctor id to the add-attention and
 * delete-attention requests. The initial state string "1" means already followed and decides which
 * button shows. Following may first demand login and swaps the buttons only after a successful
 * response. Unfollowing swaps them before the request is sent. During each request, the opposite
 * button is disabled until the response arrives.
 */
package com.syrarel.xinzan.common.component;

import android.view.View;
import android.widget.Button;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.common.dto.requestdto.AddAttentionRequestDto;
import com.syrarel.xinzan.common.dto.requestdto.DeleteAttentionRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.AddAttentionResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.DeleteAttentionResponseDto;

public class FollowButtonGroup implements View.OnClickListener {
	private BaseActivity mActivity;
	private Button mFollowBtn;
	private Button mUnFollowBtn;
	private String  mDoctorId;
	/**
	 * The follow state given at construction; the click handlers never change it.
	 */
	private String mFollowState;
	private boolean mNeedLogin;
	
	public String getFollowState() {
		return mFollowState;
	}

	/**
	 * Same as the full constructor with canCancel set to true.
	 */
	public FollowButtonGroup(BaseActivity activity, int followButtonId, 
			int unfollowButtonId, String doctorid,
			String followState, boolean needLogin) {
		this(activity, followButtonId, unfollowButtonId, doctorid,
				followState, true, needLogin);
	}
	
	public FollowButtonGroup(BaseActivity activity, int followButtonId, 
			int unfollowButtonId, String doctorid,
			String followState, boolean canCancel, boolean needLogin) {
		mActivity = activity;
		mFollowBtn = (Button) activity.getContentView()
				.findViewById(followButtonId);
		mFollowBtn.setOnClickListener(this);
		mUnFollowBtn = (Button) activity.getContentView()
				.findViewById(unfollowButtonId);
		mDoctorId = doctorid;
		mFollowState = followState;
		mNeedLogin = needLogin;
		// When cancelling is not allowed, the unfollow button gets no click listener; a followed
		// doctor shows neither button, and otherwise the layout's own visibility is kept.
		if (canCancel) {
			mUnFollowBtn.setOnClickListener(this);
			if ("1".equals(followState)) {
				mFollowBtn.setVisibility(View.GONE);
				mUnFollowBtn.setVisibility(View.VISIBLE);
			} else {
				mFollowBtn.setVisibility(View.VISIBLE);
				mUnFollowBtn.setVisibility(View.GONE);
			}
		} else if ("1".equals(followState)) {
			mFollowBtn.setVisibility(View.GONE);
			mUnFollowBtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id, so the two buttons must have different ids.
		if (v.getId() == mFollowBtn.getId()) {
			followUser();
		} else if (v.getId() == mUnFollowBtn.getId()) {
			unFollowUser();
		}
	}

	private void followUser() {
		// A logged-out user is sent to login when mNeedLogin is true, and no request is made.
		if (mNeedLogin && !BaseApplication.i().isLogin()) {
			// 登录
			BaseCommonApplication.i().openLoginActivity(mActivity, 2);
		} else {
			// 添加关注
			AddAttentionRequestDto requestDto = new AddAttentionRequestDto();
			requestDto.setToken(LoginUserDto.i().getToken());
			requestDto.setAttedId(mDoctorId);
			
			// Disabling unfollow during the request blocks a delete request while the add request
			// is still pending.
			mUnFollowBtn.setEnabled(false);
			
			mActivity.sendRequest(ConfigURL.ATTENTION_ADDATTENTION, requestDto,
					new BaseResponseListener(mActivity, 
							AddAttentionResponseDto.getType()) {
						@Override
						protected void processSuccess(ResponseDto responseDto) {
							mUnFollowBtn.setVisibility(View.VISIBLE);
							mFollowBtn.setVisibility(View.GONE);
							// 关注成功
							MessageKit.showToast(responseDto.getMsg());
						}
						// Runs after any response, success or not, so the unfollow button is
						// always re-enabled.
						protected void onAfterResponse() {
							super.onAfterResponse();
							mUnFollowBtn.setEnabled(true);
						};
					});
		}
	}

	/**
	 * No login check here, and the buttons swap before the request goes out, unlike followUser,
	 * which waits for success.
	 */
	private void unFollowUser() {
		mFollowBtn.setVisibility(View.VISIBLE);
		mUnFollowBtn.setVisibility(View.GONE);
		DeleteAttentionRequestDto requestDto = new DeleteAttentionRequestDto();
		requestDto.setToken(LoginUserDto.i().getToken());
		requestDto.setAttedId(mDoctorId);
		
		mFollowBtn.setEnabled(false);
		mActivity.sendRequest(ConfigURL.ATTENTION_DELETEATTENTION,
				requestDto,
				new BaseResponseListener(mActivity, 
						DeleteAttentionResponseDto.getType()) {
					@Override
					protected void processSuccess(ResponseDto responseDto) {
						MessageKit.showToast(responseDto.getMsg());
					}
					// Re-enables the follow button after any response.
					protected void onAfterResponse() {
						super.onAfterResponse();
						mFollowBtn.setEnabled(true);
					};
				});
	}
}
