/*
 * Implements WXsManager by delegating to the inherited base manager's get and saveOrUpdate.
 */
package com.branovik.assembly.manager.impl;

import com.branovik.assembly.dao.WXsDao;
import com.branovik.assembly.manager.WXsManager;
import com.branovik.assembly.model.WXs;
import com.branovik.base.manager.impl.BaseManagerImpl;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WXsManagerImpl extends BaseManagerImpl<WXsDao, WXs> implements WXsManager {
    @Override
    public WXs getDetail(String id) {
        return this.get(id);
    }

    @Override
    @Transactional
    public void createOrUpdate(WXs wXs) {
        // @Transactional wraps this call, so a runtime exception in saveOrUpdate rolls back its
        // writes.
        this.saveOrUpdate(wXs);
    }

}
