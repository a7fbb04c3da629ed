/*
 * Sends user feedback text, a contact phone number and up to six images as one upload. The submit
 * button follows the feedback text and is also disabled while a request runs. imagePathList backs
 * the image grid and keeps a blank trailing placeholder that opens the picker. Picker and viewer
 * results come back either through doActivityResultEvent or through runtime config entries read in
 * doResumeEvent. Both paths keep the placeholder rule. Subclasses supply the submit button and the
 * layout.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.syrarel.acommon.component.AutoHeightGridView;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.ImageUploadGridAdapter;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.component.SelectPicActivity;
import com.syrarel.xinzan.common.component.ShowBigPicActivity;
import com.syrarel.xinzan.common.dto.requestdto.FeedbackRequestDto;
import com.syrarel.xinzan.common.dto.requestdto.FeedbackResponseDto;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment: 意见反馈画面
 */
public abstract class FeedbackFragment extends BaseSecondActivity {

	private ClearableEditText mMobileNoED;
    /**
     * Reused across submissions; token, content and phone are overwritten on each confirm.
     */
    private FeedbackRequestDto mRequestDto = new FeedbackRequestDto();
	private EditText mFeedbackED;
	private Button mSubmitBtn;
	private AutoHeightGridView mImageUploadGV;
	private ImageUploadGridAdapter mAdapter;
	/**
	 * Paths shown in the grid; while fewer than six images are chosen, the last entry is a blank
	 * placeholder that acts as the add cell, so the list never exceeds six entries.
	 */
	private ArrayList<String> imagePathList = new ArrayList<String>();
	

	/**
	 * {@inheritDoc}
	 *
	 * @param savedInstanceState {@inheritDoc}
	 */
	@Override
	protected void doCreateEvent(final Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		mMobileNoED = (ClearableEditText) findViewById(R.id.ed_mobile_no);
		mMobileNoED.setText(LoginUserDto.i().getMobileNo());
		mImageUploadGV = (AutoHeightGridView) findViewById(R.id.gv_images);
		
		  mSubmitBtn = getSubmitBtn();
	        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
	            /**
	             * {@inheritDoc}
	             *
	             * @param v {@inheritDoc}
	             */
	            @Override
	            public void onClick(final View v) {
	                confirm();
	            }
	        });
	        // Starts disabled; the text watcher below enables it only while the feedback text is
	        // non-empty.
	        mSubmitBtn.setEnabled(false);
	        mFeedbackED=(EditText)findViewById(R.id.ed_feedback);
	        mFeedbackED.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(final CharSequence s,
						final int start, final int count, final int after) {
					
				}

				@Override
				public void onTextChanged(final CharSequence s, final int start,
						final int before, final int count) {
					if(s.length()==0){
						mSubmitBtn.setEnabled(false);
					}else{
						mSubmitBtn.setEnabled(true);
					}
				}

				@Override
				public void afterTextChanged(final Editable s) {
					
				}
			});
	        this.imagePathList.add("");
			 mAdapter=new ImageUploadGridAdapter(this, imagePathList);
			mImageUploadGV.setAdapter(mAdapter);
			mImageUploadGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(final AdapterView<?> parent, final View view,
						final int position, final long id) {
					// The last cell is either the blank placeholder, which opens the picker, or,
					// once six images fill the list, a real image that opens the viewer like any
					// other cell.
					if (position == FeedbackFragment.this.imagePathList.size() - 1) {
						
							if (StringKit.isNotBlank(FeedbackFragment.this.imagePathList
									.get(position))) {
								startBigPicActivity(position, true);
							}else{
								// Tells the picker which screen asked and how many images already
								// exist, excluding the placeholder; e.g. [a, b, ""] gives 2.
								BaseApplication.i().setRuntimeConfig(
										"screen_id",
										getLayoutId());
								BaseApplication
								.i()
								.setRuntimeConfig(
										"upload_image_current_count",
										FeedbackFragment.this.imagePathList.size()-1);
						// The clicked position is the request code, so doActivityResultEvent knows
						// which slot to fill.
						startActivityForResult(new Intent(
                                getActivity(), SelectPicActivity.class), position);
							}
						
					} else {
						startBigPicActivity(position, true);
					}
				}
				
				
				
			});
			
		setSoftInputStateHidden();
	}

	

	@Override
	public void doActivityResultEvent(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			String photoPath = data.getStringExtra("photo_path");
			// 最多6张图片
			if (requestCode == imagePathList.size() - 1
					&& 6 > requestCode + 1) {
				imagePathList.add(requestCode, photoPath);

			} else {
				imagePathList.set(requestCode, photoPath);
			}
			mAdapter.setList(imagePathList);

		}

		super.doActivityResultEvent(requestCode, resultCode, data);
	
	}
	
	private void startBigPicActivity(int currentPosition, boolean allowEdit) {
		ShowBigPicActivity.openActivity(this, currentPosition, imagePathList,
				allowEdit);
	}
	
	private void confirm(){
		//验证手机号
		String phoneNo = mMobileNoED.getText().toString();
		// Stops with a toast and focuses the phone field when StringKit.isPhoneNo rejects the
		// number.
		if(!StringKit.isPhoneNo(phoneNo)){
			MessageKit.showToast(R.string.E001, getString(R.string.msg_valid_phone_no));
			showKeyboard(getActivity(),mMobileNoED);
			return;
		}
		mSubmitBtn.setEnabled(false);
		mRequestDto.setToken(getToken());
		mRequestDto.setContent(mFeedbackED.getText().toString());
		mRequestDto.setPhone(phoneNo);
		UploadFileRequestDto uploadFileRequestDto=new UploadFileRequestDto();
		//封装图片文件数据
		for(int i=0;i<imagePathList.size();i++){
			if(StringKit.isNotBlank(imagePathList.get(i))){
				uploadFileRequestDto.addFile("feed_back"+i, new File(imagePathList.get(i)));
			}
		}
		sendImageRequest(ConfigURL.COMMONUTILS_ADDFEEDBACK, mRequestDto,uploadFileRequestDto,
	        	new BaseResponseListener(this,FeedbackResponseDto.getType()) {

	        @Override
            protected void processSuccess(final ResponseDto responseDto) {
                ApplicationKit.finish(FeedbackFragment.this);

            }

			@Override
			protected void onAfterResponse() {
				super.onAfterResponse();
				// Re-enabled after every response, failures included; on success the screen is
				// already being finished.
				FeedbackFragment.this.mSubmitBtn.setEnabled(true);
			}
        });
	}

	protected abstract Button getSubmitBtn();

	@SuppressWarnings("unchecked")
	@Override
	public void doResumeEvent() {
		// Results left by the picker or the image viewer are taken with removeRuntimeConfig, so
		// each is applied on one resume only.
		ArrayList<String> fileList = (ArrayList<String>) BaseApplication
				.i().removeRuntimeConfig("upload_image_list");
		if (fileList != null) {
			// Added files go in before the placeholder: [a, ""] plus [b, c] becomes [a, b, c, ""],
			// and the placeholder returns only if fewer than six entries remain.
			imagePathList.remove(imagePathList.size() - 1);
			imagePathList.addAll(fileList);
			if (6 > imagePathList.size()) {
				imagePathList.add("");
			}
			mAdapter.setList(imagePathList);

		}
		ArrayList<String> delFileList = (ArrayList<String>) BaseApplication
				.i().removeRuntimeConfig("upload_image_list_del");
		if (delFileList != null) {
			// A delete result replaces the whole list with the remaining paths, then restores the
			// placeholder if fewer than six entries remain.
			imagePathList.clear();
			imagePathList.addAll(delFileList);
			if (6 > imagePathList.size()) {
				imagePathList.add("");
			}
			mAdapter.setList(imagePathList);
		}

	}
}
