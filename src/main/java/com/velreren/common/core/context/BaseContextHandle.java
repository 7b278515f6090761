/*
 * Keeps a per-thread map from string keys to values, so code on one thread can read what earlier
 * code on that thread stored. set creates the map on first write, get returns null when nothing
 * was stored, the typed methods use fixed keys, and remove drops the whole map.
 */
package com.velreren.common.core.context;

import java.util.HashMap;
import java.util.Map;

public class BaseContextHandle {
	/**
	 * Each thread sees only its own map; values never cross threads.
	 */
	private static ThreadLocal<Map<String,Object>> threadLocal = new ThreadLocal<Map<String,Object>>();

	public static void set(String key, Object value) {
		Map<String, Object> map = threadLocal.get();
		if (map == null) {
			map = new HashMap<String, Object>();
			threadLocal.set(map);
		}
		map.put(key, value);
	}

	public static Object get(String key) {
		Map<String, Object> map = threadLocal.get();
		return map == null ? null : map.get(key);
	}

	public static void setToken(String token) {
		set("token", token);
	}

	public static String getToken() {
		return (String) get("token");
	}

	public static void setAccountId(String accountId) {
		set("accountId", accountId);
	}

	public static void setCustomerId(String customerId) {
		set("customerId", customerId);
	}

	public static void setUserId(String userId) {
		set("userId", userId);
	}

	/**
	 * The key is "DebugAddress" with a capital D; readers that use get with a raw key must match
	 * that spelling.
	 */
	public static void setDebugAddress(String debugAddress) {
		set("DebugAddress", debugAddress);
	}

	public static String getDebugAddress() {
		return (String) get("DebugAddress");
	}

	public static void remove() {
		threadLocal.remove();
	}
}
