/*
 * Static helpers over Spring: emptiness checks through ObjectUtils and property writes through
 * BeanWrapperImpl.
 */
package com.branovik.base.util;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.ObjectUtils;

public class BeanUtils {

    public static boolean isEmpty(Object o) {
        return ObjectUtils.isEmpty(o);
    }

    /**
     * Writes through the bean's setter; an unknown name or a value that cannot be converted throws
     * a BeansException.
     */
    public static void setProperty(Object bean, String name, Object value) {
        new BeanWrapperImpl(bean).setPropertyValue(name, value);
    }
}
