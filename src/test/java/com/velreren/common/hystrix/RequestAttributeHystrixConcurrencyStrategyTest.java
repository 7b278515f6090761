/*
 * Checks that a Hystrix command running on a pool thread sees the request attributes set on the
 * calling thread. The test sets attributes, runs a command that returns what it sees along with
 * its thread, and compares both.
 */
package com.velreren.common.hystrix;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.velreren.common.config.CommontAutoConfigration;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class RequestAttributeHystrixConcurrencyStrategyTest {

    @Test
    void hystrixThreadSeesCallersRequestAttributes() {
        // The attributes reaching the command thread depend on this call registering the strategy
        // in Hystrix's global plugins.
        new CommontAutoConfigration().newBaseHystrixConcurrentStrategy();
        RequestAttributes attributes = new ServletRequestAttributes(new MockHttpServletRequest());
        RequestContextHolder.setRequestAttributes(attributes);
        try {
            Object[] seen = new HystrixCommand<Object[]>(HystrixCommandGroupKey.Factory.asKey("test")) {
                @Override
                protected Object[] run() {
                    return new Object[] {RequestContextHolder.getRequestAttributes(), Thread.currentThread()};
                }
            }.execute();
            assertSame(attributes, seen[0]);
            // A different thread proves the match above came from propagation, not from running on
            // the caller's thread.
            assertNotSame(Thread.currentThread(), seen[1]);
        } finally {
            // The test thread is cleared so its mock request does not reach later tests.
            RequestContextHolder.resetRequestAttributes();
        }
    }
}
