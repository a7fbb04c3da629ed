package com.syrarel.acommon.dto;

import java.util.Map;

/**
 * 请求参数接口<br>
 * 实现类把请求参数转换成表单的键值对，键为下划线分隔的字段名。
 */
public interface RequestDto {

    /**
     * 转换成请求参数
     *
     * @return 表单参数（键：参数名，值：参数值）
     */
    Map<String, String> toMap();
}
