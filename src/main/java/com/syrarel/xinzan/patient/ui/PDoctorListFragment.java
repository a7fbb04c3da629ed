/*
 * Patient-side doctor list screen that fills in the hooks of DoctorListFragment: the search URL,
 * the service filter options, the search bar views and the list adapter. Tapping a row opens the
 * doctor detail screen for that row's doctor id. Tapping the search text opens the search-history
 * screen for a result, starting from the current text of mSearchET. newParameterDto builds the
 * launch parameters under the "department_id" and "search_text" extras.
 */
package com.syrarel.xinzan.patient.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.adapter.DoctorListAdapter;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.dto.responsedto.DoctorListResponseDto;
import com.syrarel.xinzan.common.entity.DropDownListEntity;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.common.ui.activity.DoctorListFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;

import java.util.ArrayList;
import java.util.List;

public class PDoctorListFragment extends DoctorListFragment {

	@Override
	protected void initListAdapter(List<DoctorListResponseDto.Doctor> doctorList) {
		// Builds a fresh adapter over the given list each time it is called, and attaches an empty
		// view that carries the no-matching-doctor text.
		mAdapter = new DoctorListAdapter(this.getApplicationContext(), doctorList, "p");
		mDoctorListLV.setAdapter(mAdapter);
		ViewKit.initEmptyView(mDoctorListLV, getString(R.string.no_meet_conditions_doctor));
		mDoctorListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the row's item through the parent AdapterView, which takes it from the
				// adapter set above rather than from doctorList.
				DoctorListResponseDto.Doctor doctor = (DoctorListResponseDto.Doctor) parent.getItemAtPosition(position);
				gotoDoctorDetail(doctor.getDoctorId());
			}
		});
	}

	/**
	 * 查看Doctor详细信息
	 * 
	 * @param doctorId
	 */
	protected void gotoDoctorDetail(String doctorId) {
		this.openSecondActivity(DoctorDetailFragment.newParameterDto(doctorId));
	}

	@Override
	protected List<DropDownListEntity> getServiceList() {
		List<DropDownListEntity> services = new ArrayList<DropDownListEntity>();
		// Entries appear in the drop-down in this order. The first has an empty code and the
		// all-services label; each later entry pairs a two-digit code with one service label.
		services.add(new DropDownListEntity("", getString(R.string.option_all_services)));
		services.add(new DropDownListEntity("01", getString(R.string.service_image_text_consult)));
		services.add(new DropDownListEntity("02", getString(R.string.service_phone_counseling)));
		services.add(new DropDownListEntity("03", getString(R.string.service_video_counseling)));
		services.add(new DropDownListEntity("04", getString(R.string.service_private_doctor)));
		return services;
	}

	@Override
	protected ClearableEditText initSearchBar() {
		((LinearLayout) this.getActivity().findViewById(R.id.ll_search_bar)).setVisibility(View.VISIBLE);
		((TextView) this.getActivity().findViewById(R.id.tv_caption)).setVisibility(View.GONE);
		// The views are looked up on the hosting activity, not on this fragment's own layout; the
		// search field found there becomes mSearchET for the base class.
		return (ClearableEditText) this.getActivity().findViewById(R.id.et_search);
	}

	@Override
	protected String getSearchUrl() {
		return PatientUrls.DOCTOR_GETDOCTORLIST;
	}

	@Override
	protected int getDoctorHistoryFragmentId() {
		return PSearchDoctorHistoryActivity.getFragmentId();
	}

	@Override
	protected View.OnClickListener getSearchTVOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current search text and this fragment's layout id, so the history
				// screen starts from what the user typed.
				openSecondActivityForResult(PSearchDoctorHistoryActivity.newParameterDto(
						mSearchET.getText().toString(), getLayoutId()));
			}
		};
	}

	/**
	 * Fragment ID
	 * 
	 * @return
	 */
	public static int getFragmentId() {
		return ActivityFactory.DOCTOR_LIST_FRAGMENT_ID;
	}

	/**
	 * Fragment Titile
	 * 
	 * @return
	 */
	public static String getBodyTitle() {
		return "医生一览";
	}

	/**
	 * 设置Activity和Fragment初始参数
	 * 
	 * @param department_id
	 * @param searchText
	 * @return
	 */
	public static ParameterDto newParameterDto(String department_id, String searchText) {
		ParameterDto parameterDto = new ParameterDto();
		parameterDto.setFragmentId(getFragmentId());
		parameterDto.setTitle(getBodyTitle());
		// A blank department id leaves that extra out entirely, while search_text is put whatever
		// its value.
		if (StringKit.isNotBlank(department_id)) {
			parameterDto.putExtra("department_id", department_id);
		}
		parameterDto.putExtra("search_text", searchText);
		return parameterDto;
	}

}
