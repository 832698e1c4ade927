/*
 * Base for controllers; it injects the manager bean of type M as baseService.
 */
package com.branovik.base.controller;

import com.branovik.base.manager.BaseManager;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseController<M extends BaseManager<T>, T> {
    @Autowired
    protected M baseService;
}
