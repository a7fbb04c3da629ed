/*
 * Shows disease departments as a selectable list and drives a second list of conditions for the
 * selected department. Rows are inflated through the owning fragment's activity and reused through
 * a holder kept in the view tag. The row at selectItem is highlighted and, whenever it is bound,
 * sends a request for that department's conditions. Each successful response sets a new
 * DiseaseListAdapter on the detail list view passed in at construction, but only if it answers the
 * latest request. The owning fragment supplies the inflater, the colors and the listener context
 * for requests.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.requestdto.DiseaseListRequestDto;
import com.syrarel.xinzan.patient.responsedto.DiseaseDepartmentListResponseDto;
import com.syrarel.xinzan.patient.responsedto.DiseaseListResponseDto;
import com.syrarel.xinzan.patient.ui.DiagnoseMyselfFragment;

import java.util.List;

public class DiseaseDepartmentListAdapter extends BaseAdapter {

    private DiagnoseMyselfFragment mContext;
    private List<DiseaseDepartmentListResponseDto.Department> mList;
    private ListView lv_disease_detail;
    /**
     * Index of the highlighted row; -1 means none, but the constructor sets it to 0, so the first
     * department is selected and its conditions are loaded when the list is first drawn.
     */
    private int selectItem = -1;
    /**
     * Department id of the latest request; it is written before each send and read by the response
     * callback to decide whether that response is still wanted.
     */
    private String mLatestDepartmentId;

    public DiseaseDepartmentListAdapter(DiagnoseMyselfFragment owner,
        List<DiseaseDepartmentListResponseDto.Department> pList, ListView lvDiseaseDetail) {
        mContext = owner;
        mList = pList;
        lv_disease_detail = lvDiseaseDetail;
        setSelectItem(0);
    }

    /**
     * Only stores the index. Nothing is redrawn or loaded until getView runs again, for example
     * after notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DiseaseDepartmentListResponseDto.Department getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DiseaseDepartmentListResponseDto.Department item = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            // viewHolder创建
            holder = new ViewHolder();
            // listViewItem创建
            convertView = ((LayoutInflater) mContext.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_disease, parent, false);
            // 关联holder与item中的对应视图
            holder.tv_disease = (TextView) convertView.findViewById(R.id.tv_disease);
            // 备holder于以后重用
            convertView.setTag(holder);
        } else {
            // 从convertView的标志中取出holder继续重用
            holder = (ViewHolder) convertView.getTag();
        }
        // 与holder结合修改内容
        holder.tv_disease.setText(item.getDepartmentName());
        // Colors are set on both branches because a recycled view may still carry the highlight
        // colors of another position.
        if (position == selectItem) {
            holder.tv_disease.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tv_disease.setTextColor(mContext.getResources().getColor(R.color.green));
            // Loading is tied to binding, so the detail list follows whichever row is selected
            // when the list is drawn, and each redraw of the selected row sends the request again.
            loadDiseaseDetailList(item.getDepartmentId());
        } else {
            holder.tv_disease.setBackgroundColor(mContext.getResources().getColor(R.color.light));
            holder.tv_disease.setTextColor(mContext.getResources().getColor(R.color.dimgray));
        }
        return convertView;
    }

    /**
     * 查询相关病症列表
     */
    private void loadDiseaseDetailList(final String departmentId) {
        // The detail list gets a new adapter on each success, but only responses for the most
        // recently requested department are shown.
        mLatestDepartmentId = departmentId;
        DiseaseListRequestDto mRequestDto = new DiseaseListRequestDto();
        mRequestDto.setDepartmentId(departmentId);

        RequestKit.sendRequest(PatientUrls.AUTODIAGNOSIS_GETDISEASELIST, mRequestDto,
                               new BaseResponseListener(mContext, DiseaseListResponseDto.getType()) {
                                @Override
                                protected void processSuccess(ResponseDto responseDto) {
                                    // Null-safe comparison: a null department id matches only a
                                    // null latest id. For example, a response for "3" that arrives
                                    // after "5" was requested is dropped.
                                    if (departmentId == null ? mLatestDepartmentId != null
                                        : !departmentId.equals(mLatestDepartmentId)) {
                                        return;
                                    }
                                    DiseaseListResponseDto mResponseDto = (DiseaseListResponseDto) (responseDto
                                        .getData());
                                    List<DiseaseListResponseDto.SymptomIll> symptomIllList = mResponseDto
                                        .getSymptomIllList();
                                    // The condition list gets the same fragment as owner, so its
                                    // rows can inflate views and open the results screen.
                                    DiseaseListAdapter mAdapter = new DiseaseListAdapter(mContext, symptomIllList);
                                    lv_disease_detail.setAdapter(mAdapter);
                                }
                            });
    }

    static private class ViewHolder {

        protected TextView tv_disease;
    }
}
