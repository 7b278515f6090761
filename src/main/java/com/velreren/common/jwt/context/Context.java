package com.velreren.common.jwt.context;

import java.util.Map;

public class Context {
	/**
	 * Each thread sees only its own map; values never cross threads.
	 */
	private static ThreadLocal<Map<String,Object>> threadLocal = new ThreadLocal<Map<String,Object>>();
}
