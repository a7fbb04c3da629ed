/*
 * Shows the patient's newcomer tasks and daily tasks from the server, along with a count and four
 * icons for the daily tasks that are done. loadTaskList runs in doCreateEvent and again in every
 * doResumeEvent, so returning from a task screen reloads everything with new adapters. On success,
 * newcomer tasks go through updateCompleteNewTaskVisible before they are bound, and daily tasks
 * drive the count and icons through updateCompleteDayTaskIcon. Both lists are then sized to their
 * rows and given tap handlers. Status "1" is counted as done, while taps act only on tasks whose
 * status is "2".
 */
package com.syrarel.xinzan.patient.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.xinzan.common.util.LvHeightUtils;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.MyDayTaskAdapter;
import com.syrarel.xinzan.patient.adapter.MyTaskAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.MyTaskRequestDto;
import com.syrarel.xinzan.patient.responsedto.MyTaskResponseDto;

import java.util.List;

/**
 * newParameterDto tags its parameter with MY_TASK_FRAGMENT_ID.
 */
public class MyTaskFragment extends BasePatientSecondActivity {

    /**
     * 新手任务区块
     */
    private LinearLayout ll_new_task;

    /**
     * 任务1
     */
    private ImageView iv_day_task1;

    /**
     * 任务2
     */
    private ImageView iv_day_task2;

    /**
     * 任务3
     */
    private ImageView iv_day_task3;

    /**
     * 任务4
     */
    private ImageView iv_day_task4;

    /**
     * 每日任务图标的初始图片
     */
    private Drawable[] dayTaskIconDefaults;

    /**
     * 新手任务列表
     */
    private ListView lv_task_list;

    /**
     * 每日任务列表
     */
    private ListView lv_day_task_list;

    /**
     * 完成任务数量
     */
    private TextView tv_complete_task_count;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_task;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        ll_new_task = (LinearLayout) findViewById(R.id.ll_new_task);
        lv_task_list = (ListView) findViewById(R.id.lv_task_list);
        lv_day_task_list = (ListView) findViewById(R.id.lv_day_task_list);
        tv_complete_task_count = (TextView) findViewById(R.id.tv_complete_task_count);
        iv_day_task1 = (ImageView) findViewById(R.id.iv_day_task1);
        iv_day_task2 = (ImageView) findViewById(R.id.iv_day_task2);
        iv_day_task3 = (ImageView) findViewById(R.id.iv_day_task3);
        iv_day_task4 = (ImageView) findViewById(R.id.iv_day_task4);
        // Saves the layout's initial icon images before any update. Each refresh can then reset
        // all four icons before marking done ones, so a lower count after a reload does not leave
        // older marks in place.
        dayTaskIconDefaults = new Drawable[]{iv_day_task1.getDrawable(), iv_day_task2.getDrawable(),
                iv_day_task3.getDrawable(), iv_day_task4.getDrawable()};


        // 加载任务列表
        loadTaskList();
    }

    @Override
    protected void doClickEvent(int v) {

    }

    /**
     * 加载任务列表
     */
    private void loadTaskList() {

        // The request carries only the login token.
        MyTaskRequestDto mRequestDto = new MyTaskRequestDto();
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());

        // The listener is given the response type, so getData() can be cast to MyTaskResponseDto.
        sendRequest(PatientUrls.PATIENTCENTER_GETMYTASK, mRequestDto, new BaseResponseListener(this, MyTaskResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {
                MyTaskResponseDto mResponseDto = (MyTaskResponseDto) responseDto.getData();

                List<MyTaskResponseDto.Task> newTaskList = mResponseDto.getTaskList();

                // 加载新手列表
                final MyTaskAdapter taskAdapter = new MyTaskAdapter(getApplicationContext(), newTaskList);

                // 如果所有新手任务都完成,则不显示
                updateCompleteNewTaskVisible(newTaskList, taskAdapter);

                // Bound after updateCompleteNewTaskVisible, so any removed item is already gone
                // when the list first shows.
                lv_task_list.setAdapter(taskAdapter);
                // Runs after setAdapter, so the adapter's rows are in place for LvHeightUtils.
                LvHeightUtils.setListViewHeightBasedOnChildren(lv_task_list);

                lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row item is the Task object held by the adapter.
                        MyTaskResponseDto.Task task = (MyTaskResponseDto.Task) parent.getItemAtPosition(position);

                        // Only status "2" opens a screen, and only task ids "1" and "6" have a
                        // target. Any other status or id does nothing on tap.
                        if ("2".equals(task.getComplete())) {
                            ParameterDto param;
                            switch (task.getTaskId()) {
                                case "1": // 绑定手机
                                    // Passes this screen's layout id as the screen to return to.
                                    openSecondActivity(BindPhoneNumberFragment.newParameterDto(getLayoutId()));
                                    break;
                                case "6": // 提交分析报告
                                    // Passes the user-center layout, not this screen's, as the
                                    // previous screen.
                                    param = ChooseHealthRecordFragment.newParameterDto(R.layout.fragment_user_center);
                                    openSecondActivity(param);
                                    break;
                            }
                        }


                    }
                });


                // 加载每日任务列表
                MyDayTaskAdapter dayTaskAdapter = new MyDayTaskAdapter(getApplicationContext(), mResponseDto.getDayTaskList());
                // The adapter gets the daily task list as returned; the same list feeds the count
                // and icons below.
                lv_day_task_list.setAdapter(dayTaskAdapter);

                // 更新完成任务数量
                updateCompleteDayTaskIcon(mResponseDto.getDayTaskList());

                // Sized after the daily adapter is set, as with the newcomer list above.
                LvHeightUtils.setListViewHeightBasedOnChildren(lv_day_task_list);

                lv_day_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The row item is the DayTask object held by the adapter.
                        MyTaskResponseDto.DayTask dayTask = (MyTaskResponseDto.DayTask) parent.getItemAtPosition(position);

                        // As with newcomer tasks, only status "2" opens something, and only for
                        // ids "3", "4" and "5".
                        if ("2".equals(dayTask.getComplete())) {
                            ParameterDto param;
                            switch (dayTask.getTaskId()) {
                                case "3": // 每日提交分析报告
                                    param = ChooseHealthRecordFragment.newParameterDto(R.layout.fragment_user_center);
                                    openSecondActivity(param);
                                    break;

                                case "4":  // 与好友聊天
                                    // Stores tab_id 3 in the application's runtime config before
                                    // going back to the activity_main screen.
                                    getPatientApplication().setRuntimeConfig("tab_id", 3);
                                    ApplicationKit.backToScreen(R.layout.activity_main);
                                    break;

                                case "5": // 每日发表一个问题
                                    // Opens the free-question screen with an empty first argument
                                    // and this screen's layout id.
                                    openSecondActivity(PStartQuestFragment.newFreeQuestionDto("",getLayoutId()));
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新完成新手任务
     *
     * @param newTaskList 新手任务列表
     */
    private void updateCompleteNewTaskVisible(List<MyTaskResponseDto.Task> newTaskList, MyTaskAdapter taskAdapter) {

        // 完成新手任务数量
        int completeNewTaskCnt = 0;
        // Holds the last task found with status "1"; it is only used when exactly one such task
        // exists.
        MyTaskResponseDto.Task completeTask = null;
        for (int i = 0; i < newTaskList.size(); i++) {
            if ("1".equals(newTaskList.get(i).getComplete())) {
                completeTask = newTaskList.get(i);
                completeNewTaskCnt++;
            }
        }

        // Exactly one done task is removed from the adapter, and exactly two hide the whole
        // newcomer block. Zero, or three and more, change nothing, so three done tasks all stay
        // listed.
        switch (completeNewTaskCnt) {
            case 1: // 完成一个新手任务, 从列表移除已完成的任务
                taskAdapter.removeItem(completeTask);
                break;
            case 2: // 所有新手任务都完成, 隐藏新手区域
                ll_new_task.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 更新完成任务数量
     *
     * @param dayTaskList 每日任务列表
     */
    private void updateCompleteDayTaskIcon(List<MyTaskResponseDto.DayTask> dayTaskList) {

        // 完成每日任务数量
        int completeDayTaskCnt = 0;
        // Counts the daily tasks whose status is exactly "1".
        for (int i = 0; i < dayTaskList.size(); i++) {
            if ("1".equals(dayTaskList.get(i).getComplete())) {
                completeDayTaskCnt++;
            }
        }
        // The raw count is shown even when it exceeds the four icons.
        tv_complete_task_count.setText(String.valueOf(completeDayTaskCnt));

        // Icons are marked cumulatively, so a count of 3 marks icons 1-3. A count of 0 or above 4
        // marks none. All icons are first set back to their initial image.
        iv_day_task1.setImageDrawable(dayTaskIconDefaults[0]);
        iv_day_task2.setImageDrawable(dayTaskIconDefaults[1]);
        iv_day_task3.setImageDrawable(dayTaskIconDefaults[2]);
        iv_day_task4.setImageDrawable(dayTaskIconDefaults[3]);
        switch (completeDayTaskCnt) {
            case 1: // 完成一个任务
                iv_day_task1.setImageResource(R.drawable.icon_task_finished);
                break;
            case 2: // 完成两个任务
                iv_day_task1.setImageResource(R.drawable.icon_task_finished);
                iv_day_task2.setImageResource(R.drawable.icon_task_finished);
                break;
            case 3: // 完成三个任务
                iv_day_task1.setImageResource(R.drawable.icon_task_finished);
                iv_day_task2.setImageResource(R.drawable.icon_task_finished);
                iv_day_task3.setImageResource(R.drawable.icon_task_finished);
                break;
            case 4: // 完成四个任务
                iv_day_task1.setImageResource(R.drawable.icon_task_finished);
                iv_day_task2.setImageResource(R.drawable.icon_task_finished);
                iv_day_task3.setImageResource(R.drawable.icon_task_finished);
                iv_day_task4.setImageResource(R.drawable.icon_task_finished);
                break;
        }
    }

    @Override
    protected void doResumeEvent() {
        // Reloads on each resume, replacing both adapters and click listeners and recomputing the
        // count and icons.
        loadTaskList();
    }

    /**
     * Unlike MyPrivilegeFragment, there is no no-argument overload; pass 0 to leave the
     * previous-screen id untouched.
     */
    public static ParameterDto newParameterDto(int layoutId) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.MY_TASK_FRAGMENT_ID);
        param.setTitle("我的任务");

        if (layoutId != 0) {
            param.setPrevScreenId(layoutId);
        }
        return param;
    }
}
