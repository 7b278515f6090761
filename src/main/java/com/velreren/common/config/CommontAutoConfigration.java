/*
 * Spring configuration that scans all of com.velreren.common, which picks up the aspects,
 * NeedBeanCore and the filter. It then adds two beans: a servlet registration for the current-user
 * filter and a Hystrix concurrency strategy.
 */
package com.velreren.common.config;

import com.netflix.hystrix.strategy.concurrency.HystrixConcurrencyStrategy;
import com.velreren.common.filter.EicCurrentUserFilter;
import com.velreren.common.hystrix.RequestAttributeHystrixConcurrencyStrategy;

import javax.annotation.PostConstruct;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan("com.velreren.common")
@Configuration
public class CommontAutoConfigration {
    @PostConstruct
    public void init() {
        System.out.println("*******CommonApplication*********************");
    }

    /**
     * Guarded by the same condition as the filter component (jwt.filter.grace.enable missing or
     * not false), so the injected filter exists whenever this registration is created.
     */
    @Bean
    @ConditionalOnProperty(name = "jwt.filter.grace.enable", matchIfMissing = true)
    public FilterRegistrationBean<EicCurrentUserFilter> serverJwtFilter(EicCurrentUserFilter eicCurrentUserFilter) {
        FilterRegistrationBean<EicCurrentUserFilter> filter = new FilterRegistrationBean<>();
        filter.setFilter(eicCurrentUserFilter);
        filter.addUrlPatterns("/*");//如果全局需要添加过滤 一定是使用/*
        filter.setName("eicCurrentUserFilter");
        filter.setOrder(2); //注册过滤器的优先级
        return filter;
    }

    //重写hystrix线程隔离策略
    @Bean
    public HystrixConcurrencyStrategy newBaseHystrixConcurrentStrategy() {
        return new RequestAttributeHystrixConcurrencyStrategy();
    }

}
