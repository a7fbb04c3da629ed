/*
 * Carries the task reply as two lists, general tasks and daily tasks. Their element classes, Task
 * and DayTask, have the same four string fields: id, name, coin amount and a completion code. Gson
 * fills both lists from the JSON using the type from getType, keyed by the field names. The
 * accessors hand the lists back as stored.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的任务
 */
public class MyTaskResponseDto {

    /**
     * 任务列表
     */
    private List<Task> task_list;

    /**
     * 每日任务
     */
    private List<DayTask> day_task_list;

    /**
     * Static so Gson can build it without an enclosing instance.
     */
    public static class DayTask {

        /**
         * 任务id
         */
        private String task_id;

        /**
         * 任务名称
         */
        private String task_name;

        /**
         * 任务阅读币
         */
        private String coin;

        /**
         * '0',　'已完成',　'1',　'未完成'
         */
        private String complete;

        public String getTaskId() {
            return task_id;
        }

        public void setTaskId(String task_id) {
            this.task_id = task_id;
        }

        public String getTaskName() {
            return task_name;
        }

        public void setTaskName(String task_name) {
            this.task_name = task_name;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getComplete() {
            return complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }
    }

    /**
     * Has the same four keys as DayTask, but the two types are not interchangeable: a List<Task>
     * cannot hold DayTask elements.
     */
    public static class Task {
        private String task_id;
        private String task_name;
        private String coin;
        /**
         * The completion code is a string. DayTask's comment gives "0" as done and "1" as not
         * done, so compare with string equals, not as numbers.
         */
        private String complete;

        public String getTaskId() {
            return task_id;
        }

        public void setTaskId(String task_id) {
            this.task_id = task_id;
        }

        public String getTaskName() {
            return task_name;
        }

        public void setTaskName(String task_name) {
            this.task_name = task_name;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getComplete() {
            return complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }
    }

    /**
     * 获得Class类型
     */
    public static Type getType() {
        // Preserves the generic type so Gson finds both element types through the list fields.
        Type type = new TypeToken<ResponseDto<MyTaskResponseDto>>() {
        }.getType();

        return type;
    }

    public List<Task> getTaskList() {
        return task_list;
    }

    public void setTaskList(List<Task> task_list) {
        this.task_list = task_list;
    }

    public List<DayTask> getDayTaskList() {
        return day_task_list;
    }

    public void setDayTaskList(List<DayTask> day_task_list) {
        this.day_task_list = day_task_list;
    }
}
