/*
 * Integration tests for the Quartz job layer. A Spring context started by LibraryExample provides
 * the database. One durable SechedulerDbScanJob is registered and fired on demand, reading
 * T_SYS_JOBS rows for server key test and scheduling, rescheduling or removing jobs in the
 * IRMS_JOB group. Jobs built on AbstractJob are expected to write rows to T_SYS_JOB_LOG, which the
 * tests poll. The scheduler and the ran set are static and shared by all tests, and every check
 * polls for about ten seconds, because jobs run on Quartz worker threads.
 */
package com.welrarix.core.quartz.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrarix.example.LibraryExample;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public class QuartzJobsTest {
	/**
	 * Key of the scan job; triggerJob on it runs one scan at once instead of waiting for a
	 * schedule.
	 */
	private static final JobKey SCAN = new JobKey("dbScan", "SCAN");
	/**
	 * A concurrent set, because job threads add to it while the test thread reads it.
	 */
	private static final Set<String> ran = ConcurrentHashMap.newKeySet();
	private static JdbcTemplate jdbc;
	private static Scheduler scheduler;

	public static class OkJob extends AbstractJob {
		public void run(JobExecutionContext job) {
			ran.add(job.getJobDetail().getKey().getName());
		}
	}

	public static class FailingJob extends AbstractJob {
		public void run(JobExecutionContext job) throws Exception {
			throw new Exception("磁盘已满");
		}
	}

	/**
	 * Returns true from onlyErrorLog, so a run that succeeds should leave no log row; it fails
	 * only when its job data sets fail to true.
	 */
	public static class ErrorOnlyJob extends FailingJob {
		public boolean onlyErrorLog() {
			return true;
		}

		public void run(JobExecutionContext job) throws Exception {
			ran.add(job.getJobDetail().getKey().getName());
			if (job.getMergedJobDataMap().getBoolean("fail")) {
				super.run(job);
			}
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		jdbc = new JdbcTemplate(LibraryExample.start("quartz").getBean("dataSource", DataSource.class));
		scheduler = StdSchedulerFactory.getDefaultScheduler();
		// storeDurably lets the job be added with no trigger; false means an existing job under
		// the same key is not replaced, so adding it twice fails. The serverKey value matches the
		// SERVER_KEY of the rows that addJob inserts.
		scheduler.addJob(JobBuilder.newJob(SechedulerDbScanJob.class).withIdentity(SCAN).storeDurably()
				.usingJobData("serverKey", "test").build(), false);
		scheduler.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// true waits for running jobs to finish before the scheduler stops.
		scheduler.shutdown(true);
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Checks up to 100 times with 100 ms pauses, about ten seconds, then asserts once more, so
		// a timeout fails the test.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}

	private static void scanUntil(Callable<Boolean> condition) throws Exception {
		scheduler.triggerJob(SCAN);
		await(condition);
	}

	private static Callable<Boolean> logged(final String code, final String state) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return jdbc.queryForObject("SELECT COUNT(*) FROM T_SYS_JOB_LOG WHERE CODE = ? AND STATE = ?", Integer.class,
						code, state) > 0;
			}
		};
	}

	private static Callable<Boolean> scheduled(final String code, final boolean expected) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// A job built from a row is expected under the row's CODE as its name, in the
				// IRMS_JOB group.
				return scheduler.checkExists(new JobKey(code, "IRMS_JOB")) == expected;
			}
		};
	}

	private static void addJob(String code, Class<?> jobClass, String cron) {
		// Rows are inserted in the started state and with server key test, the same value the scan
		// job carries in serverKey.
		jdbc.update("INSERT INTO T_SYS_JOBS (CODE, JOB_CLASS, REMARK, STATE, CRON, SERVER_KEY) VALUES (?, ?, ?, '启动', ?, 'test')",
				code, jobClass.getName(), "测试任务", cron);
	}

	@Test
	public void startedRowIsScheduledAndEachRunIsLogged() throws Exception {
		// The cron fires every second, so a first run should end within the wait and log END with
		// both start and end times.
		addJob("hello", OkJob.class, "0/1 * * * * ?");
		scanUntil(logged("hello", "END"));
		Map<String, Object> row = jdbc.queryForList("SELECT * FROM T_SYS_JOB_LOG WHERE CODE = 'hello' AND STATE = 'END'").get(0);
		assertTrue(row.get("START_TIME") != null && row.get("END_TIME") != null);
	}

	@Test
	public void rowsRescheduleStopOrDropTheirJobAndBadRowsAreLogged() throws Exception {
		addJob("report", OkJob.class, "0 0 1 * * ?");
		scanUntil(scheduled("report", true));
		jdbc.update("UPDATE T_SYS_JOBS SET CRON = '0 30 2 * * ?' WHERE CODE = 'report'");
		scanUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The trigger is expected to be named after the row's code in IRMS_JOB, and its
				// cron expression to follow the edited CRON column.
				return "0 30 2 * * ?".equals(((CronTrigger) scheduler.getTrigger(new TriggerKey("report", "IRMS_JOB"))).getCronExpression());
			}
		});
		jdbc.update("UPDATE T_SYS_JOBS SET STATE = '停止' WHERE CODE = 'report'");
		scanUntil(scheduled("report", false));
		jdbc.update("UPDATE T_SYS_JOBS SET STATE = '启动' WHERE CODE = 'report'");
		scanUntil(scheduled("report", true));
		jdbc.update("DELETE FROM T_SYS_JOBS WHERE CODE = 'report'");
		scanUntil(scheduled("report", false));

		// A job class that cannot be loaded is expected to leave an ERROR log row for its code,
		// not stop the scan.
		jdbc.update("INSERT INTO T_SYS_JOBS (CODE, JOB_CLASS, STATE, CRON, SERVER_KEY) VALUES ('ghost', 'com.example.NoSuchJob', '启动', '0 0 1 * * ?', 'test')");
		scanUntil(logged("ghost", "ERROR"));
	}

	@Test
	public void failuresAreLoggedWithTheirMessageAndOnlyErrorLogSkipsSuccess() throws Exception {
		scheduler.scheduleJob(JobBuilder.newJob(FailingJob.class).withIdentity("failing").build(),
				TriggerBuilder.newTrigger().startNow().build());
		scheduler.scheduleJob(JobBuilder.newJob(ErrorOnlyJob.class).withIdentity("quiet").build(),
				TriggerBuilder.newTrigger().startNow().build());
		scheduler.scheduleJob(JobBuilder.newJob(ErrorOnlyJob.class).withIdentity("loud").usingJobData("fail", true).build(),
				TriggerBuilder.newTrigger().startNow().build());
		await(logged("failing", "ERROR"));
		// The exception message is expected as the log row's REMARK.
		assertEquals("磁盘已满", jdbc.queryForObject("SELECT REMARK FROM T_SYS_JOB_LOG WHERE CODE = 'failing'", String.class));
		await(logged("loud", "ERROR"));
		// Waiting until quiet has run makes the zero count below meaningful; without the wait the
		// count could pass before the job started.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ran.contains("quiet");
			}
		});
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM T_SYS_JOB_LOG WHERE CODE = 'quiet'", Integer.class));
	}
}
