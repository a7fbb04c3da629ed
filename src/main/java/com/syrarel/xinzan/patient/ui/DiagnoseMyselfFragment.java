/*
 * Self-diagnosis tab with two panes, one by symptom and one by disease department, switched by a
 * radio group. It also has a search row that opens the symptom and disease search screen.
 * doCreateEvent binds the views, wires the toggle and the search row, then sends two independent
 * requests. The symptom reply fills lv_symptoms. The department reply fills lv_disease_department
 * through an adapter that also receives lv_disease_detail and fills it for the selected
 * department. Both success handlers do nothing when the list is null or the fragment has no
 * activity.
 */
package com.syrarel.xinzan.patient.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.syrarel.acommon.dto.NoParametersRequestDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.patient.PatientBaseFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.DiseaseDepartmentListAdapter;
import com.syrarel.xinzan.patient.adapter.SymptomListAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.requestdto.SymptomListRequestDto;
import com.syrarel.xinzan.patient.responsedto.DiseaseDepartmentListResponseDto;
import com.syrarel.xinzan.patient.responsedto.SymptomListResponseDto;

import java.util.List;

/**
 * 病人端自诊（一级页面，tab 2）：按症状查相关问题，按科室查疾病，搜索框进入症状疾病搜索.
 */
public class DiagnoseMyselfFragment extends PatientBaseFragment {

    private LinearLayout ll_symptoms;
    private LinearLayout ll_disease;
    private ListView lv_symptoms;
    private ListView lv_disease_department;
    private ListView lv_disease_detail;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diagnose_myself;
    }

    @Override
    protected void doCreateEvent(View view) {
        setBackVisible(false);

        ll_symptoms = (LinearLayout) view.findViewById(R.id.ll_symptoms);
        ll_disease = (LinearLayout) view.findViewById(R.id.ll_disease);
        lv_symptoms = (ListView) view.findViewById(R.id.lv_symptoms);
        lv_disease_department = (ListView) view.findViewById(R.id.lv_disease_department);
        lv_disease_detail = (ListView) view.findViewById(R.id.lv_disease_detail);

        // 按症状 / 按疾病 切换
        RadioGroup rg_diagnose_type = (RadioGroup) view.findViewById(R.id.rg_diagnose_type);
        rg_diagnose_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_symptom shows the disease pane, so a third button
                // would fall into the disease branch.
                boolean symptom = checkedId == R.id.rb_symptom;
                ll_symptoms.setVisibility(symptom ? View.VISIBLE : View.GONE);
                ll_disease.setVisibility(symptom ? View.GONE : View.VISIBLE);
            }
        });
        // check() fires the listener registered just above, so this call sets the initial pane
        // visibility; calling it before the listener is set would leave both panes as the layout
        // defines them.
        rg_diagnose_type.check(R.id.rb_symptom);

        setOnClickListener(view, R.id.ll_search_disease);

        // The two loads do not depend on each other and may complete in either order; each success
        // handler writes only its own list view.
        loadSymptomList();
        loadDiseaseDepartmentList();
    }

    /**
     * 页面上的点击事件处理.
     *
     * @param viewId 点击的是那个View
     */
    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.ll_search_disease:
                // 症状疾病搜索
                openSecondActivity(ActivityFactory.SEARCH_DISEASE_HISTORY_FRAGMENT_ID,
                        ActivityFactory.SEARCH_DISEASE_HISTORY_FRAGMENT_TITLE);
                break;
            default:
                break;
        }
    }

    /**
     * 查询症状列表.
     */
    private void loadSymptomList() {
        sendRequest(PatientUrls.AUTODIAGNOSIS_GETSYMPTOMLIST, new SymptomListRequestDto(),
                new BaseResponseListener(this, SymptomListResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        SymptomListResponseDto data = (SymptomListResponseDto) responseDto.getData();
                        List<SymptomListResponseDto.Symptom> symptomList = data.getSymptomList();
                        // When getActivity() is null the fragment is detached, so no adapter is
                        // built; a null list likewise leaves lv_symptoms without an adapter.
                        if (symptomList != null && getActivity() != null) {
                            lv_symptoms.setAdapter(new SymptomListAdapter(DiagnoseMyselfFragment.this, symptomList));
                        }
                    }
                });
    }

    /**
     * 查询疾病科室列表；选中的科室（初始为第一个）由适配器加载其疾病列表到右侧.
     */
    private void loadDiseaseDepartmentList() {
        sendRequest(PatientUrls.AUTODIAGNOSIS_GETDISEASEDEPARTMENTLIST, new NoParametersRequestDto(),
                new BaseResponseListener(this, DiseaseDepartmentListResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        DiseaseDepartmentListResponseDto data = (DiseaseDepartmentListResponseDto) responseDto.getData();
                        List<DiseaseDepartmentListResponseDto.Department> departmentList = data.getDepartmentList();
                        if (departmentList == null || getActivity() == null) {
                            return;
                        }
                        // The adapter is handed lv_disease_detail and fills it for the selected
                        // department itself, so this fragment never sets that list's adapter
                        // directly.
                        final DiseaseDepartmentListAdapter adapter = new DiseaseDepartmentListAdapter(
                                DiagnoseMyselfFragment.this, departmentList, lv_disease_detail);
                        lv_disease_department.setAdapter(adapter);
                        // The item listener is attached only after a successful load, so taps on
                        // the department list do nothing before data arrives.
                        lv_disease_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 重绘时选中行加载对应科室的疾病
                                adapter.setSelectItem(position);
                                // setSelectItem only stores the position; this call makes the list
                                // redraw so the new selection is acted on.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }
}
