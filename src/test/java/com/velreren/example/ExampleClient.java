/*
 * Feign client for the app's own /context endpoint; the URL is example.url if set, else localhost
 * on server.port or 8080, and ServiceFeignInterceptor adds the caller's context headers.
 */
package com.velreren.example;

import com.velreren.common.interceptor.ServiceFeignInterceptor;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "example", url = "${example.url:http://localhost:${server.port:8080}}", configuration = ServiceFeignInterceptor.class)
public interface ExampleClient {
    @GetMapping("/context")
    Map<String, Object> context(@RequestParam("id") String id);
}
