/*
 * Shows a two-column province and city picker in a popup anchored under a DropDownButton, with a
 * shared "ALL" row put first in every non-empty list. Clicks update the pending ids and names (the
 * new* fields). A province click only reloads the city column unless it picks "ALL". A city click,
 * or an "ALL" province, reports to the OnItemSelectedListener, then setValue copies the pending
 * ids into the committed ones (the old* fields). showPopupWindow rebuilds both columns from the
 * committed ids, or from the province saved under the location_address preference.
 */
package com.syrarel.xinzan.common.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.utils.StringUtils;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.common.model.ProvinceCityModel;

import java.util.ArrayList;
import java.util.List;

public class DropDownSelectLocationWindow extends PopupWindow {
	private Context cx;
    protected PopupWindow  window = null;
	private View  contentView = null;
    
    private DropDownSelectLocationAdapter provinceAdapter;
    private DropDownSelectLocationAdapter cityAdapter;
    private List<ProvinceCityModel> cityArray =  new ArrayList<ProvinceCityModel>();
     
    /**
     * Committed ids. Only setValue writes them, and getProvinceId/getCityId read them to restore
     * the picker on the next show.
     */
    private String oldProvinceId = "";
    private String oldCityId = "";
     
    /**
     * Pending ids for the current popup session. They are reset in showPopupWindow and filled by
     * clicks and by updateProvinceView/updateCityView before they are committed.
     */
    private String newProvinceId = "";
    private String newCityId = "";
     
    private String newProvinceName = "";
    private String newCityName = "";
     
    private ListView mProvinceLV;
    private ListView mCityLV;
     
    /**
     * First visible row of each list, saved after a committed pick; mProvinceTop is the scroll
     * target when no location selection is passed to updateProvinceView.
     */
    private int mProvinceTop = 0;
    private int mCityTop = 0;
 
    private DropDownButton mParent;
    
    /**
     * One shared "ALL" entry. The same object is inserted at index 0 of the province list and of
     * every city list.
     */
    private ProvinceCityModel allSelected = new ProvinceCityModel();
    
    /**
     * Index of the preference province in the province list (which includes the "ALL" row at 0),
     * or -1 when it is not found.
     */
    private int locationPos = -1;
    
    private String mLocationId;
    /**
     * Row to scroll the province list to so the preference province shows one row below the top;
     * for example, a match at index 5 scrolls to row 4, and a match at 0 or no match gives 0.
     */
    private int mLocationSelection = -1;
    
    private static final String SPLIT = " ";
     
    protected static final int PROVINCE = 1;
    protected static final int CITY = 2;
 
    private AdapterView.OnItemClickListener mOnItemClickListener;
     
    List<ProvinceCityModel> mProvinceList;
    
	public DropDownSelectLocationWindow(Context context, DropDownButton parent, final OnItemSelectedListener onItemSelectedListener) {
		super();
		
		cx = context;
        window = this;
        mParent = parent;
		LayoutInflater inflater = (LayoutInflater) context   
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
       
        //加载弹出框的布局  
        contentView=inflater.inflate(R.layout.drop_down_select_location_listview, null);
 
        mProvinceLV = (ListView) contentView.findViewById(R.id.lv_province);
        mCityLV = (ListView) contentView.findViewById(R.id.lv_city);
         
        // The list comes back with the "ALL" row first, so the indexes below count that row.
        List<ProvinceCityModel> provinceList = this.getProvinceList();
        mLocationId = ApplicationPreferences.i().getString("location_address");
        
        // The search only runs when a preference value exists; otherwise both location fields keep
        // -1.
        if (StringKit.isNotBlank(mLocationId)) {
        	for (int index = 0; index < provinceList.size(); index++) {
                 ProvinceCityModel province = provinceList.get(index);
                 if (mLocationId.equals(province.getCityId())) {
                	locationPos = index;
                 	break;
                 }
             }
        	
        	 if (locationPos > 0) mLocationSelection = locationPos-1;
        	 else mLocationSelection = 0;
        	 
        }
        
        // Both adapters are always null here, so the null checks always create them.
        if (provinceAdapter == null) {
            provinceAdapter = new DropDownSelectLocationAdapter(cx, provinceList, PROVINCE,locationPos);
            mProvinceLV.setAdapter(provinceAdapter);
        }
         
        if (cityAdapter == null) {
            // The city adapter starts on cityArray, which updateCityView later clears and refills
            // in place instead of replacing.
            cityAdapter = new DropDownSelectLocationAdapter(cx, cityArray, CITY);
        }
        mCityLV.setAdapter(cityAdapter);

        provinceAdapter.setOnItemClickListener(new DropDownSelectLocationAdapter.OnItemClickListener() {
             
            @Override
            public void onItemClick(View view, int position) {
                 
                // Keeps the previous pending province so that a click on the already chosen
                // province does not reload the city column.
                String shownProvinceId = newProvinceId;
                newProvinceId = provinceAdapter.getItemData(position).getCityId();
                newProvinceName = provinceAdapter.getItemData(position).getCityName();
                
                // Choosing "ALL" provinces ends the selection at once: the listener gets an empty
                // province id and empty city values, and the choice is committed.
                if ("ALL".equals(newProvinceId)) {
                	 newProvinceName = "";
                	 newCityId = "";
                	 newCityName = "";
                	 onItemSelectedListener.onItemSelected("", newProvinceName, newCityId, newCityName);
                	 
                	 setValue();
                	 mProvinceTop = mProvinceLV.getFirstVisiblePosition();
                } else {

                    // For a real province, nothing is reported or committed yet; the city column
                    // reloads with no city highlighted and waits for a city click.
                    if (newProvinceId == null || !newProvinceId.equals(shownProvinceId)) {
                    	//province: !ALL
                   	 updateCityView(mCityLV, newProvinceId, "");
                     }
                }
            }
        });
        cityAdapter.setOnItemClickListener(new DropDownSelectLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                 
                newCityId = cityAdapter.getItemData(position).getCityId();
                newCityName = cityAdapter.getItemData(position).getCityName();
                
                // An "ALL" city reports the province alone with empty city id and name. The
                // pending city id stays "ALL" and is committed as such by setValue.
                if ("ALL".equals(newCityId)) {
                	onItemSelectedListener.onItemSelected(newProvinceId, newProvinceName, "", "");
                } else {
                	onItemSelectedListener.onItemSelected(newProvinceId, newProvinceName, newCityId, newCityName);
                }

                // Commits only after the listener has run, so getProvinceId/getCityId inside the
                // callback still return the previous choice.
                setValue();
                mProvinceTop = mProvinceLV.getFirstVisiblePosition();
                mCityTop = mCityLV.getFirstVisiblePosition();
            }
        });
        
	    // Runs after getProvinceList has already inserted allSelected, yet the name and id still
	    // show in that list because it holds the same object.
	    allSelected.setCityName(BaseApplication.i().getString(R.string.option_all_location)).setCityId("ALL");

        //加载ListView  
        this.setContentView(contentView);  
       
       //设置PopupWindow的窗口宽高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); 
        this.setFocusable(true);  
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it.
        this.setOutsideTouchable(true);
        
        
        
        this.update();  
          
        //实例化一个ColorDrawable颜色为背景色  
        
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#C0000000"));  
          
        //设置PopupWindow弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
          
        //设置动画效果
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        
        // Any touch that reaches the content view itself closes the popup; returning false leaves
        // the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
             
           
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }
        });
	}
	
	public void showPopupWindow() {
	     // Clears the pending ids so that a previous unfinished session does not carry over.
	     newProvinceId = "";
		 newCityId = "";
	        
	        int locationSec = -1;
	        if (this.isShowing()) {
	            this.dismiss();
	        } else {
	        	//首页进入时,定位城市与用户选择不一致，保留用户选择,否则用定位城市
	        	String defaultProvinceId = this.getProvinceId();
	        	
	        	// The committed province wins; only when none is committed, or it is "ALL", does
	        	// the preference province and its scroll row apply.
	        	if (StringKit.isEmpty(defaultProvinceId) || "ALL".equals(defaultProvinceId)) {
	        		defaultProvinceId = mLocationId;
	        		locationSec = mLocationSelection;
	        	}
	        	
	            // Must run before the height check below, because it fills mProvinceList.
	            updateProvinceView(mProvinceLV, defaultProvinceId, mCityLV, getCityId(), locationSec);
	          
	            // Both lists get the same LayoutParams object, so the height set on it below
	            // applies to the city list as well.
	            ViewGroup.LayoutParams lp = mProvinceLV.getLayoutParams();
	            mProvinceLV.setLayoutParams(lp);
	            mCityLV.setLayoutParams(lp);
	            
	            // With more than seven rows (the "ALL" row counts), the lists are capped to the
	            // height of the first seven; with seven or fewer, the height is left as it was.
	            if (mProvinceList.size() > 7) {
	            	int totalHeight = 0;
	            	ListAdapter listAdapter = mProvinceLV.getAdapter(); 
	            	
		            // Each row is built fresh and measured unconstrained; for example, seven rows
		            // of 48 px each give a cap of 336 px.
		            for (int i = 0; i < 7; i++) {
		                View listItem = listAdapter.getView(i, null, mProvinceLV);
		                listItem.measure(0, 0);  
		                totalHeight += listItem.getMeasuredHeight();  
		            }
		            
		            ViewGroup.LayoutParams params = mProvinceLV.getLayoutParams();
		            params.height = totalHeight ;  
		            mProvinceLV.setLayoutParams(params);  
	            }
	            
	            int[] location = new int[2];  
	            mParent.getLocationOnScreen(location);
	            this.showAsDropDown(mParent);
	        }
	    }
	 
	    public void closePopupWindow() {
	        if (this.isShowing()) {
	            this.dismiss();
	        }
	    }
	 
	    /**
	     * Returns the index of the row whose id equals id. A blank id or no match gives 0, which
	     * is the "ALL" row in lists that went through addUnselected.
	     */
	    private int getCurrentItem(List<ProvinceCityModel> cityList, String id) {
	        int result=0;
	        if (!StringUtils.isBlank(id)) {
	            for(int index = 0; index < cityList.size(); index++) {
	                ProvinceCityModel city = cityList.get(index);
	                if (id.equals(city.getCityId())) {
	                    result = index;
	                    break;
	                }
	            }
	        }
	        return result;
	    }
	 
	    /**
	     * 获取省份信息列表
	     * @return
	     */
	    private List<ProvinceCityModel> getProvinceList() {
	        return addUnselected(ProvinceCityDao.getAllProvinces());
	    }
	 
	    /**
	     * 获取某个省/自治区/直辖市的市级列表
	     * @param pid
	     * @return
	     */
	    private List<ProvinceCityModel> getCityList(String pid) {
	    	
	        return addUnselected(ProvinceCityDao.getByPid(pid));
	    }

	    /**
	     * Prepends the shared "ALL" row in place; a null or empty list comes back unchanged, with
	     * no "ALL" row.
	     */
	    private List<ProvinceCityModel> addUnselected(List<ProvinceCityModel> list) {
	    	if (list == null || list.size() == 0) return list;
	        list.add(0, allSelected);
	        return list;
	    }
	    
	    

	    private void updateProvinceView(ListView province, String defaultProvinceId, ListView city, String defaultCityId, int locationSelection) {
	        int currentItem;

	        mProvinceList = provinceAdapter.getItemList();
	        
	        // A blank or "ALL" province highlights row 0 and hides the city list, but the check
	        // further down makes the city list visible again whenever provinces exist.
	        if (StringUtils.isBlank(defaultProvinceId) || "ALL".equals(defaultProvinceId)) {//select all
	        	currentItem = 0;
	        	province.setSelection(0);
	        	city.setVisibility(View.GONE);
	        } else {
		        if (mProvinceList != null && mProvinceList.size() > 0) {
		            currentItem = 0;
		            for (int index = 0; index < mProvinceList.size(); index++) {
		                ProvinceCityModel pro = mProvinceList.get(index);
		                if (defaultProvinceId.equals(pro.getCityId())) {
		                	currentItem = index;
		                    break;
		                }
		            }
		       } else {
		            currentItem = 0;
		        }
	        }
	        // A location selection passed by showPopupWindow overrides the remembered scroll row;
	        // -1 means none was passed.
	        if (locationSelection != -1) {
	        	province.setSelection(locationSelection);
	        } else {
	            province.setSelection(mProvinceTop);
	        }
	        provinceAdapter.setSelectedPosition(currentItem);
	 
	        // Sets the pending province from the highlighted row, so an unmatched default id falls
	        // back to the "ALL" row.
	        if (mProvinceList != null && mProvinceList.size() > 0) {
	            newProvinceId = mProvinceList.get(currentItem).getCityId();
	            newProvinceName = mProvinceList.get(currentItem).getCityName();
	            city.setVisibility(View.VISIBLE);
	        } else {
	            newProvinceId = "";
	            newProvinceName = "";
	            city.setVisibility(View.GONE);
	        }
	        
	        updateCityView(city, newProvinceId, defaultCityId);
	    }
	 
	    private void updateCityView(ListView city, String pid, String defaultCityId) {
	        // Refills the shared list rather than swapping it, then notifies the adapter to
	        // redraw.
	        cityArray.clear();
	        cityArray.addAll(getCityList(pid));
	        cityAdapter.notifyDataSetChanged();
	 
	        if (cityArray!= null && cityArray.size()>0) {
	            city.setVisibility(View.VISIBLE);

	            // An empty default city leaves no city highlighted and clears the pending city.
	            // With a default city, the match (or row 0 when none is found) becomes the pending
	            // city.
	            if(StringKit.isEmpty(defaultCityId)) {
	                cityAdapter.setSelectedPosition(-1);
	                newCityId = "";
                    newCityName = "";
                } else {
                    int currentItem = getCurrentItem(cityArray, defaultCityId);
                    cityAdapter.setSelectedPosition(currentItem);
                    newCityId = cityArray.get(currentItem).getCityId();
                    newCityName = cityArray.get(currentItem).getCityName();
                }
	        }
	    }
	 
	    /**
	     * Joins non-blank names with a single space, and only when the province is not blank; for
	     * example, ("A", "B", "") gives "A B", and ("", "B", "C") gives "".
	     */
	    private String makeRegion(String provinceName, String cityName, String regionName) {
	        StringBuilder sb = new StringBuilder();
	        if (!StringUtils.isBlank(provinceName)) {
	            sb.append(provinceName);
	 
	            if (!StringUtils.isBlank(cityName)) {
	                sb.append(SPLIT).append(cityName);
	            }
	 
	            if (!StringUtils.isBlank(regionName)){
	                sb.append(SPLIT).append(regionName);
	            }
	        }
	        return sb.toString();
	    }
	    
	    /**
	     * Like makeRegion but without separators and with no region part; ("A", "B") gives "AB".
	     */
	    private String makeRegionNoBlank(String provinceName, String cityName) {
	        StringBuilder sb = new StringBuilder();
	        if (!StringUtils.isBlank(provinceName)) {
	            sb.append(provinceName);
	 
	            if (!StringUtils.isBlank(cityName)) {
	                sb.append(cityName);
	            }
	 
	        }
	        return sb.toString();
	    }
	    
	    /**
	     * Returns the last committed province id, which is "" until a first pick and "ALL" after
	     * an "ALL" province pick.
	     */
	    public String getProvinceId() {
	    	return oldProvinceId;
	    }
	    
	    public String getCityId() {
	    	return oldCityId;
	    }

	    /**
	     * Receives an empty province id when the "ALL" province is picked, and empty city id and
	     * name when the "ALL" city is picked.
	     */
	    public interface OnItemSelectedListener {
	    	public void onItemSelected(String newProvinceId, String newProvinceName, String newCityId, String newCityName);
	    }
	    
	    /**
	     * Copies the pending ids into the committed ones; names are not committed.
	     */
	    protected void setValue() {
	        	oldProvinceId = newProvinceId;
	        	oldCityId = newCityId;
	    }
	    

}
