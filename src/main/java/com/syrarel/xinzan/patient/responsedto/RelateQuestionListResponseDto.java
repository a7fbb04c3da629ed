/*
 * Holds the payload listing related questions. Each element carries a question id, the question
 * and answer text, and a name, head_pic and doctor_title. getType gives Gson the
 * ResponseDto-wrapped type, so the list elements are built as RelateQuestion objects rather than
 * maps.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class RelateQuestionListResponseDto {

    /**
     * Null when the key is absent, not an empty list. The getter hands out this same instance.
     */
    private List<RelateQuestion> relate_question_list;

    public static Type getType() {
        return new TypeToken<ResponseDto<RelateQuestionListResponseDto>>() {}.getType();
    }

    public List<RelateQuestion> getRelateQuestionList() {
        return relate_question_list;
    }

    public void setRelateQuestionList(List<RelateQuestion> relate_question_list) {
        this.relate_question_list = relate_question_list;
    }

    /**
     * Describes one list element. Every field is a String set by field name, so any key missing
     * from the JSON leaves that field null.
     */
    public static class RelateQuestion {
        private String question_id;
        /**
         * The question and answer text are stored exactly as received. Nothing here trims them,
         * limits their length or checks for null.
         */
        private String question_content;
        private String answer_content;
        private String name;
        private String head_pic;
        private String doctor_title;

        public String getQuestionId() {
            return question_id;
        }

        public void setQuestionId(String question_id) {
            this.question_id = question_id;
        }

        public String getQuestionContent() {
            return question_content;
        }

        public void setQuestionContent(String question_content) {
            this.question_content = question_content;
        }

        public String getAnswerContent() {
            return answer_content;
        }

        public void setAnswerContent(String answer_content) {
            this.answer_content = answer_content;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPic() {
            return head_pic;
        }

        public void setHeadPic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getDoctorTitle() {
            return doctor_title;
        }

        public void setDoctorTitle(String doctor_title) {
            this.doctor_title = doctor_title;
        }
    }
}
