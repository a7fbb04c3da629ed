/*
 * Parses the department list for self-diagnosis from a response; each entry pairs a department id
 * with its display name.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 症候群科室列表（自诊）
 */
public class DiseaseDepartmentListResponseDto {

    /**
     * Gson leaves this null, not empty, when the response has no department_list key, so check it
     * before iterating.
     */
    private List<Department> department_list;

    /**
     * The anonymous TypeToken subclass records ResponseDto with this class as its type argument,
     * letting Gson parse the wrapper and the list together.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<DiseaseDepartmentListResponseDto>>() {}.getType();
    }

    public List<Department> getDepartmentList() {
        return department_list;
    }

    public void setDepartmentList(List<Department> department_list) {
        this.department_list = department_list;
    }

    /**
     * 科室
     */
    public static class Department {
        private String department_id;    // 科室id
        private String department_name;  // 科室名称

        public String getDepartmentId() {
            return department_id;
        }

        public void setDepartmentId(String department_id) {
            this.department_id = department_id;
        }

        public String getDepartmentName() {
            return department_name;
        }

        public void setDepartmentName(String department_name) {
            this.department_name = department_name;
        }
    }
}
