/*
 * Holds the caller's identity for a request: account, user and tenant ids, the auth token, the
 * account role and an expiry. The filter builds it by reading a JSON header with Jackson, then
 * copies the ids into the request context.
 */
package com.velreren.common.base;

import java.time.LocalDateTime;

public class CurrentAccount {
    /**
     * 账户id
     */
    private String accountId;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 租户id
     */
    private String customerId;
    /**
     * 认证token
     */
    private String currentToken;
    /**
     * 账户角色
     */
    private String accountType;

    /**
     * 过期时间
     */
    private LocalDateTime expire;

    /**
     * Jackson needs this no-argument constructor and the setters, since the other constructors
     * take arguments without creator annotations.
     */
    public CurrentAccount() {
    }

    /**
     * Leaves token, account type and expiry null.
     */
    public CurrentAccount(String accountId, String userId, String customerId) {
        this.accountId = accountId;
        this.userId = userId;
        this.customerId = customerId;
    }

    /**
     * Leaves token and expiry null.
     */
    public CurrentAccount(String accountId, String userId, String customerId, String accountType) {
        this.accountId = accountId;
        this.userId = userId;
        this.customerId = customerId;
        this.accountType = accountType;
    }

    /**
     * Sets only the token; all ids, the role and the expiry stay null.
     */
    public CurrentAccount(String currentToken) {
        this.currentToken = currentToken;
    }


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCurrentToken() {
        return currentToken;
    }

    public void setCurrentToken(String currentToken) {
        this.currentToken = currentToken;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public LocalDateTime getExpire() {
        return expire;
    }

    public void setExpire(LocalDateTime expire) {
        this.expire = expire;
    }
}
