/*
 * BaseAdapter for the province and city lists shown in the location popup. Rows come from one of
 * two layouts chosen by type, and each row must implement IDropdownListViewItem. getView stores
 * the row position as the view tag, and the shared click listener reads it back. The click then
 * moves the selection, refreshes the list, and reports the index to the OnItemClickListener.
 * getAllProvincesWithLocation loads provinces and preselects the one that matches the stored
 * location.
 */
package com.syrarel.xinzan.common.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.common.model.ProvinceCityModel;

import java.util.List;

public class DropDownSelectLocationAdapter extends BaseAdapter {
    /**
     * -1 means nothing is selected; getView only changes checked and location states when this is
     * 0 or more.
     */
    private int selectedPos = -1;

    private int mType;

    private Context mContext;
    private List<ProvinceCityModel> mListData;
    private int mLayoutId;
    private ProvinceCityModel allSelected = new ProvinceCityModel();

    private View.OnClickListener onClickListener;

    ///////////////////////////////列表显示定位-------///////////////////////////////
    private int mLocationPos;
    ///////////////////////////////列表显示定位------///////////////////////////////

    public DropDownSelectLocationAdapter(Context ctx, List<ProvinceCityModel> listData, int type) {
        this.mContext = ctx;
        this.mListData = listData;
        this.mType = type;
        // Type 1 uses the first-level row layout; any other type uses the plain row layout.
        if (type == 1) {
            mLayoutId = R.layout.dropdown_list_first_level_item;
        } else {
            mLayoutId = R.layout.dropdown_list_item;
        }

        mLocationPos = -1;
        init();
    }

    public DropDownSelectLocationAdapter(Context ctx, List<ProvinceCityModel> listData, int type, int locationPos) {
        this(ctx, listData, type);

        // Row index that shows the location marker; the three-argument constructor leaves it at
        // -1, so no row matches.
        mLocationPos = locationPos;
    }

    private void init() {

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the position that getView stored on this row, so a tag of 3 selects
                // row 3 and then rebinds all rows through notifyDataSetChanged.
                selectedPos = (int)view.getTag();
                setSelectedPosition(selectedPos);

                if (null != mOnItemClickListener) {
                    ((IDropdownListViewItem)view).setChecked(true);
                    mOnItemClickListener.onItemClick(view, selectedPos);
                }
            }
        };
    }

    /**
     * Only the upper bound is checked: pos 5 on a 5-item list is ignored, while smaller values are
     * stored and trigger a refresh.
     */
    public void setSelectedPosition(int pos) {
        if (null != mListData && pos < mListData.size()) {
            selectedPos = pos;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        // An index at or past the list size reads as -1.
        return (null != mListData && selectedPos < mListData.size()) ? selectedPos : -1;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            view.setTag(view);
        }

        // Cast fails unless the inflated layout root implements IDropdownListViewItem, as both row
        // classes here do.
        IDropdownListViewItem viewItem = (IDropdownListViewItem)view;

        ((View)viewItem).setTag(position);

        String mString="";
        // A position past the list end binds an empty label instead of throwing.
        if (null != mListData && position < mListData.size()) {
            mString = mListData.get(position).getCityName();
        }

        // Every row is bound unchecked first, then the checks below set the real state for
        // recycled views.
        viewItem.bind(mString, false);


        // The location marker is refreshed only inside this branch, so it changes only while some
        // row is selected.
        if (selectedPos >= 0) {
            if (position == selectedPos) {
                viewItem.setChecked(true);
            } else {
                viewItem.setChecked(false);
            }

            if (position == mLocationPos) {
                viewItem.setLocationCity(true);
            } else {
                viewItem.setLocationCity(false);
            }
        } else if (2 == mType) {
            viewItem.setChecked(false);
        }

        ((View)viewItem).setOnClickListener(onClickListener);
        return (View)viewItem;
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; getItem and getItemData index it directly, with no bounds check.
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public ProvinceCityModel getItemData(int index) {
        return mListData.get(index);
    }

    public List<ProvinceCityModel> getItemList() {
        return this.mListData;
    }

    /***
     * 获取省份数据，并选中定位地址所在的项
     * @return
     */
    public List<ProvinceCityModel> getAllProvincesWithLocation() {

        // Provinces are the entries whose parent id is "1".
        List<ProvinceCityModel> traders = ProvinceCityDao.getByPid("1");

        String address = ApplicationPreferences.i().getString("location_address");
        // The first province whose city id equals the stored location_address becomes selectedPos;
        // no refresh is triggered, and with no match the previous selection stays.
        if (StringKit.isNotEmpty(address)) {
            for (int i = 0; i < traders.size(); i++) {
                ProvinceCityModel model = traders.get(i);
                if (address.equals(model.getCityId())) {
                    selectedPos = i;
                    return traders;
                }
            }
        }

        return traders;
    }
}
