/*
 * Static helpers for department rows keyed by the dep_id column. update applies server changes,
 * either deleting or upserting, and getAllForDropDownList turns the rows into selector entries led
 * by an empty choice.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.query.Select;
import com.syrarel.xinzan.common.entity.DropDownListEntity;
import com.syrarel.xinzan.common.model.DepartmentModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDao extends DepartmentModel{

    /**
     * Builds an unsaved model; the caller must save it to persist it.
     */
    public static DepartmentModel newData(String depId,String depName,String iconPath, String type) {

        DepartmentModel model = new DepartmentModel();
        model.setDepartmentId(depId);
        model.setDepartmentName(depName);
        model.setDepartmentImage(iconPath);
        model.setDepartmentType(type);

        return model;
    }

    /**
     * A deleted flag of "1" removes the existing row if present; any other value upserts the row
     * found by dep_id.
     */
    public static void update(String id, String name, String image, String type, String deleted) {
        DepartmentModel dep = DepartmentDao.getByPk(id);
        if ("1".equals(deleted)) {
            if (dep != null) dep.delete();
        } else {
            if (dep == null) dep = new DepartmentModel();
            dep.setDepartmentId(id);
            dep.setDepartmentName(name);
            dep.setDepartmentImage(image);
            dep.setDepartmentType(type);
            dep.save();
        }
    }

    public static DepartmentModel getByPk(String pk) {
        return new Select().from(DepartmentModel.class).where("dep_id = ?", pk).executeSingle();
    }

    public static List<DepartmentModel> getAll() {
        List<DepartmentModel> list = new Select().from(DepartmentModel.class).orderBy("Id").execute();
        // Gives callers an empty list instead of null.
        return (list==null) ? new ArrayList<DepartmentModel>() : list;
    }

    /**
     * The first entry has an empty id and emptyLabel as its label, so the result always holds one
     * more item than there are departments.
     */
    public static List<DropDownListEntity> getAllForDropDownList(String emptyLabel) {
        List<DepartmentModel> list = getAll();
        if (list == null) {
            return new ArrayList<DropDownListEntity>();
        } else {
            List<DropDownListEntity> entries = new ArrayList<DropDownListEntity>();
            // The placeholder's empty id marks "no department selected".
            DropDownListEntity entry = new DropDownListEntity("", emptyLabel);
            entries.add(entry);
            for (DepartmentModel model : list) {
                entry = new DropDownListEntity(model.getDepartmentId(), model.getDepartmentName());
                entries.add(entry);
            }
            return entries;
        }
    }


    public int countAll() {
        return new Select().from(DepartmentModel.class).count();
    }

    /**
     * Filters on a paramId column, not dep_id.
     */
    public static List<DepartmentModel> getValue(String param_id) {
        return new Select().from(DepartmentModel.class)
                .where(" paramId = ? ", param_id).execute();
    }

}
