/*
 * Holds one list of VipXinzanDoctorDto entries that Gson fills from card_doctor_list in the reply,
 * with getType() giving the wrapping ResponseDto type.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.VipXinzanDoctorDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 会诊——某个qid下的卡片列表
 */
public class CardDoctorHistoryResponseDto {
    /**
     * Each element's fields are whatever VipXinzanDoctorDto declares, and a missing key leaves the
     * list null.
     */
    private List<VipXinzanDoctorDto> card_doctor_list;

    public static Type getType() {
        return new TypeToken<ResponseDto<CardDoctorHistoryResponseDto>>() {
        }.getType();
    }

    public List<VipXinzanDoctorDto> getCardDoctorList() {
        return card_doctor_list;
    }

    public void setCardDoctorList(List<VipXinzanDoctorDto> card_doctor_list) {
        this.card_doctor_list = card_doctor_list;
    }
}
