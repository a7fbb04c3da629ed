/*
 * Patient-side gratitude wall that supplies the list URL and an adapter over mDataList.
 * newParameterDto stores a doctor id under "doctor_id", and doCreateEvent copies it into
 * mDoctorId.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.adapter.GratitudeWallAdapter;
import com.syrarel.xinzan.common.ui.activity.GratitudeWallFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.config.ActivityFactory;

public class PGratitudeWallFragment extends GratitudeWallFragment {

	@Override
	protected String getSearchUrl() {
		return PatientUrls.KINDLYFEELINGS_GETKINDLYFEELINGSLIST;
	}

	@Override
	protected void initListAdapter() {
		mAdapter = new GratitudeWallAdapter(this.getApplicationContext(), mDataList, false);
		mGratitudeWallLV.setAdapter(mAdapter);
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		// Read before super.doCreateEvent, so mDoctorId is already set when the base setup runs.
		// The key must match the one used in newParameterDto.
		mDoctorId = (String) ((ParameterDto) this.getParameterDto()).getExtra("doctor_id");

		super.doCreateEvent(savedInstanceState);
	}

	public static ParameterDto newParameterDto(String doctorId) {
		ParameterDto parameterDto = new ParameterDto();
		parameterDto.setFragmentId(ActivityFactory.GRATITUDE_WALL_FRAGMENT_ID);
		parameterDto.setTitle("心意墙");
		parameterDto.putExtra("doctor_id", doctorId);

		return parameterDto;
	}
}
