/*
 * Adds the caller's context as headers to each outgoing Feign request it is applied to. The stored
 * current account is serialized to JSON as the server JWT header, and the token, debug address and
 * a fixed verify flag are also added.
 */
package com.velreren.common.interceptor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velreren.common.core.context.BaseContextHandle;
import com.velreren.common.jwt.JwtConstant;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 请求前拦截，服务间业务请求
 */
public class ServiceFeignInterceptor implements RequestInterceptor {

    @Autowired
    private ObjectMapper objectMapper;

    @Override
    public void apply(RequestTemplate requestTemplate) {

        // With no account in the context, only the token, debug address and verify headers are
        // added.
        Object serverJWT = BaseContextHandle.get("CurrentAccount");
        try {
            if (serverJWT != null) {
                // 存入feign请求上下文中
                requestTemplate.header(JwtConstant.SERVER_JWT_HEADER, objectMapper.writeValueAsString(serverJWT));
            }
            requestTemplate.header("authorization", BaseContextHandle.getToken());
            requestTemplate.header("DebugAddress", BaseContextHandle.getDebugAddress());
            requestTemplate.header("verify", "T");
        } catch (JsonProcessingException e) {
            // A serialization failure is rethrown unchecked and aborts the outgoing request, since
            // apply cannot throw checked exceptions.
            throw new RuntimeException("当前用户信息序列化错误", e);
        }
    }
}
