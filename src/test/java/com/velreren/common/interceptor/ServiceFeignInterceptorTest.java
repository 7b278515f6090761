/*
 * Checks the Feign interceptor that copies the thread's context into outgoing request headers.
 * Each test fills BaseContextHandle, builds the interceptor against a context with only Jackson
 * configured, applies it to a RequestTemplate and inspects the headers or the failure. One test
 * covers a context without an account, the other an account Jackson cannot write.
 */
package com.velreren.common.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.velreren.common.core.context.BaseContextHandle;

import feign.RequestTemplate;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class ServiceFeignInterceptorTest {

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(JacksonAutoConfiguration.class));

    @AfterEach
    void clear() {
        // The context is thread-local and the tests share a thread, so values set in one test
        // would otherwise be seen in the next.
        BaseContextHandle.remove();
    }

    @Test
    void withoutAccountSendsNoServerJwtButTheOtherHeaders() {
        runner.run(context -> {
            BaseContextHandle.setToken("tok");
            BaseContextHandle.setDebugAddress("debug");
            RequestTemplate template = new RequestTemplate();
            // The interceptor is not a bean here; createBean builds it and injects its
            // dependencies from this context.
            context.getAutowireCapableBeanFactory().createBean(ServiceFeignInterceptor.class).apply(template);
            assertFalse(template.headers().containsKey("X-Server-JWT"));
            assertEquals(Collections.singletonList("tok"), template.headers().get("authorization"));
            assertEquals(Collections.singletonList("debug"), template.headers().get("DebugAddress"));
            // "verify" is sent as "T" even though nothing in the context sets it.
            assertEquals(Collections.singletonList("T"), template.headers().get("verify"));
        });
    }

    @Test
    void accountThatCannotBeSerialisedFailsTheCall() {
        runner.run(context -> {
            // A plain Object has no properties and Jackson refuses to write it, so building
            // X-Server-JWT fails.
            BaseContextHandle.set("CurrentAccount", new Object());
            ServiceFeignInterceptor interceptor = context.getAutowireCapableBeanFactory().createBean(ServiceFeignInterceptor.class);
            RuntimeException e = assertThrows(RuntimeException.class, () -> interceptor.apply(new RequestTemplate()));
            // The failure must surface as a RuntimeException that carries the Jackson error, not
            // be dropped.
            assertTrue(e.getCause() instanceof JsonProcessingException);
        });
    }
}
