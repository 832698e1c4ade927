/*
 * Declares three beans for in-process Feign calls: a wrapper built from the application context, a
 * bean post-processor that receives that wrapper, and a context post-processor that receives the
 * bean factory. The factory methods are static, so Spring can create these post-processors early
 * without first instantiating this configuration class.
 */
package com.branovik.assembly.mockmvc;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 注册MockMvc方式的Feign调用
 *
 */
@Configuration
public class MockMvcFeignConfiguration {

    @Bean
    public static MockMvcFeignObjectWrapper mockMvcFeignObjectWrapper(ApplicationContext applicationContext) {
        return new MockMvcFeignObjectWrapper(applicationContext);
    }

    @Bean
    public static MockMvcBeanPostProcessor mockMvcBeanPostProcessor(MockMvcFeignObjectWrapper mockMvcFeignObjectWrapper) {
        return new MockMvcBeanPostProcessor(mockMvcFeignObjectWrapper);
    }

    @Bean
    public static MockMvcContextBeanPostProcessor mockMvcContextBeanPostProcessor(BeanFactory beanFactory) {
        return new MockMvcContextBeanPostProcessor(beanFactory);
    }
}
