/*
 * Shows, creates or edits a medical case report made of two text fields and a grid of up to six
 * images. It reads archive_id, report_id and doctor_id from the ParameterDto. A non-blank
 * doctor_id makes the page read-only, with the fields disabled and no submit button or add slot.
 * imagePathList feeds the grid adapter and, while images can still be added, ends with an empty
 * "add" entry. New, kept and deleted images come back through activity results or through runtime
 * config entries read in doResumeEvent. Submitting checks both fields, then uploads the local
 * files and the comma-joined server URLs to delete.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrarel.acommon.component.AutoHeightGridView;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.FileKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.adapter.ImageUploadGridAdapter;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.component.SelectPicActivity;
import com.syrarel.xinzan.common.component.ShowBigPicActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.AddReportRequestDto;
import com.syrarel.xinzan.patient.requestdto.ReportDetailRequestDto;
import com.syrarel.xinzan.patient.responsedto.AddReportResponseDto;
import com.syrarel.xinzan.patient.responsedto.ReportDetailResponseDto;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * <p> 
 * <code>CaseDetailFragment</code>
 * <p>
 * 病例详情
 *      
 */
public class CaseDetailFragment extends BasePatientSecondActivity {
	private ClearableEditText et_disease_outline;
	private ClearableEditText et_disease_detail;
	private String archive_id;
	private String report_id;
	private String doctor_id;
	private AutoHeightGridView mImageUploadGV;
	private ImageUploadGridAdapter mAdapter;
	/**
	 * Local paths or server URLs shown in the grid; a trailing "" marks the add slot.
	 */
	private ArrayList<String> imagePathList = new ArrayList<String>();
	/**
	 * Server image URLs removed in the picture viewer and gathered in doResumeEvent; null until
	 * the first deletion.
	 */
	private ArrayList<String> delServerImage;//要删除的图片
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_case_detail;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		
		et_disease_outline = (ClearableEditText) findViewById(R.id.et_disease_outline);
		
		et_disease_detail = (ClearableEditText) findViewById(R.id.et_disease_detail);
		ParameterDto param = (ParameterDto) getParameterDto();
		archive_id = (String) param.getExtra("archive_id");
		report_id = (String) param.getExtra("report_id");
		doctor_id = (String) param.getExtra("doctor_id");
		
		// Read-only mode, entered whenever a doctor id was passed.
		if (StringKit.isNotBlank(doctor_id)) {
			et_disease_outline.setEnabled(false);
			et_disease_detail.setEnabled(false);
		} else {
			setRightTextBtn(R.string.lk_submit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 确保所有编辑不为空
					if(checkCaseDetail()){
						addCaseDetail();
					}
				}
			});
			// Starts an empty editable list with just the add slot.
			imagePathList.add("");
		}
		
		mImageUploadGV = (AutoHeightGridView) findViewById(R.id.gv_images);
		mAdapter = new ImageUploadGridAdapter(this, imagePathList);
		mImageUploadGV.setAdapter(mAdapter);
		mImageUploadGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell can be the add slot. If it holds a path, the grid is full or
				// read-only and the image opens in the viewer; if blank, the picker starts with
				// the position as request code, which doActivityResultEvent uses as the slot
				// index.
				if (position == imagePathList.size() - 1) {
					if (StringKit.isNotBlank(imagePathList.get(position))) {
						if (StringKit.isNotBlank(doctor_id)) {
							startBigPicActivity(position, false);
						} else {
							startBigPicActivity(position, true);
						}
					} else {
						// Passes the screen id and the current image count, which excludes the add
						// slot, through the runtime config.
						getPatientApplication().setRuntimeConfig("screen_id",
								getLayoutId());
						getPatientApplication().setRuntimeConfig(
								"upload_image_current_count",
								imagePathList.size() - 1);
						startActivityForResult(new Intent(getActivity(),
								SelectPicActivity.class), position);
					}	
				} else {
					if (StringKit.isNotBlank(doctor_id)) {
						startBigPicActivity(position, false);
					} else {
						startBigPicActivity(position, true);
					}
				}
			}
		});
		
		// A report id means an existing report, so its saved text and images are loaded.
		if (StringKit.isNotEmpty(report_id)) {
			getReportDetail();
		}
		
		//隐藏键盘
		setSoftInputStateHidden();
	}

	@Override
	protected void doClickEvent(int viewId) {
		switch (viewId) {
	        case R.id.tv_right_text_btn:
	        	if(checkCaseDetail()){
					addCaseDetail();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 启动图片浏览
	 * 
	 * @param currentPosition
	 *            点击项
	 * @param allowEdit
	 *            是否允许编辑
	 */
	private void startBigPicActivity(int currentPosition, boolean allowEdit) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", currentPosition);
		bundle.putBoolean("allowEdit", allowEdit);
		bundle.putSerializable("imageList", imagePathList);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(getApplicationContext(), ShowBigPicActivity.class);
		startActivity(intent);
	}
	
	/**
	 *	病历添加、修改
	 */
	private void addCaseDetail(){
		// Disabled while the request runs and re-enabled in onAfterResponse, so one tap sends one
		// request.
		setRightTextBtnEnabled(false);
		
		AddReportRequestDto mRequestDto = new AddReportRequestDto();
		mRequestDto.setToken(PatientLoginUserDto.i().getToken());//设置令牌
		mRequestDto.setReportId(report_id);
		mRequestDto.setArchiveId(archive_id);//病历编号
		mRequestDto.setConditionOutline(et_disease_outline.getText().toString());
		mRequestDto.setConditionState(et_disease_detail.getText().toString());
		
		//删除平台已上传的图片
		if(delServerImage!= null && delServerImage.size()>0){
			// Joins the URLs with commas and drops the last comma: ["a","b"] becomes "a,b," and
			// then "a,b".
			String delServerPicStr="";
			for(int i=0;i<delServerImage.size();i++){
				delServerPicStr = delServerPicStr.concat(delServerImage.get(i)).concat(",");
			}
			mRequestDto.setDeleteFileUrl(delServerPicStr.substring(0, delServerPicStr.length()-1));
		}
		
		UploadFileRequestDto uploadFileRequestDto = new UploadFileRequestDto();
		// Only non-blank paths that exist as local files are uploaded, which skips server URLs and
		// the add slot. Keys use the list index, so the third entry is sent as "case_pic2".
		for (int i = 0; i < imagePathList.size(); i++) {
			if (StringKit.isNotBlank(imagePathList.get(i))
					&& FileKit.exists(imagePathList.get(i))) {
				uploadFileRequestDto.addFile("case_pic" + i, new File(
						imagePathList.get(i)));
			}
		}
		
		sendImageRequest(PatientUrls.MEDICALRECORDS_ADDREPORT, mRequestDto, uploadFileRequestDto,
				new BaseResponseListener(this, AddReportResponseDto.getType()) {
					@Override
					protected void processSuccess(ResponseDto responseDto) {
						// 设置返回页面，并关闭当前页面
						getActivity().setResult(Activity.RESULT_OK, null);
						ApplicationKit.finish(getActivity());
					}
					
					@Override
					protected void onAfterResponse() {
						super.onAfterResponse();

						setRightTextBtnEnabled(true);
					};
				});
	}
	
	/**
	 * 获取病例详情
	 */
	private void getReportDetail(){
		ReportDetailRequestDto mRequestDto = new ReportDetailRequestDto();
		mRequestDto.setToken(PatientLoginUserDto.i().getToken());//设置令牌
		mRequestDto.setReportId(report_id);//设置报告编号
		
		sendRequest(PatientUrls.MEDICALRECORDS_GETREPORTDETAIL, mRequestDto,
				new BaseResponseListener(this, ReportDetailResponseDto
						.getType()) {
					@Override
					protected void processSuccess(ResponseDto responseDto) {
						ReportDetailResponseDto mResponseDto = (ReportDetailResponseDto) responseDto.getData();
						et_disease_outline.setText(mResponseDto.getConditionOutline());
						et_disease_detail.setText(mResponseDto.getConditionState());
						
						if (mResponseDto.getPicList() != null
								&& mResponseDto.getPicList().size() > 0) {
							// A new list replaces the field, and setList hands it to the adapter
							// so both use the same object again.
							imagePathList = new ArrayList<String>();
							
							for (int i = 0; i < mResponseDto.getPicList()
									.size(); i++) {
								imagePathList.add(mResponseDto.getPicList()
										.get(i).getPicUrl());
							}
							
							// 添加新图标
							if (6 > imagePathList.size()) {
								if (StringKit.isBlank(doctor_id)) {
									imagePathList.add("");
								}
							}
							
							mAdapter.setList(imagePathList);
						}
					}
				});
	}
	
	@Override
	public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {// 处理返回信息
			String photoPath = data.getStringExtra("photo_path" );
			
			// 添加当前图片地址到集合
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
	
	/**
	 * 检查病情输入
	 * 
	 * @return 验证结果
	 */
	private boolean checkCaseDetail() {
		boolean isValid = false;
		
		// Line breaks are stripped before the blank check, so text made only of newlines counts as
		// empty.
		String diseaseOutline =  et_disease_outline.getText().toString().replaceAll("\n", "");
		if (StringKit.isBlank(diseaseOutline)) {
			showMessageTip(MessageKit.getMessage(R.string.E001, "病情概要"));
			et_disease_outline.requestFocus();
		} else {
			String diseaseDetail = et_disease_detail.getText().toString().replaceAll("\n", "");
			if (StringKit.isBlank(diseaseDetail)) {
				showMessageTip(MessageKit.getMessage(R.string.E001, "病情详情"));
				et_disease_detail.requestFocus();
			} else {
				isValid = true;
			}
		}
		return isValid;
	}
	
	@Override
	public void doResumeEvent() {
		// 获取变化后的图片处理*******************************************************
		// 获取选择的图片
		ArrayList<String> fileList = (ArrayList<String>) BaseApplication.i()
				.removeRuntimeConfig("upload_image_list");
		if (fileList != null) {
			// The add slot is dropped before appending and added back only below six: two images,
			// the slot and three picks give six entries.
			imagePathList.remove(imagePathList.size() - 1);
			imagePathList.addAll(fileList);
			
			// 添加新图标
			if (6 > imagePathList.size()) {
				imagePathList.add("");
			}
			mAdapter.setList(imagePathList);
		}
		
		// 获取删除的图片
		ArrayList<String> delFileList = (ArrayList<String>) BaseApplication.i()
				.removeRuntimeConfig("upload_image_list_del");
		if (delFileList != null) {
			// The viewer hands back the full list of remaining images, which replaces the current
			// one.
			imagePathList.clear();
			imagePathList.addAll(delFileList);
			
			// 添加新图标
			if (6 > imagePathList.size()) {
				if (StringKit.isBlank(doctor_id)) {
					imagePathList.add("");
				}
			}
			mAdapter.setList(imagePathList);
		}
		
		//获取要删除的平台的图片**************************************************
		ArrayList<String> delImageList = (ArrayList<String>) BaseApplication.i()
				.removeRuntimeConfig("delete_server_image_list");
		if (delImageList != null && delImageList.size() > 0) {
			// Deletions from several viewer sessions add up until the next submit.
			if (delServerImage != null && delServerImage.size() >0) {
				delServerImage.addAll(delImageList);
			} else {
				delServerImage=delImageList;
			}
		}
	}
	
	/**
	 * 创建参数类
	 * 
	 * @param archive_id 病历编号
	 * @param report_id 病历报告编号
	 * @param doctor_id 医生编号
	 * @return 参数类
	 */
	public static ParameterDto newParameterDto(String archive_id,String report_id,String doctor_id) {
		// Builds the parameters for this page; a blank doctor_id opens it in edit mode.
		ParameterDto param = new ParameterDto();
		param.setFragmentId(ActivityFactory.CASE_DETAIL_FRAGMENT_ID);
		param.setTitle("病历详情");
		param.putExtra("archive_id", archive_id);
		param.putExtra("report_id", report_id);
		param.putExtra("doctor_id", doctor_id);
		return param;
	}
}
