/*
 * Stores information types with a selected flag and a sort position. update syncs names and flags
 * from the server, updateSort records the user's ordering, and showInfoType lists the selected
 * types in that order or falls back to all types.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.query.Select;
import com.syrarel.xinzan.common.model.InformationTypeModel;

import java.util.List;

public class InformationTypeDao extends InformationTypeModel {

    /**
     * Leaves sort untouched, so an existing ordering survives a name or flag update.
     */
    public static void update(String typeId, String typeName, String selected, String deleted) {
        InformationTypeModel type = InformationTypeDao.getByPk(typeId);
        if ("1".equals(deleted)) {
            if (type != null) {type.delete();}

        } else {
            if (type == null) {
                type = new InformationTypeModel();
            }
            type.setTypeId(typeId);
            type.setTypeName(typeName);
            type.setSelected(selected);
            type.save();
        }
    }

    /**
     * Creates the row from typeId alone if missing, then sets only selected and sort; the name is
     * not changed.
     */
    public static void updateSort(String typeId, String selected, int sort) {
        InformationTypeModel type = InformationTypeDao.getByPk(typeId);
        if (type == null) {
            type = new InformationTypeModel();
            type.setTypeId(typeId);
        }

        type.setSelected(selected);
        type.setSort(sort);
        type.save();
    }

    public static InformationTypeModel getByPk(String typeId) {
        InformationTypeModel item = new Select()
                .from(InformationTypeModel.class)
                .where("typeId = ?", typeId).executeSingle();
        return item;
    }

    public static List<InformationTypeModel> getAll() {
        // Ordered by descending selected value, then sort, with Id breaking ties.
        List<InformationTypeModel> list = new Select()
                .from(InformationTypeModel.class)
                .orderBy("selected DESC, sort, Id")
                .execute();

        return list;
    }

    public static List<InformationTypeModel> showInfoType() {
        List<InformationTypeModel> list = new Select()
                .from(InformationTypeModel.class)
                .where("selected = ?", InformationTypeModel.TYPE_SELECTED)
                .orderBy("selected DESC, sort, Id")
                .execute();

        //当[我关注的]中没有数据时，显示全部
        if(list == null || list.isEmpty()) {
            // The fallback ignores sort and uses insertion order by Id.
            list = new Select()
                    .from(InformationTypeModel.class)
                    .orderBy("Id")
                    .execute();
        }
        return list;
    }


    public int countAll() {
        return new Select().from(InformationTypeModel.class).count();
    }

}
