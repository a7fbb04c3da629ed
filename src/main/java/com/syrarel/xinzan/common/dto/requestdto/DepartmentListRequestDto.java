package com.syrarel.xinzan.common.dto.requestdto;

/**
 * 科室列表RequestDto
 * <p>与资讯分类列表的参数相同（before_upd_time），沿用SysInfonewsTypeListRequestDto。</p>
 */
public class DepartmentListRequestDto extends SysInfonewsTypeListRequestDto {

}
