/*
 * Adds plain JDBC statements to the iBATIS DAO support. The table and column names go into the SQL
 * text, and the values are bound as ? parameters in the Record's column order. Each call builds a
 * new JdbcTemplate on the support's dataSource.
 */
package com.welrarix.core.ibatis.dao;

import com.welrarix.core.ibatis.vo.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * <p>功能描述: iBATIS数据访问，另提供动态表的插入、更新和SQL查询</p>
 */
public class IbatisDAO extends SqlMapClientDaoSupport {

	public void insertDynamicTable(Record record) {
		Map<String, Object> values = record.getColValues();
		// For a Record of table T with columns a=1 and b=2, this gives "INSERT INTO T (a, b)
		// VALUES (?, ?)" bound with 1 and 2.
		String sql = "INSERT INTO " + record.getTableName() + " (" + StringUtils.join(values.keySet(), ", ")
				+ ") VALUES (" + StringUtils.repeat("?", ", ", values.size()) + ")";
		new JdbcTemplate(getDataSource()).update(sql, values.values().toArray());
	}

	public void updateDynamicTable(Record record, Record recordPk) {
		// The SET values come first and the key values after them, the same order the placeholders
		// appear in the statement below.
		List<Object> args = new ArrayList<Object>(record.getColValues().values());
		args.addAll(recordPk.getColValues().values());
		String sql = "UPDATE " + record.getTableName() + " SET " + columns(record, ", ") + " WHERE "
				+ columns(recordPk, " AND ");
		new JdbcTemplate(getDataSource()).update(sql, args.toArray());
	}

	public List<Map> querySql(String sql) {
		return (List) new JdbcTemplate(getDataSource()).queryForList(sql);
	}

	private String columns(Record record, String separator) {
		// Columns a and b with ", " give "a = ?, b = ?". With " AND " they give "a = ? AND b = ?".
		// The Record needs at least one column.
		return StringUtils.join(record.getColValues().keySet(), " = ?" + separator) + " = ?";
	}
}
