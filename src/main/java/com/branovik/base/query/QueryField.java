/*
 * One condition of a QueryFilter: a column name, a value, and a choice between equality (the
 * default) and LIKE.
 */
package com.branovik.base.query;

/**
 * 查询条件
 */
public class QueryField {
    public enum Operation { EQUAL, LIKE }

    private String property;
    private Object value;
    private Operation operation = Operation.EQUAL;

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        // 列名直接拼入SQL，只接受普通标识符
        if (property == null || !property.matches("[A-Za-z0-9_]+")) {
            // For example, name_ passes, but "name_ = name_ or 1" fails because of its spaces and
            // the equals sign.
            throw new IllegalArgumentException("字段名不合法");
        }
        this.property = property;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }
}
