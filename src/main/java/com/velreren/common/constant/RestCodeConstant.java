/*
 * Integer status codes for expired or forbidden user and client credentials, and for base business
 * errors, shared as public constants.
 */
package com.velreren.common.constant;

public class RestCodeConstant {
    //用户凭证过期状态码
    public static final Integer EX_USER_INVALID_CODE = 40101;
    //用户权限不足状态码
    public static final Integer EX_USER_FORBIDDEN_CODE = 40131;
    //客户端凭证过期状态码
    public static final Integer EX_CLIENT_INVALID_CODE = 40301;
    //客户端权限不足状态码
    public static final Integer EX_CLIENT_FORBIDDEN_CODE = 40331;
    //业务基本异常
    public static final Integer EX_BUSINESS_BASE_CODE = 30101;
}
