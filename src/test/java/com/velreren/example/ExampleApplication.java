/*
 * Starts the sample web application with Feign client scanning on, so ExampleClient becomes a bean
 * that calls back into this same application.
 */
package com.velreren.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 示例应用：只依赖spring.factories引入公共库
 */
@SpringBootApplication
@EnableFeignClients
public class ExampleApplication {
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
