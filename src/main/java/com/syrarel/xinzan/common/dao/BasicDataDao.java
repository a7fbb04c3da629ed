/*
 * Key/value rows grouped by paramId, stored with ActiveAndroid. A lazily created singleton serves
 * the inherited DAO operations, while static helpers read, upsert and delete single (paramId, key)
 * rows. App settings live under paramId "1".
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.model.BasicDataModel;

import java.util.List;

public class BasicDataDao extends ActiveAndroidDao<BasicDataModel> {
    private static BasicDataDao instance = null;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static BasicDataDao getInstance() {
        if (instance == null) {
            instance = new BasicDataDao();
        }
        return instance;
    }

    public BasicDataModel getByPk(long pk) {
        return Model.load(BasicDataModel.class, pk);
    }

    /**
     * Rows come back in insertion order by ActiveAndroid Id.
     */
    public List<BasicDataModel> getAll(String paramId) {
        return new Select().from(BasicDataModel.class)
                .where(" paramId = ? ", paramId).orderBy("Id").execute();
    }

    @Override
    public int countAll() {
        return new Select().from(BasicDataModel.class).count();
    }

    @Override
    public Class<BasicDataModel> getModelClass() {
        return BasicDataModel.class;
    }

    /**
     * Upsert on (paramId, key): a new row gets all three fields, an existing one only the new
     * value; executeSingle takes one row if several match.
     */
    public static void update(String paramId,String key,String value) {
        BasicDataModel model = new Select().from(BasicDataModel.class)
                .where(" paramId = ? and key = ? ", paramId,key).executeSingle();
        if (model == null) {
            model = new BasicDataModel();
            model.setParamId(paramId);
            model.setKey(key);
            model.setValue(value);
        }else {
            model.setValue(value);
        }
        model.save();
    }

    public static String getValueByKey(String paramId, String key){
        // A blank key returns "" without a query; a missing row also gives "", so callers cannot
        // tell it from a stored empty value.
        if(StringKit.isBlank(key)) return "";
        BasicDataModel model = new Select().from(BasicDataModel.class)
                .where(" paramId = ? and key = ? ", paramId, key).executeSingle();
        return model == null? "" : model.getValue();
    }

    public static String getAppSettingValue(String key){

        return BasicDataDao.getValueByKey("1",key);
    }

    public static void delete(String paramId, String key){
        BasicDataModel model = new Select().from(BasicDataModel.class)
                .where(" paramId = ? and key = ? ", paramId, key).executeSingle();
        if (model != null) {
            model.delete();
        }
    }

    /**
     * No ordering is applied, unlike getAll.
     */
    public static List<BasicDataModel> getValue(String param_id) {
        return new Select().from(BasicDataModel.class)
                .where(" paramId = ? ", param_id).execute();
    }

    /**
     * 在首位带有一个值为"不限"的空项的List
     */
    public static List<BasicDataModel> getValueWithVoidItem(String param_id) {
        List list = getValue(param_id);
        String v = "不限";
        // The placeholder has no paramId or key and is never saved, so the database is unchanged.
        BasicDataModel model = new BasicDataModel();
        list.add(0, model);
        ((BasicDataModel)list.get(0)).setValue(v);
        return list;
    }

}
