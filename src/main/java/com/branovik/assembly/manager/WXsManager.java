/*
 * Declares lookup by id and a combined create-or-update for WXs records.
 */
package com.branovik.assembly.manager;

import com.branovik.assembly.model.WXs;
import com.branovik.base.manager.BaseManager;

/**
 * 学生管理
 */
public interface WXsManager extends BaseManager<WXs> {
	WXs getDetail(String id);
	void createOrUpdate(WXs wXs);
}
