/*
 * Holds an online payment reply: the trade number and the payment info string, each with a plain
 * getter and setter.
 */
package com.syrarel.xinzan.common.dto;

/**
 * <p>
 * 关于：在线支付返回体Dto
 * </p>
 * 
 */
public class OnlinePaymentResponseDto {

	private String trade_no;

	/** 支付信息 */
	private String pay_info;

	public String getTradeNo() {
		return trade_no;
	}

	public void setTradeNo(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getPayInfo() {
		return pay_info;
	}

	public void setPayInfo(String pay_info) {
		this.pay_info = pay_info;
	}

}
