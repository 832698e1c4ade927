/*
 * Decorates a FeignContext. Each single instance or instance map that the delegate returns goes
 * through the shared wrapper before it reaches Feign, so clients built from this context receive
 * wrapped objects.
 */
package com.branovik.assembly.mockmvc;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignContext;

/**
 * 把FeignContext取出的client包装成MockMvcClient
 *
 */
public class MockMvcFeignContext extends FeignContext {
    private final MockMvcFeignObjectWrapper mockMvcFeignObjectWrapper;
    /**
     * The real context that performs every lookup made through the two overridden methods.
     */
    private final FeignContext delegate;

    public MockMvcFeignContext(MockMvcFeignObjectWrapper mockMvcFeignObjectWrapper, FeignContext delegate) {
        this.mockMvcFeignObjectWrapper = mockMvcFeignObjectWrapper;
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getInstance(String name, Class<T> type) {
        return (T) mockMvcFeignObjectWrapper.wrap(delegate.getInstance(name, type));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> getInstances(String name, Class<T> type) {
        // The whole map is passed to wrap rather than each value, so the wrapper alone decides how
        // the map's entries are treated.
        return (Map<String, T>) mockMvcFeignObjectWrapper.wrap(delegate.getInstances(name, type));
    }
}
