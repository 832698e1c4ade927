/*
 * Unchecked exception that carries a message and the underlying cause.
 */
package com.branovik.base.exception;

public class BaseException extends RuntimeException {

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
