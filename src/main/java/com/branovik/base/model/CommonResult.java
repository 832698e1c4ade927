/*
 * Response envelope holding a success flag, a message and a payload. ok() and error() create a
 * result, then message() and value() set fields on that same instance and return it, so calls
 * chain, as in CommonResult.ok().message(m).value(x).
 */
package com.branovik.base.model;

/**
 * 通用返回结果
 */
public class CommonResult<T> {
    private boolean state;
    private String message;
    private T value;

    /**
     * Leaves state false and both message and value null; Feign clients decode replies into this
     * type.
     */
    public CommonResult() {
    }

    public CommonResult(boolean state, String message) {
        this.state = state;
        this.message = message;
    }

    public static <T> CommonResult<T> ok() {
        return new CommonResult<>(true, null);
    }

    public static <T> CommonResult<T> error() {
        return new CommonResult<>(false, null);
    }

    public CommonResult<T> message(String message) {
        this.message = message;
        return this;
    }

    public CommonResult<T> value(T value) {
        this.value = value;
        return this;
    }

    public boolean getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public T getValue() {
        return value;
    }
}
