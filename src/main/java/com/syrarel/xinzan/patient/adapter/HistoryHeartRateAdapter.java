/*
 * Lists stored heart rate readings and lets the user delete one with a long press. Each row shows
 * the third value with a per-minute unit, plus the time. A long press opens a confirm dialog on
 * the owning fragment, and confirming sends a delete request with the login token and the record's
 * id. When the request succeeds, the captured record is removed, the list is redrawn and RESULT_OK
 * is set on the owning fragment.
 */
package com.syrarel.xinzan.patient.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.DeleteSelfManageRequestDto;
import com.syrarel.xinzan.patient.responsedto.DeleteSelfManageResponseDto;
import com.syrarel.xinzan.patient.responsedto.SelfManageListResponseDto;
import com.syrarel.xinzan.patient.ui.HistoryHeartRateFragment;

import java.util.List;

/** 历史记录心率Adapter */
public class HistoryHeartRateAdapter
    extends BaseListViewAdapter<SelfManageListResponseDto.SelfManage, HistoryHeartRateAdapter.ViewHolder> {

    /**
     * The owning fragment, typed so its dialog, request and result methods can be called.
     */
    private HistoryHeartRateFragment mContext;

    public HistoryHeartRateAdapter(HistoryHeartRateFragment owner, List<SelfManageListResponseDto.SelfManage> pList) {
        super(owner, pList);
        mContext = owner;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_history_heart_rate;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_heart_rate_value = (TextView) convertView.findViewById(R.id.tv_heart_rate_value);
        holder.tv_heart_rate_time = (TextView) convertView.findViewById(R.id.tv_heart_rate_time);
        holder.rl_history_heart_rate = (RelativeLayout) convertView.findViewById(R.id.rl_history_heart_rate);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(final int position, ViewHolder viewHolder) {
        final SelfManageListResponseDto.SelfManage item = getItem(position);
        // Heart rate comes from value3, not value1; for example, 72 shows as "72次/分", and a null
        // value3 shows as "null次/分".
        viewHolder.tv_heart_rate_value.setText(item.getValue3() + "次/分");
        viewHolder.tv_heart_rate_time.setText(item.getValueTime());

        /** item长按事件 */
        viewHolder.rl_history_heart_rate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The confirm dialog is shown and the long press is consumed right away; the
                // record is deleted only from the dialog callback.
                mContext.showDefaultDialog("删除该条记录？", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button's id leads to the delete request.
                        if (which == R.id.btn_dialog_confirm) {
                            deleteHeartRate(position);
                        }
                    }
                });
                return true;
            }
        });
    }

    /** 删除记录 */
    private void deleteHeartRate(final int position) {
        DeleteSelfManageRequestDto mRequestDto = new DeleteSelfManageRequestDto();
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        // Captures the record itself, so the success callback removes the one whose id was sent,
        // even if the list changed while waiting.
        final SelfManageListResponseDto.SelfManage deletedItem = getItem(position);
        mRequestDto.setSelfManageId(deletedItem.getSelfManageId());

        mContext.sendRequest(PatientUrls.HEALTHDATA_DELETESELFMANAGE,
                             mRequestDto, new BaseResponseListener(mContext, DeleteSelfManageResponseDto.getType()) {
                                 @Override
                                 protected void processSuccess(ResponseDto responseDto) {
                                     // Removes the record that was sent for deletion, then redraws
                                     // the list.
                                     removeItem(deletedItem);
                                     notifyDataSetChanged();
                                     // RESULT_OK with no data marks that at least one record was
                                     // deleted.
                                     mContext.setResult(Activity.RESULT_OK, null);
                                 }
                             });
    }

    class ViewHolder {

        protected TextView tv_heart_rate_value;
        protected TextView tv_heart_rate_time;
        protected RelativeLayout rl_history_heart_rate;
    }
}
