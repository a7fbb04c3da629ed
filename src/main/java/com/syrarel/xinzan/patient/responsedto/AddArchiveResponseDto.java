/*
 * Holds the newly created health archive as parsed from the response, and supplies the generic
 * type needed to parse the whole response into this class.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;

/**
 * 添加健康档案的结果：新建的档案。Same fields as ArchiveListResponseDto.PatientArchive.
 */
public class AddArchiveResponseDto {
    private String archive_id;
    private String name;
    /**
     * 性别：1，男；2，女
     */
    private String sex;
    private String age;

    /**
     * The anonymous TypeToken subclass keeps ResponseDto's type argument, which erasure would
     * otherwise drop, so Gson can build this class inside it.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<AddArchiveResponseDto>>() {
        }.getType();
    }

    public String getArchiveId() {
        return archive_id;
    }

    public void setArchiveId(String archive_id) {
        this.archive_id = archive_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
