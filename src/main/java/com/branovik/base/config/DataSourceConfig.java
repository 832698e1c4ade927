/*
 * Supplies the DataSource as a Druid pool. Spring binds the spring.datasource.* properties onto
 * the pool after the method returns it, so the URL, user and pool settings come from
 * configuration.
 */
package com.branovik.base.config;

import com.alibaba.druid.pool.DruidDataSource;

import javax.sql.DataSource;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 数据源配置
 */
@Configuration
public class DataSourceConfig {

    @Bean
    @ConfigurationProperties("spring.datasource")
    public DataSource dataSource() {
        return new DruidDataSource();
    }
}
