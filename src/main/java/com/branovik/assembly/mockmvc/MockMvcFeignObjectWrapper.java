/*
 * Keeps one MockMvcClient per application context and swaps it in for Feign Client beans. The
 * MockMvc, the client and the context they were built for are static, so every instance and
 * MockMvcFeignBuilder share them. Asking with a different context rebuilds both and replaces the
 * cached pair. wrap always uses this instance's own context, while getMockMvcClient can be called
 * statically with any context.
 */
package com.branovik.assembly.mockmvc;

import com.branovik.assembly.mockmvc.client.MockMvcClient;

import feign.Client;

import org.springframework.context.ApplicationContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 用于把client包装成MockMvcClient
 */
public class MockMvcFeignObjectWrapper {

    private final ApplicationContext applicationContext;

    private static MockMvc mockMvc;
    private static MockMvcClient mockMvcClient ;
    private static ApplicationContext mockMvcContext;

    public MockMvcFeignObjectWrapper(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    Object wrap(Object bean) {
        if (bean instanceof Client && !(bean instanceof MockMvcClient)) {
            return getMockMvcClient(applicationContext);
        }
        return bean;
    }

    private static MockMvc getMockMvc(ApplicationContext applicationContext){
        // Rebuilds when nothing is cached or the context differs by identity. The context must be
        // a WebApplicationContext, otherwise the cast throws ClassCastException.
        if(mockMvc==null || mockMvcContext!=applicationContext){
            mockMvc = MockMvcBuilders.webAppContextSetup((WebApplicationContext)applicationContext).build();
            mockMvcContext = applicationContext;
        }
        return mockMvc;
    }

    public static synchronized MockMvcClient getMockMvcClient(ApplicationContext applicationContext){
        // Tested before getMockMvc updates mockMvcContext, so a context switch rebuilds both the
        // MockMvc and the client in one call.
        if(mockMvcClient==null || mockMvcContext!=applicationContext){
            mockMvcClient = new MockMvcClient(getMockMvc(applicationContext));
        }
        return mockMvcClient;
    }

}
