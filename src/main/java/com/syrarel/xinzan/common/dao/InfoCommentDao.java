/*
 * Keeps a local record of which comments the user has liked, one row per commentId, created on
 * first like.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.query.Select;
import com.syrarel.xinzan.common.model.InfoCommentModel;

import java.util.ArrayList;
import java.util.List;

public class InfoCommentDao extends InfoCommentModel {

    /**
     * 将评论点赞信息保存到数据库
     * @param infoId 评论id
     */
    public static void thumbUpInfo(String infoId) {
        // Upsert: a new row gets the comment id, and either way the like flag is set to FLG_YES.
        InfoCommentModel info = InfoCommentDao.getByPk(infoId);
        if (info == null) {
            info = new InfoCommentModel();
            info.setCommentId(infoId);
        }
        info.setThumbUpState(InfoCommentModel.FLG_YES);
        info.save();
    }

    /**
     * 根据pk获取对象
     * @param infoId 评论id
     * @return 评论对象
     */
    public static InfoCommentModel getByPk(String infoId) {
        return new Select().from(InfoCommentModel.class).where("commentId = ?", infoId).executeSingle();
    }

    public static List<InfoCommentModel> getAll() {
        List<InfoCommentModel> list = new Select().from(InfoCommentModel.class).orderBy("Id").execute();
        return list==null?new ArrayList<InfoCommentModel>():list;

    }


    /**
     * Instance method, so it needs an object even though the other helpers are static.
     */
    public int countAll() {
        return new Select().from(InfoCommentModel.class).count();
    }
}
