/*
 * Implements the manager on top of MyBatis-Plus ServiceImpl. get delegates to getById, and
 * queryNoPage turns a filter's fields into conditions on one wrapper.
 */
package com.branovik.base.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.QueryField;
import com.branovik.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

public class BaseManagerImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements BaseManager<T> {

    @Override
    public T get(Serializable id) {
        return getById(id);
    }

    @Override
    public List<T> queryNoPage(QueryFilter<T> filter) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        // Conditions are joined with AND, and an empty querys list adds none, so every row is
        // listed. Properties are used as column names; for example name_ LIKE portA matches
        // exportAnn.
        for (QueryField field : filter.getQuerys()) {
            if (field.getOperation() == QueryField.Operation.LIKE) {
                wrapper.like(field.getProperty(), field.getValue());
            } else {
                // Any operation other than LIKE, including null, falls through to equality.
                wrapper.eq(field.getProperty(), field.getValue());
            }
        }
        return list(wrapper);
    }
}
