package com.syrarel.xinzan.common.dto.requestdto;

/**
 * 确认预约订单RequestDto（私人医生免费电话/视频）
 * <p>参数是购买电话/视频服务的一部分（不含支付方式），沿用PhoneVideoServiceRequestDto：
 * 未设置的支付参数为null，不会发送。</p>
 */
public class ConfirmOrderRequestDto extends PhoneVideoServiceRequestDto {

}
