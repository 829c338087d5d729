/*
 * Base for Quartz jobs that records each run in T_SYS_JOB_LOG around the subclass's run method. By
 * default, execute inserts a RUN row keyed by a fresh CUID and later updates it to END or ERROR.
 * When onlyErrorLog returns true, a row is written only when run fails. Failures are logged and
 * recorded but not rethrown to Quartz.
 */
package com.welrarix.core.quartz.manager;

import com.welrarix.core.bean.SpringContextUtil;
import com.welrarix.core.ibatis.dao.IbatisDAO;
import com.welrarix.core.ibatis.vo.Record;
import com.welrarix.core.utils.id.CUIDHexGenerator;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractJob implements Job {
	private IbatisDAO ibatisDAO;
	
	/**
	 * Fetched from the Spring context by bean name on first use, then cached in this instance.
	 */
	public IbatisDAO getIbatisDAO(){
		if (ibatisDAO == null) {
			ibatisDAO = (IbatisDAO) SpringContextUtil.getBean("IbatisDAO");
		}
		return ibatisDAO;
	}
	
	public abstract void run(JobExecutionContext job) throws Exception ;

	private Logger logger = LoggerFactory.getLogger(getClass());

	public boolean onlyErrorLog() {
		return false;
	}

	private String insertJobLog(String code) {
		Record record = new Record("T_SYS_JOB_LOG");
		String cuid = CUIDHexGenerator.getInstance().generate("T_SYS_JOB_LOG");
		record.addColValue("CUID", cuid);
		record.addColValue("START_TIME", new Date());
		record.addColValue("STATE", "RUN");
		record.addColValue("CODE", code);
		getIbatisDAO().insertDynamicTable(record);
		return cuid;
	}

	private void endJobLog(String cuid, String state, String remark) {
		Record record = new Record("T_SYS_JOB_LOG");
		Record recordPk = new Record("T_SYS_JOB_LOG");
		record.addColValue("CUID", cuid);
		record.addColValue("STATE", state);
		// StringUtils.substring keeps at most 430 characters and returns null for a null message
		// instead of throwing.
		record.addColValue("REMARK", StringUtils.substring(remark, 0, 430));
		record.addColValue("END_TIME", new Date());
		recordPk.addColValue("CUID", cuid);
		// record supplies the new column values, and recordPk supplies the CUID that selects the
		// row to update.
		getIbatisDAO().updateDynamicTable(record, recordPk);
	}

	protected String insertErrorJobLog(String code, String remark) {
		Record record = new Record("T_SYS_JOB_LOG");
		String cuid = CUIDHexGenerator.getInstance().generate("T_SYS_JOB_LOG");
		record.addColValue("CUID", cuid);
		record.addColValue("START_TIME", new Date());
		record.addColValue("STATE", "ERROR");
		record.addColValue("CODE", code);
		record.addColValue("REMARK", StringUtils.substring(remark, 0, 430));
		getIbatisDAO().insertDynamicTable(record);
		return cuid;
	}

	@Override
	public void execute(JobExecutionContext job) throws JobExecutionException {
		if (!onlyErrorLog()) {
			String cuid = insertJobLog(job.getJobDetail().getKey().getName());
			String state = "END";
			String remark = "";
			try {
				run(job);
			} catch (Exception e) {
				logger.error("JOB运行错误", e);
				state = "ERROR";
				remark = e.getMessage();
			} finally {
				// Runs in finally so the RUN row is closed however run exits: with END on success,
				// or with ERROR plus the exception message on failure.
				endJobLog(cuid, state, remark);
			}
		} else {
			try {
				run(job);
			} catch (Exception e) {
				logger.error("JOB运行错误", e);
				insertErrorJobLog(job.getJobDetail().getKey().getName(), e.getMessage());
			} 
		}
	}
}
