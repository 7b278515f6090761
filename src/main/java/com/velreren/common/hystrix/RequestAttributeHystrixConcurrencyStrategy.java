/*
 * Replaces Hystrix's concurrency strategy so a command running on a Hystrix pool thread sees the
 * Spring request attributes of the thread that started it. The constructor registers the instance
 * globally while keeping the other plugins. wrapCallable captures the attributes on the calling
 * thread and installs them around the call on the worker thread.
 */
package com.velreren.common.hystrix;

import com.netflix.hystrix.strategy.HystrixPlugins;
import com.netflix.hystrix.strategy.concurrency.HystrixConcurrencyStrategy;
import com.netflix.hystrix.strategy.eventnotifier.HystrixEventNotifier;
import com.netflix.hystrix.strategy.executionhook.HystrixCommandExecutionHook;
import com.netflix.hystrix.strategy.metrics.HystrixMetricsPublisher;
import com.netflix.hystrix.strategy.properties.HystrixPropertiesStrategy;

import java.util.concurrent.Callable;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 重写hystrix线程隔离策略：把调用线程的请求属性带进hystrix线程，调用结束后清除
 */
public class RequestAttributeHystrixConcurrencyStrategy extends HystrixConcurrencyStrategy {

    public RequestAttributeHystrixConcurrencyStrategy() {
        // 注册自身，其余插件保持不变
        HystrixPlugins plugins = HystrixPlugins.getInstance();
        // The current plugins are read before the reset, because reset clears them and they must
        // be registered again afterwards.
        HystrixEventNotifier eventNotifier = plugins.getEventNotifier();
        HystrixMetricsPublisher metricsPublisher = plugins.getMetricsPublisher();
        HystrixPropertiesStrategy propertiesStrategy = plugins.getPropertiesStrategy();
        HystrixCommandExecutionHook commandExecutionHook = plugins.getCommandExecutionHook();
        // HystrixPlugins accepts each plugin type only once and rejects a second registration, so
        // the global state is cleared before this strategy is registered in place of the default.
        HystrixPlugins.reset();
        plugins.registerConcurrencyStrategy(this);
        plugins.registerEventNotifier(eventNotifier);
        plugins.registerMetricsPublisher(metricsPublisher);
        plugins.registerPropertiesStrategy(propertiesStrategy);
        plugins.registerCommandExecutionHook(commandExecutionHook);
    }

    @Override
    public <T> Callable<T> wrapCallable(Callable<T> callable) {
        // This runs on the caller's thread, before Hystrix hands the work to its pool, so the
        // captured value is the caller's; it is null outside a request.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        return () -> {
            RequestContextHolder.setRequestAttributes(requestAttributes);
            try {
                return callable.call();
            } finally {
                // Pool threads are reused, so the attributes are cleared even when the call
                // throws; otherwise a later command would see an earlier caller's request.
                RequestContextHolder.resetRequestAttributes();
            }
        };
    }
}
