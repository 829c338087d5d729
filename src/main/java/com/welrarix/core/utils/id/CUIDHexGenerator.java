/*
 * Builds ids from the table name, a dash and the 32 hex digits of a random UUID with its dashes
 * removed.
 */
package com.welrarix.core.utils.id;

import java.util.UUID;

/**
 * <p>功能描述: 生成表名加十六进制串的唯一CUID</p>
 */
public class CUIDHexGenerator {
	private static final CUIDHexGenerator instance = new CUIDHexGenerator();

	public static CUIDHexGenerator getInstance() {
		return instance;
	}

	public String generate(String tableName) {
		return tableName + "-" + UUID.randomUUID().toString().replace("-", "");
	}
}
