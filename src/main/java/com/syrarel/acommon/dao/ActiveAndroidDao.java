package com.syrarel.acommon.dao;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

/**
 * ActiveAndroid数据访问基类
 *
 * @param <T> 模型类
 */
public abstract class ActiveAndroidDao<T extends Model> {

    /**
     * 取得模型类
     */
    public abstract Class<T> getModelClass();

    /**
     * 取得全部记录数
     */
    public int countAll() {
        return new Select().from(getModelClass()).count();
    }

    /**
     * 保存记录。A model without an id is inserted, one with an id is updated.
     *
     * @param model 模型
     * @return 记录的ID
     */
    public Long insertOrUpdate(T model) {
        return model.save();
    }

    /**
     * 根据ID取得记录
     *
     * @param id 记录的ID
     * @return 记录，没有时返回null
     */
    public T getById(Long id) {
        if (id == null) {
            return null;
        }
        return Model.load(getModelClass(), id);
    }
}
