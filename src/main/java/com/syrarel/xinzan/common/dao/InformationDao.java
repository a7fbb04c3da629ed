/*
 * Keeps local read and like flags for information items, one row per infoId. Both readInfo and
 * thumbUpInfo upsert the same row, so setting one flag keeps the other.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.query.Select;
import com.syrarel.xinzan.common.model.InformationModel;

import java.util.ArrayList;
import java.util.List;

public class InformationDao extends InformationModel {

    /**
     * 将资讯已读信息保存到数据库
     * @param infoId 资讯id
     */
    public static void readInfo(String infoId) {
        // Reuses an existing row so a like recorded earlier is kept.
        InformationModel info = InformationDao.getByPk(infoId);
        if (info == null) {
            info = new InformationModel();
            info.setInfoId(infoId);
        }
        // The row is marked read whether it is new or already existed.
        info.setReadState(InformationModel.READED);
        info.save();
    }

    /**
     * 将资讯点赞信息保存到数据库
     * @param infoId 资讯id
     */
    public static void thumbUpInfo(String infoId) {
        // Same upsert as readInfo; only the like flag changes.
        InformationModel info = InformationDao.getByPk(infoId);
        if (info == null) {
            info = new InformationModel();
            info.setInfoId(infoId);
        }
        info.setThumbUpState(InformationModel.FLG_YES);
        info.save();
    }

    /**
     * 根据pk获取对象
     * @param infoId 资讯id
     * @return 资讯对象
     */
    public static InformationModel getByPk(String infoId) {
        // Matches the infoId column, not the ActiveAndroid row Id.
        return new Select().from(InformationModel.class).where("infoId = ?", infoId).executeSingle();
    }

    public static List<InformationModel> getAll() {
        List<InformationModel> list = new Select().from(InformationModel.class).orderBy("Id").execute();
        return list==null?new ArrayList<InformationModel>():list;

    }


    public int countAll() {
        return new Select().from(InformationModel.class).count();
    }

}
