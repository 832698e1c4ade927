/*
 * Static factory for a Feign builder whose HTTP client is the shared MockMvcClient for the given
 * context. Calls made through clients it builds are dispatched into that context's MockMvc.
 */
package com.branovik.assembly.mockmvc;

import feign.Feign;

import org.springframework.context.ApplicationContext;

/**
 * 控制调用Feign方法使用MockMvc调用方式
 *
 */
public class MockMvcFeignBuilder {


    private MockMvcFeignBuilder() {
    }


    public static Feign.Builder builder(ApplicationContext applicationContext) {
        return Feign
                .builder()
                .client(MockMvcFeignObjectWrapper.getMockMvcClient(applicationContext));
    }

}
