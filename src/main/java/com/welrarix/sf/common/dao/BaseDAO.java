/*
 * Runs named iBatis SQL statements through the SqlMapClientTemplate of an injected IbatisDAO, and
 * times and logs reads through IbatisDAOHelper.printLog. Statement ids are built from a class id
 * plus ".save", ".update", ".delete" or "." and an action id. List queries whose parameter carries
 * a CommonCuids split its cuid list into chunks of 500, run one query per chunk and join the
 * results. List writes run inside one callback that flushes a JDBC batch every 1000 rows.
 * Overloads that take a namespace set it on the model before the statement runs; all but one check
 * it with AbstractModel.containsNamespace first.
 */
package com.welrarix.sf.common.dao;

import com.welrarix.core.ibatis.dao.IbatisDAO;
import com.welrarix.core.ibatis.dao.IbatisDAOHelper;
import com.welrarix.core.spring.SysProperty;
import com.welrarix.sf.rms.base.AbstractModel;
import com.welrarix.sf.rms.base.CommonCuids;
import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.orm.ibatis.SqlMapClientCallback;

/**
 * 
 * <p>
 * 功能说明：提供数据库通用统一底层操作<br>
 *
 */
public class BaseDAO {
	/**
	 * Suffix appended to the class id to form the default insert statement id; UPDATE and DELETE
	 * below do the same for their operations.
	 */
	private static final String SAVE = ".save";
	private static final String UPDATE = ".update";
	private static final String DELETE = ".delete";
	/**
	 * Number of statements queued before each executeBatch in the list-based write methods.
	 */
	private static final int BATCH_SIZE = 1000;
	/**
	 * Maximum number of cuids sent in one query by the chunked queryForList paths.
	 */
	private static final int QUERY_BATCH_SIZE=500;
	private static final String END_LOG = ", end!";
	/**
	 * Key of the system property read by getDispatchMode.
	 */
	public final static String DISPATCH_MODE = "dispatchMode";

	/**
	 * Returns "IRMS_" only when the property equals "1"; StringUtils.equals treats a missing
	 * (null) value as unequal, so an unset property gives "".
	 */
	public String getDispatchMode() {
		String dispatchMode = SysProperty.getInstance().getValue(DISPATCH_MODE);
		return StringUtils.equals(dispatchMode, "1") ? "IRMS_" : "";
	}

	/**
	 * Set through setIbatisDAO; any data method called before that throws NullPointerException.
	 */
	private IbatisDAO ibatisDAO;

	/**
	 * Logs the elapsed milliseconds with a fixed count of 1, whether or not a row was found.
	 */
	public Object queryForObject(final String statementName, final Object parameterObject) {
		long startTime = System.currentTimeMillis();

		Object object = ibatisDAO.getSqlMapClientTemplate()
				.queryForObject(statementName, parameterObject);

		long expend = System.currentTimeMillis() - startTime;
		IbatisDAOHelper.printLog("queryForObject<statementName=" + statementName + ">", END_LOG,
				expend, 1);

		return object;
	}

	/**
	 * The namespace is written into the caller's model, so the model still carries it after the
	 * call returns.
	 */
	public Object queryForObject(final String statementName, final AbstractModel param,
			final String namespace) {
		long startTime = System.currentTimeMillis();

		AbstractModel.containsNamespace(namespace);
		param.setNamespace(namespace);
		Object object = ibatisDAO.getSqlMapClientTemplate()
				.queryForObject(statementName, param);

		long expend = System.currentTimeMillis() - startTime;
		IbatisDAOHelper.printLog("queryForObject<statementName=" + statementName + ">", END_LOG,
				expend, 1);

		return object;
	}

	/**
	 * Picks one of three paths: a Map holding a CommonCuids under "commonCuids", a bare
	 * CommonCuids, or any other parameter, which runs a single query.
	 */
	public List queryForList(final String statementName, final Object parameterObject) {
		long startTime = System.currentTimeMillis();

		List result = new ArrayList();
		// 参数为包含commonCuids的Map时，按每QUERY_BATCH_SIZE个cuid分批查询，其余参数保持不变
		if (parameterObject instanceof Map && ((Map) parameterObject).get("commonCuids") != null
				&& ((Map) parameterObject).get("commonCuids") instanceof CommonCuids) {
			Map parameterMap = (Map) parameterObject;
			CommonCuids mapCommonCuids = (CommonCuids) parameterMap.get("commonCuids");

			List<String> cuids = mapCommonCuids.getCuidList();
			int i = 0;
			CommonCuids commonCuids = new CommonCuids();
			commonCuids.setNamespace(mapCommonCuids.getNamespace());
			// Each chunk gets a copy of the caller's map with a fresh CommonCuids in it, so the
			// caller's map keeps its original entry and the other keys go to every chunk query.
			Map map = new HashMap();
			map.putAll(parameterMap);
			map.put("commonCuids", commonCuids);

			for (String cuid : cuids) {
				commonCuids.AddCuid(cuid);
				i++;
				// i counts the cuids added so far, so a query fires after the 500th, 1000th and
				// later cuids; for 1200 cuids the queries carry 500, 500 and then 200 cuids.
				if (i % QUERY_BATCH_SIZE == 0) {
					result.addAll(ibatisDAO.getSqlMapClientTemplate()
							.queryForList(statementName, map));
					// A new CommonCuids is built after each flush, so cuids from the chunk just
					// sent are not sent again with the next one.
					commonCuids = new CommonCuids();
					commonCuids.setNamespace(mapCommonCuids.getNamespace());
					map = new HashMap();
					map.putAll(parameterMap);
					map.put("commonCuids", commonCuids);
				}
			}
			// 查询最后剩下的条目
			result.addAll(ibatisDAO.getSqlMapClientTemplate().queryForList(statementName, map));

			// This branch logs and returns here, so the shared logging at the end of the method
			// only covers the other two paths.
			long expend = System.currentTimeMillis() - startTime;
			int size = 0;
			if (result != null) {
				size = result.size();
			}
			IbatisDAOHelper.printLog("queryForList<statementName=" + statementName + ">",
					END_LOG, expend, size);

			return result;
		}
		// 参数为CommonCuids时，按每QUERY_BATCH_SIZE个cuid分批查询
		else if (parameterObject instanceof CommonCuids) {
			// Only the cuid list and the namespace are read from the caller's CommonCuids; each
			// chunk object is built from these two alone.
			List<String> cuids = ((CommonCuids) parameterObject).getCuidList();
			String namespace = ((CommonCuids) parameterObject).getNamespace();

			int i = 0;
			CommonCuids commonCuids = new CommonCuids();
			commonCuids.setNamespace(namespace);

			for (String cuid : cuids) {
				commonCuids.AddCuid(cuid);
				i++;
				// Same 500-cuid chunking as the Map path. When the count is an exact multiple of
				// 500, the trailing query below still runs with a CommonCuids that holds zero
				// cuids.
				if (i % QUERY_BATCH_SIZE == 0) {
					result.addAll(ibatisDAO.getSqlMapClientTemplate().queryForList(statementName,
							commonCuids));
					commonCuids = new CommonCuids();
					commonCuids.setNamespace(namespace);
				}
			}
			// 查询最后剩下的条目
			result.addAll(ibatisDAO.getSqlMapClientTemplate().queryForList(statementName,
					commonCuids));
		} else {// 正常处理
			result.addAll(ibatisDAO.getSqlMapClientTemplate().queryForList(statementName,
					parameterObject));
		}

		long expend = System.currentTimeMillis() - startTime;
		int size = 0;
		if (result != null) {
			size = result.size();
		}

		IbatisDAOHelper.printLog("queryForList<statementName=" + statementName + ">", END_LOG,
				expend, size);

		return result;
	}

	/**
	 * The namespace is set on param before branching, and each chunk object also receives it
	 * directly, because the chunk objects are newly built and do not share param's state.
	 */
	public List queryForList(final String statementName, final AbstractModel param, final String namespace) {
		
		long startTime = System.currentTimeMillis();

		AbstractModel.containsNamespace(namespace);
		param.setNamespace(namespace);
		List result = new ArrayList();
		
		//参数为CommonCuids时，按每QUERY_BATCH_SIZE个cuid分批查询
		if(param instanceof CommonCuids){
			List<String> cuids = ((CommonCuids)param).getCuidList();
			int i = 0;
			CommonCuids commonCuids = new CommonCuids();
			commonCuids.setNamespace(namespace);
			for(String cuid : cuids){
				commonCuids.AddCuid(cuid);
				i++;
				if(i % QUERY_BATCH_SIZE == 0){
					result.addAll(ibatisDAO.getSqlMapClientTemplate().queryForList(statementName, commonCuids));
		            commonCuids = new CommonCuids();
		            commonCuids.setNamespace(namespace);
				}
			}
			//查询最后剩下的条目
			result.addAll(ibatisDAO.getSqlMapClientTemplate().queryForList(statementName, commonCuids));
		}else
		{//正常处理
			result.addAll(ibatisDAO.getSqlMapClientTemplate().queryForList(statementName, param));
		}
	
		long expend = System.currentTimeMillis() - startTime;
		int size = 0;
		if (result != null) {
			size = result.size();
		}

		IbatisDAOHelper.printLog("queryForList<statementName=" + statementName + ">",
				END_LOG, expend, size);

		return result;
		
	}

	/**
	 * startPage is 1-based. A negative page becomes 1 and a non-positive size becomes 10. For
	 * example, page 3 with size 20 skips (3-1)*20 = 40 rows and returns at most 20.
	 */
	public List queryForList(final String statementName, final Object parameterObject,
			final int startPage, final int pageSize) {
		long startTime = System.currentTimeMillis();

		int start = startPage;
		int size = pageSize;
		if (start < 0) {
			start = 1;
		}
		if (size <= 0) {
			size = 10;
		}
		int skipResults = (start - 1) * size;
		List list = ibatisDAO.getSqlMapClientTemplate().queryForList(statementName,
				parameterObject, skipResults, size);
		long expend = System.currentTimeMillis() - startTime;
		int listSize = 0;
		if (list != null) {
			listSize = list.size();
		}

		IbatisDAOHelper.printLog("queryForList<statementName=" + statementName + ">",
				END_LOG, expend, listSize);

		return list;
	}

	/**
	 * Runs the statement "<bmClassId>.save" once with param.
	 */
	public void insert(final String bmClassId, final Object param) {
		ibatisDAO.getSqlMapClientTemplate().insert(bmClassId + SAVE, param);
	}

	/**
	 * Checks the namespace, sets it on the model, then runs the default save statement.
	 */
	public void insert(final String bmClassId, final AbstractModel param, final String namespace) {
		AbstractModel.containsNamespace(namespace);
		param.setNamespace(namespace);
		ibatisDAO.getSqlMapClientTemplate().insert(bmClassId + SAVE, param);
	}

	/**
	 * Runs the statement named by bmClassId and actionId joined with a dot, instead of the fixed
	 * save suffix.
	 */
	public void insert(final String bmClassId, final String actionId, final Object param) {
		ibatisDAO.getSqlMapClientTemplate().insert(bmClassId + "." + actionId, param);
	}

	/**
	 * Runs "<bmClassId>.update" once with param.
	 */
	public void update(final String bmClassId, final Object param) {
		ibatisDAO.getSqlMapClientTemplate().update(bmClassId + UPDATE, param);

	}

	public void update(final String bmClassId, final String actionId, final Object param) {
		ibatisDAO.getSqlMapClientTemplate().update(bmClassId + "." + actionId, param);

	}

	/**
	 * Sets the namespace on the model before running the action statement as an update.
	 */
	public void update(final String bmClassId, final String actionId, final AbstractModel param,
			final String namespace) {
		AbstractModel.containsNamespace(namespace);
		param.setNamespace(namespace);
		ibatisDAO.getSqlMapClientTemplate().update(bmClassId + "." + actionId, param);
	}

	public void update(final String bmClassId, final AbstractModel param, final String namespace) {
		AbstractModel.containsNamespace(namespace);
		param.setNamespace(namespace);
		ibatisDAO.getSqlMapClientTemplate().update(bmClassId + UPDATE, param);
	}

	/**
	 * Runs "<bmClassId>.delete" once with param.
	 */
	public void delete(final String bmClassId, final Object param) {
		ibatisDAO.getSqlMapClientTemplate().delete(bmClassId + DELETE, param);
	}

	public void delete(final String bmClassId, final AbstractModel param, final String namespace) {
		AbstractModel.containsNamespace(namespace);
		param.setNamespace(namespace);
		ibatisDAO.getSqlMapClientTemplate().delete(bmClassId + DELETE, param);
	}

	public void delete(final String bmClassId, final String actionId, final Object param) {
		ibatisDAO.getSqlMapClientTemplate().delete(bmClassId + "." + actionId, param);
	}

	/**
	 * All rows go through one SqlMapExecutor inside a single callback. After each executeBatch the
	 * batch is restarted, so later statements are queued again rather than run one by one. For
	 * 2500 rows, flushes happen at 1000 and 2000, and the final executeBatch sends the last 500.
	 * An empty list starts and executes an empty batch. The callback's return value is discarded.
	 */
	public void insert(final String bmClassId, final List params) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (Object object : params) {
					executor.insert(bmClassId + SAVE, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	/**
	 * Same batching as the list insert above, but every row uses the statement named by the action
	 * id.
	 */
	public void insert(final String bmClassId, final String actionId, final List params) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (Object object : params) {
					executor.insert(bmClassId + "." + actionId, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	/**
	 * The namespace is checked and set on each element inside the loop, just before that element
	 * is queued.
	 */
	public void insert(final String bmClassId, final List<? extends AbstractModel> params,
			final String namespace) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (AbstractModel object : params) {
					AbstractModel.containsNamespace(namespace);
					object.setNamespace(namespace);
					executor.insert(bmClassId + SAVE, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	/**
	 * Batched form of the single update, with the same 1000-row flush rule.
	 */
	public void update(final String bmClassId, final List params) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (Object object : params) {
					executor.update(bmClassId + UPDATE, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	/**
	 * Sets the namespace on each element before queuing its update, flushing every 1000 rows.
	 */
	public void update(final String bmClassId, final List<? extends AbstractModel> params,
			final String namespace) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (AbstractModel object : params) {
					AbstractModel.containsNamespace(namespace);
					object.setNamespace(namespace);
					executor.update(bmClassId + UPDATE, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	/**
	 * Sets the namespace on each element, then queues the action statement, flushing every 1000
	 * rows.
	 */
	public void update(final String bmClassId, final String actionId,
			final List<? extends AbstractModel> params, final String namespace) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (AbstractModel object : params) {
					object.setNamespace(namespace);
					executor.update(bmClassId + "." + actionId, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	/**
	 * Batched updates with a caller-chosen action statement and no namespace handling.
	 */
	public void update(final String bmClassId, final String actionId, final List params) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (Object object : params) {
					executor.update(bmClassId + "." + actionId, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	/**
	 * Batched form of the single delete, with the same 1000-row flush rule.
	 */
	public void delete(final String bmClassId, final List params) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (Object object : params) {
					executor.delete(bmClassId + DELETE, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	/**
	 * Batched deletes that use the action statement for every row.
	 */
	public void delete(final String bmClassId, final String actionId, final List params) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (Object object : params) {
					executor.delete(bmClassId + "." + actionId, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	/**
	 * Checks the namespace and sets it on each element before queuing its delete.
	 */
	public void delete(final String bmClassId, final List<? extends AbstractModel> params,
			final String namespace) {
		ibatisDAO.getSqlMapClientTemplate().execute(new SqlMapClientCallback<Object>() {
			public Object doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				executor.startBatch();
				int i = 0;
				for (AbstractModel object : params) {
					AbstractModel.containsNamespace(namespace);
					object.setNamespace(namespace);
					executor.delete(bmClassId + DELETE, object);
					i++;
					if (i % BATCH_SIZE == 0) {
						executor.executeBatch();
						executor.startBatch();
					}
				}
				executor.executeBatch();
				return params;
			}
		});
	}

	public IbatisDAO getIbatisDAO() {
		return ibatisDAO;
	}

	/**
	 * Must be called before any query or write, since every method dereferences ibatisDAO.
	 */
	public void setIbatisDAO(IbatisDAO ibatisDAO) {
		this.ibatisDAO = ibatisDAO;
	}

}
