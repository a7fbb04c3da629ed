/*
 * Response payload holding one list, comm_evaluate_list, of EvaluateListDto items; getType gives
 * Gson the nested generic type ResponseDto<AppraiseListResponseDto> for deserialization.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.EvaluateListDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 评价列表ResponseDto
 * 
 * 
 */
public class AppraiseListResponseDto {

	/**
	 *评价列表
	 */
	private List<EvaluateListDto> comm_evaluate_list;

	/**
	 * Type
	 * 
	 * @return Type
	 */
	public static Type getType() {
		return new TypeToken<ResponseDto<AppraiseListResponseDto>>() {
		}.getType();
	}

	/**
	 * 获取CommEvaluateList
	 * 
	 * @return CommEvaluateList
	 */
	public List<EvaluateListDto> getCommEvaluateList() {
		// Returns the stored list itself, not a copy, so changes made to it show in this object;
		// it is null if the field was never filled.
		return comm_evaluate_list;
	}

	/**
	 * 设置CommEvaluateList
	 * 
	 * @param comm_evaluate_list
	 *            CommEvaluateList
	 */
	public void setCommEvaluateList(List<EvaluateListDto> comm_evaluate_list) {
		this.comm_evaluate_list = comm_evaluate_list;
	}

}
