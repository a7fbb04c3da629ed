package com.syrarel.acommon.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * 无参数的请求
 */
public class NoParametersRequestDto implements RequestDto {

    /**
     * An empty form: the request is sent with no parameters.
     */
    @Override
    public Map<String, String> toMap() {
        return new HashMap<String, String>();
    }
}
