/*
 * Gives the w_xs student table the generic MyBatis-Plus mapper CRUD methods, with no queries of
 * its own.
 */
package com.branovik.assembly.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.assembly.model.WXs;

public interface WXsDao extends BaseMapper<WXs> {
}
