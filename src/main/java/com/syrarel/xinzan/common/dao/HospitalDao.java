/*
 * Helpers for hospital rows, including deletion or upsert from server data and lookup by city. The
 * two getByPk overloads differ: the long form loads by ActiveAndroid row Id, while the String form
 * queries hospital_id.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.syrarel.xinzan.common.model.HospitalModel;

import java.util.ArrayList;
import java.util.List;

public class HospitalDao extends HospitalModel{

    public static HospitalModel getByPk(long pk) {
        return Model.load(HospitalModel.class, pk);
    }

    public static List<HospitalModel> getAll() {
        List<HospitalModel> list = new Select().from(HospitalModel.class).orderBy("Id").execute();
        return list == null ? new ArrayList<HospitalModel>() : list;
    }

    public int countAll() {
        return new Select().from(HospitalModel.class).count();
    }

    public static List<HospitalModel> getHospitalByCityId(String id){
        // A null id returns null, not an empty list; results are ordered by hospital_id.
        return id==null?null : new Select().from(HospitalModel.class).where("city_id = ?",id).orderBy("hospital_id").execute();
    }

    public static void update(String id, String name, String cityId, String deleted) {
        // id is a String, so this resolves to the hospital_id lookup, not the row-Id overload.
        HospitalModel hos = HospitalDao.getByPk(id);
        if ("1".equals(deleted)) {
            if (hos != null) hos.delete();
        } else {
            if (hos == null) hos = new HospitalModel();
            hos.setHospitalId(id);
            hos.setHospitalName(name);
            hos.setCityId(cityId);
            hos.save();
        }
    }

    public static HospitalModel getByPk(String hospitalId) {
        return new Select().from(HospitalModel.class).where("hospital_id = ?", hospitalId).executeSingle();
    }

}
