/*
 * Patient-side doctor detail screen: it supplies the URL for fetching a doctor's details and opens
 * a selected information item in its own screen.
 */
package com.syrarel.xinzan.patient.ui;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.ui.activity.DoctorDetailInfoParticularsFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.config.ActivityFactory;

public class PDoctorDetailInfoParticularsFragment extends DoctorDetailInfoParticularsFragment {

    /**
     * Launch parameters for this screen, with a fixed title and the doctor id stored under
     * "doctor_id".
     */
    public static ParameterDto newParameterDto(String doctorId){
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.DOCTOR_DETAIL_FRAGMENT_ID);
        param.setTitle("医生详细");
        param.putExtra("doctor_id", doctorId);
        return param;
    }

    @Override
    protected String getSearchUrl(){
        return PatientUrls.DOCTOR_GETDOCTORDETAILINFO;
    }

    @Override
    protected void gotoInfoDetail(String infoId){
        openSecondActivity(PInformationDetailActivity.newParameterDto(infoId));
    }
}
