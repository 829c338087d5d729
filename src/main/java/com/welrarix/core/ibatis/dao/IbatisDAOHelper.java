/*
 * Static DAO helpers: one reads a map value as a string, leaving null as null. The other writes a
 * debug line with the elapsed milliseconds and the record count.
 */
package com.welrarix.core.ibatis.dao;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>功能描述: DAO辅助方法</p>
 */
public class IbatisDAOHelper {
	private static final Logger logger = LoggerFactory.getLogger(IbatisDAOHelper.class);

	public static String getStringValue(Map map, String key) {
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}

	public static void printLog(String action, String endLog, long expend, int size) {
		// For example, "query", " end", 12 and 3 log "query end 耗时12ms, 记录数3".
		logger.debug(action + endLog + " 耗时" + expend + "ms, 记录数" + size);
	}
}
