/*
 * Checks the current-user filter by running it on mock requests and recording what
 * BaseContextHandle holds while the chain runs. serve turns name/value pairs into headers and
 * reads every key in KEYS inside the chain, where the filter's context is in place. The tests
 * cover an X-Server-JWT header that is blank or "null", that no values carry over from one request
 * to the next on the same thread, and that turning a property off registers no filter.
 */
package com.velreren.common.filter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.velreren.common.config.CommontAutoConfigration;
import com.velreren.common.core.context.BaseContextHandle;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class EicCurrentUserFilterTest {

    /**
     * All context keys the filter may set; reading them all lets a test assert that none is left
     * over.
     */
    private static final String[] KEYS = {"token", "CurrentAccount", "accountId", "customerId", "userId", "DebugAddress"};

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(JacksonAutoConfiguration.class, CommontAutoConfigration.class));

    @Test
    void blankOrNullServerJwtSetsTokenButNoAccount() {
        runner.run(context -> {
            // " " and the text "null" must both count as no account, while the authorization
            // header still becomes the token.
            for (String serverJwt : new String[] {" ", "null"}) {
                Map<String, Object> seen = serve(context.getBean(EicCurrentUserFilter.class),
                        "verify", "T", "authorization", "tok", "X-Server-JWT", serverJwt);
                assertEquals("tok", seen.get("token"));
                assertNull(seen.get("CurrentAccount"));
                assertNull(seen.get("accountId"));
            }
        });
    }

    @Test
    void laterRequestOnTheSameThreadSeesNothingOfAnEarlierOne() {
        runner.run(context -> {
            EicCurrentUserFilter filter = context.getBean(EicCurrentUserFilter.class);
            // The JSON header yields accountId "a1"; the second call sends no headers, so every
            // key must read null even though this thread served the first request.
            Map<String, Object> first = serve(filter, "verify", "T", "authorization", "tok", "DebugAddress", "debug",
                    "X-Server-JWT", "{\"accountId\":\"a1\",\"customerId\":\"c1\",\"userId\":\"u1\"}");
            assertEquals("a1", first.get("accountId"));
            assertThat(serve(filter).values()).containsOnlyNulls();
        });
    }

    @Test
    void propertyFalseRegistersNoFilter() {
        // With jwt.filter.grace.enable=false neither the filter nor its registration bean is
        // created.
        runner.withPropertyValues("jwt.filter.grace.enable=false").run(context ->
                assertThat(context).doesNotHaveBean(Filter.class).doesNotHaveBean(FilterRegistrationBean.class));
    }

    /**
     * Headers come as name/value pairs, so their count must be even; an odd count makes headers[i
     * + 1] throw.
     */
    private static Map<String, Object> serve(EicCurrentUserFilter filter, String... headers) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        for (int i = 0; i < headers.length; i += 2) {
            request.addHeader(headers[i], headers[i + 1]);
        }
        Map<String, Object> seen = new HashMap<>();
        filter.doFilter(request, new MockHttpServletResponse(), (req, res) -> {
            for (String key : KEYS) {
                seen.put(key, BaseContextHandle.get(key));
            }
        });
        return seen;
    }
}
