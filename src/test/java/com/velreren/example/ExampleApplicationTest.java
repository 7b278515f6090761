/*
 * Runs the sample application on a free port and calls /items twice with headers for different
 * accounts. Each item's fields are filled through Feign calls to /context in the same app, so the
 * answers show which identity reached that second request.
 */
package com.velreren.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

class ExampleApplicationTest {

    @Test
    @SuppressWarnings("unchecked")
    void itemsAreFilledThroughFeignWithTheCallersIdentity() throws Exception {
        int port;
        // Binding port 0 makes the OS choose a free port; the socket is closed before the app
        // binds that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try (ConfigurableApplicationContext app = SpringApplication.run(ExampleApplication.class, "--server.port=" + port)) {
            // Two accounts in turn show that the second request's Feign calls carry its own
            // identity, not the first's.
            for (String account : new String[] {"a1", "a2"}) {
                HttpHeaders headers = new HttpHeaders();
                headers.set("verify", "T");
                headers.set("authorization", "tok-" + account);
                // The account comes as JSON in X-Server-JWT; for "a1" it is accountId "a1",
                // customerId "c-a1", userId "u-a1".
                headers.set("X-Server-JWT", "{\"accountId\":\"" + account + "\",\"customerId\":\"c-" + account + "\",\"userId\":\"u-" + account + "\"}");
                headers.set("DebugAddress", "debug-" + account);
                List<Map<String, Object>> items = new RestTemplate().exchange("http://localhost:" + port + "/items", HttpMethod.GET,
                        new HttpEntity<>(headers), new ParameterizedTypeReference<List<Map<String, Object>>>() {}).getBody();
                // The controller returns exactly two items.
                assertEquals(2, items.size());
                for (Map<String, Object> item : items) {
                    // @NeedBean: context from id; @MergeField: merged from code
                    for (String[] filled : new String[][] {{"context", "id"}, {"merged", "code"}}) {
                        Map<String, Object> answer = (Map<String, Object>) item.get(filled[0]);
                        // For item "1" with code "m1", context comes from /context?id=1 and so has
                        // id "1", while merged comes from /context?id=m1 and has id "m1".
                        assertEquals(item.get(filled[1]), answer.get("id"));
                        // The token reaches /context only if the interceptor forwards
                        // authorization and the filter there reads it back into the context.
                        assertEquals("tok-" + account, answer.get("token"));
                        assertEquals("debug-" + account, answer.get("debugAddress"));
                        Map<String, Object> received = (Map<String, Object>) answer.get("account");
                        assertEquals(account, received.get("accountId"));
                        assertEquals("c-" + account, received.get("customerId"));
                        assertEquals("u-" + account, received.get("userId"));
                    }
                }
            }
        }
    }
}
