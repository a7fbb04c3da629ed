/*
 * Parses the health archive list from a response into a list of PatientArchive entries, each with
 * an id, name, sex and age held as strings.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 健康档案列表。Also the answer to deleting an archive, which returns the archives left.
 */
public class ArchiveListResponseDto {

    /**
     * With Gson's default naming, this field name is the JSON key that gets read, so renaming it
     * breaks parsing; the field stays null when the key is missing.
     */
    private List<PatientArchive> patient_archive_list;

    /**
     * Builds a fresh Type for ResponseDto of this class on each call; the anonymous subclass keeps
     * the generic argument that erasure would drop.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<ArchiveListResponseDto>>() {}.getType();
    }

    public List<PatientArchive> getPatientArchiveList() {
        return patient_archive_list;
    }

    public void setPatientArchiveList(List<PatientArchive> patient_archive_list) {
        this.patient_archive_list = patient_archive_list;
    }

    /**
     * 健康档案
     */
    public static class PatientArchive {
        private String archive_id;
        private String name;
        /**
         * 性别：1，男；2，女
         */
        private String sex;
        /**
         * Age comes as text, so parse it before doing any arithmetic.
         */
        private String age;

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
}
