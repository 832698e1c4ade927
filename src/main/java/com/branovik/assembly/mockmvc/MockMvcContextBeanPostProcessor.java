/*
 * Spring bean post-processor that wraps the FeignContext bean in a MockMvcFeignContext before
 * initialization, passing the shared MockMvcFeignObjectWrapper along. The wrapper is fetched from
 * the bean factory on first use rather than through the constructor. Beans after initialization
 * pass through untouched.
 */
package com.branovik.assembly.mockmvc;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.cloud.openfeign.FeignContext;

/**
 * 用于把FeignContext包装成MockMvcFeignContext
 *
 */
public class MockMvcContextBeanPostProcessor implements BeanPostProcessor {
    private final BeanFactory beanFactory;
    private MockMvcFeignObjectWrapper mockMvcFeignObjectWrapper;

    public MockMvcContextBeanPostProcessor(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // An already wrapped context is returned as is, so a repeated pass does not nest wrappers.
        if (bean instanceof FeignContext && !(bean instanceof MockMvcFeignContext)) {
            return new MockMvcFeignContext(getMockMvcFeignObjectWrapper(), (FeignContext) bean);
        }
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    /**
     * Looked up once on the first FeignContext and cached in the field, so later calls reuse the
     * same instance.
     */
    private MockMvcFeignObjectWrapper getMockMvcFeignObjectWrapper() {
        if (mockMvcFeignObjectWrapper == null) {
            mockMvcFeignObjectWrapper = beanFactory.getBean(MockMvcFeignObjectWrapper.class);
        }
        return mockMvcFeignObjectWrapper;
    }



}
