/*
 * Starts a Spring Boot application that picks up Feign clients, MyBatis mappers in dao packages
 * and components under com.branovik. It also enables async methods and retry, and turns off
 * Spring's and Druid's data-source auto-configuration.
 */
package com.branovik.assembly;

import com.alibaba.druid.spring.boot.autoconfigure.DruidDataSourceAutoConfigure;
import com.branovik.base.annotation.IgnoreOnAssembly;
import com.branovik.base.typefilter.CustomTypeFilter;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * Component scanning skips classes annotated with IgnoreOnAssembly and any class that
 * CustomTypeFilter matches.
 */
@EnableFeignClients(basePackages={"com.branovik.**"})
@EnableAsync
@MapperScan(basePackages= {"com.branovik.**.dao"})
@ComponentScan(basePackages = {"com.branovik"},
		excludeFilters = {@ComponentScan.Filter(type = FilterType.ANNOTATION, classes = IgnoreOnAssembly.class),
				@ComponentScan.Filter(type = FilterType.CUSTOM, classes = CustomTypeFilter.class)
		})
@EnableRetry
@SpringBootApplication(exclude = {DataSourceAutoConfiguration.class, DruidDataSourceAutoConfigure.class})
public class AssemblyApplication {
	public static void main(String[] args) {
		// Builds and refreshes the context with every annotation above applied, passing
		// command-line arguments through.
		SpringApplication.run(AssemblyApplication.class, args);
	}
}
