/*
 * Static ActiveAndroid queries over the ProvinceCityModel table, whose rows are keyed by a city_id
 * string and linked to a parent row through p_id. Reads filter by city_id or by p_id. The write
 * helpers look up the city_id first, so update either inserts a row or overwrites the one that
 * exists, and delete only removes a row that exists.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.model.ProvinceCityModel;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityDao extends ProvinceCityModel {

	public static ProvinceCityModel getByPk(long Id) {
		return Model.load(ProvinceCityModel.class, Id);
	}

	public static List<ProvinceCityModel> getAll() {
		List<ProvinceCityModel> list = new Select().from(ProvinceCityModel.class).orderBy("Id").execute();
		// Callers get an empty list rather than null when the query yields nothing.
		return list == null ? new ArrayList<ProvinceCityModel>() : list;
	}

	public static void update(String id, String p_id, String cityname, String level) {
		// executeSingle gives the first row with this city_id, or null when there is none; null
		// leads to a fresh model that the save below inserts.
		ProvinceCityModel province_city = new Select().from(ProvinceCityModel.class).where(" city_id = ? ", id)
				.executeSingle();
		if (province_city == null) {
			province_city = new ProvinceCityModel();
			province_city.setCityId(id);
			province_city.pId = p_id;
			province_city.cityName = cityname;
			province_city.level = level;
		} else {
			province_city.pId = p_id;
			province_city.cityName = cityname;
			province_city.level = level;
		}
		province_city.save();
	}

	public int countAll() {
		// Counts every row, provinces and cities alike, whatever their p_id.
		return new Select().from(ProvinceCityModel.class).count();
	}

	public static List<ProvinceCityModel> getValue(String paramId) {
		return new Select().from(ProvinceCityModel.class).where(" paramId = ? ", paramId).execute();
	}

	public static void delete(String cityId) {
		ProvinceCityModel province_city = new Select().from(ProvinceCityModel.class).where(" city_id = ? ", cityId)
				.executeSingle();
		if (province_city != null) {
			province_city.delete();
		}
	}

	/**
	 * 取得所有的省
	 */
	public static List<ProvinceCityModel> getAllProvinces() {
		// Provinces are the rows whose p_id is "1".
		return getByPid("1");
	}

	/**
	 * 根据pid，获取所有城市
	 */
	public static List<ProvinceCityModel> getByPid(String pid) {
		if (pid != null) {
			return new Select().from(ProvinceCityModel.class).where("p_id = ?", pid).orderBy("city_id").execute();

		}
		// A null pid gives null, not an empty list, so callers must check the result.
		return null;
	}

	public static String getCityNameById(String cityId) {
		// A blank id returns "" without a query, and so does an id with no matching row.
		if (StringKit.isBlank(cityId))
			return "";
		ProvinceCityModel province_city = new Select().from(ProvinceCityModel.class).where(" city_id = ? ", cityId)
				.executeSingle();
		return province_city == null ? "" : province_city.getCityName();
	}

}
