/*
 * Synchronises the Quartz scheduler with the t_sys_jobs rows for this server's key. First,
 * scheduled IRMS_JOB jobs whose name matches no row's CODE are deleted. Then each row whose STATE
 * is 启动 is scheduled, or rescheduled if its cron changed, and each row with 停止 is removed. A
 * failure on one row is recorded in the error log and the loop continues with the next row.
 */
package com.welrarix.core.quartz.manager;

import com.welrarix.core.ibatis.dao.IbatisDAOHelper;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.impl.triggers.CronTriggerImpl;

public class SechedulerDbScanJob extends AbstractJob {
	public final String GROUP_NAME = "IRMS_JOB";

	/**
	 * Only failures are logged, so the periodic scan does not add a log row on every run.
	 */
	public boolean onlyErrorLog() {
		return true;
	}

	public void run(JobExecutionContext job) throws Exception {
		String serverKey = job.getJobDetail().getJobDataMap()
				.getString("serverKey");
		Scheduler scheduler = job.getScheduler();
		// escape single quotes so the key cannot break out of the SQL literal
		String safeServerKey = serverKey == null ? null : serverKey.replace("'", "''");
		// For a key O'Neil the literal becomes 'O''Neil'. A missing key becomes the text null
		// inside the quotes.
		String sql = "select * from t_sys_jobs t where t.server_key = '"
				+ safeServerKey + "'";
		List<Map> results = getIbatisDAO().querySql(sql);
		List<String> groups = scheduler.getJobGroupNames();
		for (String group : groups) {
			if (!group.endsWith(GROUP_NAME))
				continue;
			// Keys are always read from the IRMS_JOB group, whichever group name matched. A job is
			// kept if any row's CODE equals its name, whatever that row's STATE is.
			Set<JobKey> jobs = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(GROUP_NAME));
			for (JobKey key : jobs) {
				boolean inResult = false;
				for (Map map : results) {
					String jobName = IbatisDAOHelper.getStringValue(map, "CODE");
					if (key.getName().equals(jobName)) {
						inResult = true;
						break;
					}
				}
				if (!inResult) {
					scheduler.deleteJob(key);
				}
			}
		}
		for (Map map : results) {
			String jobName = IbatisDAOHelper.getStringValue(map, "CODE");
			try {

				String jobClass = IbatisDAOHelper.getStringValue(map, "JOB_CLASS");
				String remark = IbatisDAOHelper.getStringValue(map, "REMARK");

				String state = IbatisDAOHelper.getStringValue(map, "STATE");

				String cron = IbatisDAOHelper.getStringValue(map, "CRON");

				// Job 实例 ，在 quartz 中 Job 类需要包括一个没有参数的构造函数
				JobKey jobKey = new JobKey(jobName, GROUP_NAME);

				TriggerKey triggerKey = new TriggerKey(jobName, GROUP_NAME);
				if ("启动".equalsIgnoreCase(state)) {
					Class clz = Class.forName(jobClass);
					JobDetail jobDetail = JobBuilder.newJob(clz)
							.withIdentity(jobKey).build();
					CronTriggerImpl trigger = (CronTriggerImpl) TriggerBuilder
							.newTrigger().withIdentity(triggerKey)
							.withDescription(remark).startAt(new Date())
							.withSchedule(CronScheduleBuilder.cronSchedule(cron))
							.forJob(jobDetail).build();
					// An existing job is not scheduled a second time. Its trigger is replaced only
					// when the cron text differs, compared ignoring case.
					if (scheduler.getJobDetail(jobKey) != null) {
						scheduler.getTriggerState(triggerKey);
						CronTriggerImpl oldTrigger = (CronTriggerImpl) scheduler
								.getTrigger(triggerKey);
						String oldCron = oldTrigger.getCronExpression();
						if (!oldCron.equalsIgnoreCase(cron)) {
							scheduler.rescheduleJob(triggerKey, trigger);
						}
						continue;
					}
					scheduler.scheduleJob(jobDetail, trigger);
				} else if ("停止".equalsIgnoreCase(state)) {
					if (scheduler.getJobDetail(jobKey) != null) {
						scheduler.deleteJob(jobKey);
					}

				}
			} catch (Exception e) {
				// Catches unknown class names, invalid cron expressions and scheduler errors for
				// this row only.
				super.insertErrorJobLog(jobName, e.getMessage());
			} 
		}
	}
}
