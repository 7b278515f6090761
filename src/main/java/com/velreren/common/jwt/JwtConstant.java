/*
 * Holds the header name that carries the serialized current account between services.
 */
package com.velreren.common.jwt;

public class JwtConstant {
	public static String SERVER_JWT_HEADER="X-Server-JWT";
}
