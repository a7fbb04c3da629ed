/*
 * Holds the department list returned by the server, read by Gson through the wrapper type from
 * getType into one outer object that carries a list of nested Department beans. Field names stay
 * in snake_case because, under Gson's default naming, they must equal the JSON keys; the camelCase
 * getters and setters only expose them.
 */
package com.syrarel.xinzan.common.dto.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * GET:获取科室数据的ResponseDto.
 */
public class DepartmentListResponseDto {

    /**
     * Kept as the raw server string; nothing here parses or compares it.
     */
    private String latest_upd_time;
    /**
     * Left null by Gson when the key is absent, so callers should check before iterating.
     */
    private List<Department> department_list;

    /**
     * 科室的Bean.
     */
    public static class Department {

        private String department_id;    // 科室id
        /**
         * Codes like this type and operate_flag arrive as strings, so test them with
         * "1".equals(...) rather than a numeric comparison; that form also treats a null value as
         * not matching.
         */
        private String department_type;  // 科室类型(0：内科 1：外科 2：其他)
        private String department_name;  // 科室名称
        private String file_url;        // 科室图片路径
        private String operate_flag;     // 操作标记(0：不返回图片 1：返回图片)
        
        public String getDepartmentId() {
            return this.department_id;
        }
        
        public void setDepartmentId(String departmentId) {
            this.department_id = departmentId;
        }
        
        public String getDepartmentType() {
            return this.department_type;
        }
        
        public void setDepartmentType(String departmentType) {
            this.department_type = departmentType;
        }
        
        public String getDepartmentName() {
            return this.department_name;
        }
        
        public void setDepartmentName(String departmentName) {
            this.department_name = departmentName;
        }
        
        public String getFileUrl() {
            return this.file_url;
        }
        
        public void setFileUrl(String fileUrl) {
            this.file_url = fileUrl;
        }
        
        public String getOperateFlag() {
            return this.operate_flag;
        }
        
        public void setOperateFlag(String operateFlag) {
            this.operate_flag = operateFlag;
        }
    }

    /**
     * 获取类型.
     * @return 科室list的Type
     */
    public static Type getType() {
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // Gson can build the inner payload as this class instead of a map.
        return new TypeToken<ResponseDto<DepartmentListResponseDto>>(){}.getType();
    }
    
    public String getLatestUpdTime() {
        return this.latest_upd_time;
    }
    
    public void setLatestUpdTime(String latestUpdTime) {
        this.latest_upd_time = latestUpdTime;
    }
    
    public List<Department> getDepartmentList() {
        return this.department_list;
    }
    
    public void setDepartmentList(List<Department> departmentList) {
        this.department_list = departmentList;
    }
}
