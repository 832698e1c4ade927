/*
 * Manager contract that adds a lookup by id and an unpaged list query driven by a QueryFilter.
 */
package com.branovik.base.manager;

import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

public interface BaseManager<T> extends IService<T> {
    T get(Serializable id);

    List<T> queryNoPage(QueryFilter<T> filter);
}
