/*
 * Lets the user choose and reorder news types in a drag grid, then saves order and selection on
 * back. The list loaded from InformationTypeDao is the same instance the adapter shows, so the
 * click and drag listeners edit it directly and then redraw. Tapping an item toggles its selected
 * flag in both the view and the model, and dragging moves the item. goBack writes each type's
 * position as its sort value, together with its selection, and reports RESULT_OK. Subclasses
 * supply the grid item layout.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.component.DragGridView;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dao.InformationTypeDao;
import com.syrarel.xinzan.common.model.InformationTypeModel;

import java.util.Collections;
import java.util.List;

public abstract class InfoTypeSelectActivity extends BaseSecondActivity{

    /**
     * Shared with the adapter. Its order at goBack becomes the saved sort order.
     */
    List<InformationTypeModel> mTypeList;

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        initView();
    }
    private void initView() {
        DragGridView mDragGridView = (DragGridView) findViewById(R.id.dragGridView);
        mTypeList = InformationTypeDao.getAll();
        final EditInformationTypeAdapter adapter = new EditInformationTypeAdapter(this, mTypeList);
        mDragGridView.setAdapter(adapter);
        mDragGridView.setOnItemClickListener(new DragGridView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                View view = v.findViewById(R.id.tv_select);
                Log.d("SSSSS", "onItemClick");
                view.setSelected(!view.isSelected());
                // The model stores TYPE_SELECTED or an empty string, matching the adapter's check
                // when it redraws.
                mTypeList.get(position).setSelected(view.isSelected() ? InformationTypeModel.TYPE_SELECTED : "");
            }
        });
        mDragGridView.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {
                // Adjacent swaps carry the dragged item to its target and shift the items between
                // by one. For [A,B,C,D] with from 0 and to 2, the loop gives [B,C,A,D], and set
                // then writes A at index 2 again.
                InformationTypeModel temp = mTypeList.get(from);
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(mTypeList, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(mTypeList, i, i - 1);
                    }
                }
                mTypeList.set(to, temp);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChangeFinished() {

            }
        });
    }

    @Override
    public void goBack() {
        // The list index becomes the sort value, so the first type is saved with 0.
        for (int i = 0; i < mTypeList.size(); i++) {
            InformationTypeModel type = mTypeList.get(i);
            InformationTypeDao.updateSort(type.getTypeId(), type.getSelected(), i);
        }
        // The result is set before delegating to the base goBack, so the caller receives
        // RESULT_OK.
        setResult(RESULT_OK, null);
        super.goBack();
    }

    protected abstract int getItemLayout();

    public class EditInformationTypeAdapter extends BaseListViewAdapter<InformationTypeModel, EditInformationTypeAdapter.ViewHolder> {


        public EditInformationTypeAdapter(Context context, List<InformationTypeModel> pList) {
            super(context, pList);
        }

        @Override
        protected int getViewLayoutId(int position) {
            return getItemLayout();
        }

        @Override
        protected ViewHolder newViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.infoTypeTV = (TextView) convertView.findViewById(R.id.tv_select);
            return holder;
        }

        @Override
        protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
            InformationTypeModel item = getItem(position);
            viewHolder.infoTypeTV.setText(item.getTypeName());
            // An item shows as selected only when its flag equals TYPE_SELECTED; an empty or null
            // flag shows unselected.
            viewHolder.infoTypeTV.setSelected(InformationTypeModel.TYPE_SELECTED.equals(item.getSelected()));
        }

        class ViewHolder {
            protected TextView infoTypeTV;
        }

    }

}
