/*
 * Lists a patient's health records in one of two modes, which is fixed at construction. In
 * selection mode each row's radio button is registered with a shared RadioButtonHolder; in detail
 * mode tapping a row opens that record. The showDelete flag switches rows to show a delete icon.
 * Tapping the icon calls doDeleteRecord, which asks the server to delete the record and, on
 * success, removes it from the local store and the list and clears the radio holder before
 * redrawing. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.syrarel.xinzan.patient.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.component.RadioButtonHolder;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.dao.PatientPersonDataDao;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.requestdto.DeleteArchiveRequestDto;
import com.syrarel.xinzan.patient.responsedto.ArchiveListResponseDto;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.HealthRecordFragment;

import java.util.List;

public class ChooseHealthRecordAdapter extends BaseAdapter {
    private ChooseHealthRecordFragment mOwner;
    private List<ArchiveListResponseDto.PatientArchive> mList;
    /**
     * The constructor replaces this with the caller's holder, so the selection is shared with the
     * owning fragment.
     */
    private RadioButtonHolder mRadioButtonHolder = new RadioButtonHolder();
    private boolean init = true;
    /**
     * True when the owner shows no radio buttons; rows then open the record instead of selecting
     * it.
     */
    private boolean mIsForEdit;

    //showDelete为true时显示删除按钮，并隐藏选择按钮
    public boolean showDelete;

    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * Rows change only when getView runs again; this setter does not redraw the list itself.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * ViewHolder.
     */
    private static class ViewHolder {
        protected TextView nameTV;             //姓名
        protected TextView infoTV;             //性别和年龄
        protected RadioButton selectRB;        //选中单选按钮
        protected ImageView deleteBtnIV;       //删除按钮
        protected RelativeLayout healthRecordRL;   //病历所在行
    }


    //从哪个页面跳到该页面的ID
    private int mPrevScreenId;

    public ChooseHealthRecordAdapter(ChooseHealthRecordFragment owner,
                                     List<ArchiveListResponseDto.PatientArchive> pList,
                                     RadioButtonHolder radioButtonHolder,
                                     int prevScreenId,
                                     String healthRecordId) {
        this.mOwner = owner;
        this.mList = pList;
        this.mRadioButtonHolder = radioButtonHolder;
        // Sets the default selection to the given record id if it is non-empty, otherwise to the
        // first record's id; with no id and an empty or null list, no default is set. For example,
        // ids ["a","b"] with healthRecordId "" select "a".
        if (mOwner.isShowRadio()) {
            this.mIsForEdit = false;
            if (StringKit.isNotEmpty(healthRecordId)) {
                this.mRadioButtonHolder.setDefaultSelectValue(healthRecordId);
            } else if (pList != null && pList.size() > 0) {
                this.mRadioButtonHolder.setDefaultSelectValue(pList.get(0).getArchiveId());
            }
        } else {
            this.mIsForEdit = true;
        }
        mPrevScreenId = prevScreenId;
    }

    @Override
    public int getCount() {
        // mList is the same list object that was passed in, and doDeleteRecord removes from it, so
        // the caller's list shrinks too.
        return mList.size();
    }

    @Override
    public ArchiveListResponseDto.PatientArchive getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ArchiveListResponseDto.PatientArchive item = getItem(position);
        ViewHolder holder;
        // A new row is inflated with the owner's LayoutInflater and its views are looked up once
        // and kept in the tag; a recycled row reuses that holder.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mOwner
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.item_choose_health_record, parent, false);

            holder = new ViewHolder();
            holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
            holder.infoTV = (TextView) convertView.findViewById(R.id.tv_info);
            holder.selectRB = (RadioButton) convertView.findViewById(R.id.rb_select);
            holder.deleteBtnIV = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.healthRecordRL = (RelativeLayout) convertView.findViewById(R.id.rl_health_record);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //每次绑定时重新设置，保证回收复用的行删除的是当前位置的病历
        holder.deleteBtnIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeleteRecord(position);
            }
        });

        holder.nameTV.setText(item.getName());
        holder.infoTV.setText(mOwner.combSexAndAge(item.getSex(), item.getAge()));
        if (isShowDelete()) {//显示删除按钮
            holder.deleteBtnIV.setVisibility(View.VISIBLE);
            // The radio button is hidden and disabled only in selection mode; detail mode does not
            // touch it.
            if (!mIsForEdit) {
                holder.selectRB.setVisibility(View.GONE);
                holder.selectRB.setEnabled(false);
            }
            // Disables the row so it cannot be selected or opened while delete mode is on.
            holder.healthRecordRL.setEnabled(false);
        } else {//隐藏删除按钮
            holder.deleteBtnIV.setVisibility(View.GONE);
            if (!mIsForEdit) {
                holder.selectRB.setVisibility(View.VISIBLE);
                holder.selectRB.setEnabled(true);
            }
            if (!mIsForEdit) {//如果不是查看详情就是选择病历
                // Registered again on every bind so the holder pairs the recycled radio button and
                // row with the current record id.
                mRadioButtonHolder.add(holder.selectRB, item.getArchiveId(), holder.healthRecordRL);
            } else {//如果只是查看详情
                holder.healthRecordRL.setEnabled(true);
                holder.healthRecordRL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the record with its id and the previous screen id, expecting a
                        // result back to the owner.
                        ParameterDto param = HealthRecordFragment.newParameterDto(item.getArchiveId(), mPrevScreenId);
                        mOwner.openSecondActivityForResult(param);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * 删除病历信息
     *
     * @param position
     */
    private void doDeleteRecord(final int position) {
        // The record and its archive id are read when the request is sent. The success handler uses
        // the id for the local delete, and removes that same record from the list.
        DeleteArchiveRequestDto requestDto = new DeleteArchiveRequestDto();

        final ArchiveListResponseDto.PatientArchive deleteItem = getItem(position);
        final String deleteId = deleteItem.getArchiveId();
        requestDto.setArchiveId(deleteId);
        requestDto.setToken(mOwner.getToken());
        mOwner.sendRequest(PatientUrls.HEALTHARCHIVE_DELETEARCHIVE,
                requestDto,
                new BaseResponseListener(mOwner, ArchiveListResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        //将删除的病历信息删除
                        PatientPersonDataDao.deleteByPk(deleteId);

                        mList.remove(deleteItem);
                        // The holder is cleared before the redraw, and getView then calls add
                        // again for each visible row in selection mode.
                        mRadioButtonHolder.clear();
                        notifyDataSetChanged();
                    }
                });
    }
}
