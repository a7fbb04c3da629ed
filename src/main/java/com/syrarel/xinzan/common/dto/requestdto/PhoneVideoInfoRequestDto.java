package com.syrarel.xinzan.common.dto.requestdto;

/**
 * 电话/视频预约信息RequestDto
 * <p>与重拨的参数相同（token, buy_detail_id），沿用RedialRequestDto。</p>
 */
public class PhoneVideoInfoRequestDto extends RedialRequestDto {

}
