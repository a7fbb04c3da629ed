/*
 * Lists a patient's medical records with a summary, time and doctor name, and supports adding
 * pages, opening records and deleting them. Tapping a row first requests the report detail with
 * the user's token and only opens the case detail screen, with the archive, report and doctor ids,
 * once that request succeeds. A record with no doctor id and no doctor name gets a long press that
 * asks for confirmation and then sends a delete request; on success the record is removed and the
 * list redrawn. The list given to the constructor is held and changed in place by paging and
 * deletion.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.DeleteReportRequestDto;
import com.syrarel.xinzan.patient.requestdto.ReportDetailRequestDto;
import com.syrarel.xinzan.patient.responsedto.DeleteReportResponseDto;
import com.syrarel.xinzan.patient.responsedto.ReportDetailResponseDto;
import com.syrarel.xinzan.patient.responsedto.ReportListResponseDto;
import com.syrarel.xinzan.patient.ui.CaseDetailFragment;
import com.syrarel.xinzan.patient.ui.HealthRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例记录列表
 */
public class ReportListAdapter extends BaseAdapter {
	/** 上下文对象 */
	private HealthRecordFragment mContext;
	/** List对象 */
	private List<ReportListResponseDto.Report> mList;
	/** 档案ID */
	private String archive_id;

	/**
	 * 构造函数
	 *
	 * @param pList    数据
	 * @param owner    上下文对象
	 */
	public ReportListAdapter(HealthRecordFragment owner, List<ReportListResponseDto.Report> pList, String archive_id) {
		// The owner serves as the inflater source, the dialog host and the request sender; the
		// archive id is only forwarded to the detail screen.
		this.mContext = owner;
		this.mList = pList;
		this.archive_id = archive_id;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ReportListResponseDto.Report getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 加载下一页的标签增加到list中
	 *
	 * @param pList
	 */
	public void addMoreItems(ArrayList<ReportListResponseDto.Report> pList) {
		// The next page is appended to the held list, which must accept additions; a null page
		// makes addAll throw.
		mList.addAll(pList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ReportListResponseDto.Report item = getItem(position);

		final ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.item_case_record, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.tv_case_record_title = (TextView) convertView.findViewById(R.id.tv_case_record_title);
			viewHolder.tv_case_record_time = (TextView) convertView.findViewById(R.id.tv_case_record_time);
			viewHolder.rl_case_record = (RelativeLayout) convertView.findViewById(R.id.rl_case_record);
			viewHolder.tv_doctor_name = (TextView) convertView.findViewById(R.id.tv_doctor_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_case_record_title.setText(item.getConditionOutline());
		viewHolder.tv_case_record_time.setText(item.getInsertDt());
		String text = item.getDoctorName();
		// A non-blank name has 医生 (doctor) appended, so a name X shows as "X医生"; a blank or null
		// name is set as it is.
		viewHolder.tv_doctor_name.setText(StringKit.isNotBlank(text) ? text.concat("医生") : text);

		viewHolder.rl_case_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getReportDetail(item.getReportId(), item.getDoctorId());
			}
		});

		// Only records with no doctor attached, meaning neither an id nor a name, can be deleted
		// from this list.
		if (StringKit.isBlank(item.getDoctorId()) && StringKit.isBlank(item.getDoctorName())) {
			viewHolder.rl_case_record.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mContext.showDefaultDialog("删除该条记录？", "确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// Only the confirm button's id starts the deletion; any other choice
							// does nothing.
							if (which == R.id.btn_dialog_confirm) {
								// The position is looked up again when the user confirms, because
								// paging or an earlier deletion may have moved the record since
								// the row was bound; -1 means it is already gone and no request is
								// sent.
								int index = mList.indexOf(item);
								if (index >= 0) {
									deleteCaseDetail(index);
								}
							}
						}
					});
					// Returning true consumes the long press, so the tap listener does not also
					// run.
					return true;
				}
			});
		} else {
			// recycled rows must not keep the delete action of a previous record
			viewHolder.rl_case_record.setOnLongClickListener(null);
		}

		return convertView;
	}

	/**
	 * 获取病历详情
	 */
	private void getReportDetail(final String report_id, final String doctor_id) {
		// The detail response body is not read here; a successful request is only the gate for
		// opening the detail screen.
		ReportDetailRequestDto mRequestDto = new ReportDetailRequestDto();
		mRequestDto.setToken(PatientLoginUserDto.i().getToken());
		mRequestDto.setReportId(report_id);

		RequestKit.sendRequest(PatientUrls.MEDICALRECORDS_GETREPORTDETAIL, mRequestDto, new BaseResponseListener(this.mContext, ReportDetailResponseDto.getType()) {
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				// The detail screen is opened for a result so that it can report back to the
				// owner.
				mContext.openSecondActivityForResult(CaseDetailFragment.newParameterDto(archive_id, report_id, doctor_id));
			}
		});
	}

	/**
	 * 删除病历详情
	 */
	private void deleteCaseDetail(final int position) {
		DeleteReportRequestDto mRequestDto = new DeleteReportRequestDto();
		mRequestDto.setToken(PatientLoginUserDto.i().getToken());
		// The report id is read from the list when the request is sent, using the record's
		// current position.
		final ReportListResponseDto.Report report = getItem(position);
		mRequestDto.setReportId(report.getReportId());

		// The delete request goes through the owner's sendRequest, while the detail request uses
		// RequestKit directly.
		mContext.sendRequest(PatientUrls.MEDICALRECORDS_DELETEREPORT, mRequestDto, new BaseResponseListener(mContext, DeleteReportResponseDto.getType()) {
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				// The report is removed as an object, not by index, so that a shift in positions
				// while the request was in flight cannot remove the wrong row.
				mList.remove(report);
				notifyDataSetChanged();
			}
		});
	}

	private static class ViewHolder {
		protected TextView tv_case_record_title;
		protected TextView tv_case_record_time;
		protected TextView tv_doctor_name;
		protected RelativeLayout rl_case_record;
	}
}
