/*
 * Spring bean post-processor that, before each bean is initialized, passes it to the shared
 * wrapper. The wrapper replaces any Feign Client bean with the MockMvc-backed client and returns
 * all other beans unchanged.
 */
package com.branovik.assembly.mockmvc;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * 用于把client包装成MockMvcClient
 *
 */
public class MockMvcBeanPostProcessor implements BeanPostProcessor {

    private final MockMvcFeignObjectWrapper mockMvcFeignObjectWrapper;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        return mockMvcFeignObjectWrapper.wrap(bean);

    }

    public MockMvcBeanPostProcessor(MockMvcFeignObjectWrapper mockMvcFeignObjectWrapper) {
        this.mockMvcFeignObjectWrapper = mockMvcFeignObjectWrapper;
    }
}
