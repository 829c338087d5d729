/*
 * Holds a table name and the column values IbatisDAO turns into SQL. The LinkedHashMap fixes the
 * order of both the column list and the bound values. Adding a column again replaces its value but
 * keeps its first position.
 */
package com.welrarix.core.ibatis.vo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>功能描述: 动态表记录，按加入顺序保存列名和值</p>
 */
public class Record {
	private String tableName;
	private Map<String, Object> colValues = new LinkedHashMap<String, Object>();

	public Record(String tableName) {
		this.tableName = tableName;
	}

	public void addColValue(String column, Object value) {
		colValues.put(column, value);
	}

	public String getTableName() {
		return tableName;
	}

	public Map<String, Object> getColValues() {
		return colValues;
	}
}
