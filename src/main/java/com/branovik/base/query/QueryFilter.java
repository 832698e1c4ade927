/*
 * Holds the conditions a query applies. The list starts empty, not null, and no field uses T.
 */
package com.branovik.base.query;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用查询参数对象
 */
public class QueryFilter<T> {
    private List<QueryField> querys = new ArrayList<>();

    public List<QueryField> getQuerys() {
        return querys;
    }

    public void setQuerys(List<QueryField> querys) {
        this.querys = querys;
    }
}
