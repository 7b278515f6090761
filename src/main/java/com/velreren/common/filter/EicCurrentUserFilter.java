/*
 * Servlet filter that fills BaseContextHandle from request headers before passing the request on.
 * When the verify header is exactly T and an authorization header is present, it stores that
 * token. If the server JWT header is also non-blank and not the text null, it parses that header
 * as JSON into a CurrentAccount and copies its ids into the context. Any non-blank verify also
 * lets a DebugAddress header be stored.
 */
package com.velreren.common.filter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.velreren.common.base.CurrentAccount;
import com.velreren.common.core.context.BaseContextHandle;
import com.velreren.common.jwt.JwtConstant;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name = "jwt.filter.grace.enable", matchIfMissing = true)
public class EicCurrentUserFilter implements Filter {

    @Autowired
    private ObjectMapper objectMapper;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Called before any header is read, so each request starts from a cleared context.
        BaseContextHandle.remove();
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String verify = httpRequest.getHeader("verify");
        System.out.println("verify:" + verify);
        if ("T".equals(verify)) {
            String serverJWT = httpRequest.getHeader(JwtConstant.SERVER_JWT_HEADER);
            String clientToken = httpRequest.getHeader("authorization");
            if (StringUtils.isNotBlank(clientToken)) {
                BaseContextHandle.setToken(clientToken);
                // The header is read as plain JSON by Jackson; malformed content makes readValue
                // throw, and the exception leaves doFilter before the chain runs, with the token
                // already set.
                if (!("null".equals(serverJWT)) && StringUtils.isNotBlank(serverJWT)) {
                    CurrentAccount currentAccount = objectMapper.readValue(serverJWT, CurrentAccount.class);

                    BaseContextHandle.set("CurrentAccount", currentAccount);
                    BaseContextHandle.setAccountId(currentAccount.getAccountId());
                    BaseContextHandle.setCustomerId(currentAccount.getCustomerId());
                    BaseContextHandle.setUserId(currentAccount.getUserId());
                }
            }
        }

        // Runs for any non-blank verify, not only T, so a debug address can be set even when no
        // account is parsed.
        if(StringUtils.isNotBlank(verify)){
            String debugAddress = httpRequest.getHeader("DebugAddress");
            if(StringUtils.isNotBlank(debugAddress)){
                BaseContextHandle.setDebugAddress(debugAddress);
            }
        }

        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
        BaseContextHandle.remove();
    }
}
