/*
 * Extends the shared online-payment response with two ids, and getType captures this subclass so
 * Gson fills both the inherited fields and the ones declared here.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.xinzan.common.dto.OnlinePaymentResponseDto;

import java.lang.reflect.Type;

/**
 * 图文服务响应Dto.
 */
public class ImageTextServiceResponseDto extends OnlinePaymentResponseDto {

    /**
     * Both ids are plain strings that Gson leaves null when the response omits them, so check them
     * before use.
     */
    private String buy_id;    // 用户购买id(付款结果为0时有此值)
    private String question_buy_id;// 问题购买id(付款结果为0时该字段有值)

    /**
     * 获取类型.
     * @return 图文服务响应Dto的类型
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<ImageTextServiceResponseDto>>(){}.
                getType();
    }
    
    public String getBuyId() {
        return this.buy_id;
    }
    
    public void setBuyId(String buyId) {
        this.buy_id = buyId;
    }
    
    public String getQuestionBuyId() {
        return this.question_buy_id;
    }
    
    public void setQuestionBuyId(String questionBuyId) {
        this.question_buy_id = questionBuyId;
    }
}
