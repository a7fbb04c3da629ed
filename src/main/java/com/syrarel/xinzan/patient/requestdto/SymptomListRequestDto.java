/*
 * A request with no fields whose toMap returns null, not an empty map.
 */
package com.syrarel.xinzan.patient.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.Map;

public class SymptomListRequestDto implements RequestDto {

	@Override
	public Map<String, String> toMap() {
		return null;
	}

}
