/*
 * Matches a class whose metadata carries @SpringBootApplication directly. hasAnnotation does not
 * look through meta-annotations, and any class without it, such as a controller, gives false.
 */
package com.branovik.base.typefilter;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.TypeFilter;

/**
 * 排除被聚合模块的启动类
 */
public class CustomTypeFilter implements TypeFilter {

    @Override
    public boolean match(MetadataReader metadataReader, MetadataReaderFactory metadataReaderFactory) {
        return metadataReader.getAnnotationMetadata().hasAnnotation(SpringBootApplication.class.getName());
    }
}
