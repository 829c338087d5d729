/*
 * Runs the library end to end on an H2 in-memory database. start registers the dataSource, reads
 * the shipped bean file, adds the caller's sql maps, refreshes the context and only then runs the
 * schema script, so no bean may need the tables while the context starts. main saves two BaseFile
 * records through BaseFileBO, reads one back, deletes both and reads again. It then adds a
 * T_SYS_JOBS row for HelloJob and fires SechedulerDbScanJob once under Quartz. After three seconds
 * it lists the IRMS_JOB group and prints the T_SYS_JOB_LOG rows.
 */
package com.welrarix.example;

import com.welrarix.core.quartz.manager.AbstractJob;
import com.welrarix.core.quartz.manager.SechedulerDbScanJob;
import com.welrarix.core.utils.file.bo.BaseFileBO;
import com.welrarix.core.utils.file.model.BaseFile;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The library's example: the caller's H2 in-memory dataSource, the shipped bean file and schema,
 * base file records saved, read back and deleted through BaseFileBO, and a job of t_sys_jobs
 * scheduled by SechedulerDbScanJob under Quartz, with its T_SYS_JOB_LOG rows.
 */
public class LibraryExample {

	/** The example's own job: t_sys_jobs names it in JOB_CLASS. */
	public static class HelloJob extends AbstractJob {
		/**
		 * Prints the key of the job detail that fired, so each firing shows up once on the
		 * console.
		 */
		public void run(JobExecutionContext job) {
			System.out.println("job " + job.getJobDetail().getKey() + " runs");
		}
	}

	/**
	 * Starts the library's beans on a new H2 in-memory database with the shipped schema;
	 * sqlMaps are the caller's own sql maps, beside the shipped ones.
	 */
	public static GenericApplicationContext start(String database, String... sqlMaps) {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive when its last connection closes.
		// The schema and rows then survive between calls that each open their own connection.
		dataSource.setURL("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
		GenericApplicationContext context = new GenericApplicationContext();
		// Registered before the bean file is read and the context refreshed. main later looks it
		// up by this name.
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		new XmlBeanDefinitionReader(context).loadBeanDefinitions("classpath:irms-core-context.xml");
		// This must come before refresh, since the definition's properties are applied only then.
		// With no sqlMaps an empty array is added.
		context.getBeanDefinition("sqlMapClient").getPropertyValues().add("mappingLocations", sqlMaps);
		context.refresh();
		ResourceDatabasePopulator schema = new ResourceDatabasePopulator();
		schema.addScript(new ClassPathResource("irms-core-schema.sql"));
		DatabasePopulatorUtils.execute(schema, dataSource);
		return context;
	}

	private static BaseFile newFile(String name) {
		BaseFile file = new BaseFile();
		file.setCuid();
		file.setAttachFilename(name);
		// For example, "report.xls" gets the address "/attach/report.xls".
		file.setAttachAddress("/attach/" + name);
		file.setCreateTime(new Date());
		return file;
	}

	private static void print(String step, BaseFile file) {
		// A null record prints as "none", which is how the read after the delete is shown when
		// getByCuid finds nothing.
		System.out.println(step + ": " + (file == null ? "none"
				: file.getCuid() + " " + file.getAttachFilename() + " " + file.getAttachAddress() + " " + file.getCreateTime()));
	}

	public static void main(String[] args) throws Exception {
		GenericApplicationContext context = start("example");
		BaseFileBO baseFileBO = context.getBean("baseFileBO", BaseFileBO.class);

		BaseFile first = newFile("设计图.pdf");
		BaseFile second = newFile("report.xls");
		baseFileBO.insert(first);
		// Saves the second record through the list form of insert, so both insert paths are
		// exercised.
		baseFileBO.insert(Arrays.asList(second));
		print("saved", first);
		print("saved", second);
		print("read", baseFileBO.getByCuid(first.getCuid()));

		baseFileBO.deleteWf(Arrays.asList(first.getCuid(), second.getCuid()));
		System.out.println("deleted: " + first.getCuid() + ", " + second.getCuid());
		// Reads the first id again after deleteWf to show what the lookup returns for a deleted
		// record.
		print("read after delete", baseFileBO.getByCuid(first.getCuid()));

		JdbcTemplate jdbc = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
		// The cron "0/1 * * * * ?" fires every second. SERVER_KEY "example" is the same value
		// passed as serverKey to the scan job below.
		jdbc.update("INSERT INTO T_SYS_JOBS (CODE, JOB_CLASS, REMARK, STATE, CRON, SERVER_KEY) VALUES (?, ?, ?, ?, ?, ?)",
				"helloJob", HelloJob.class.getName(), "示例任务", "启动", "0/1 * * * * ?", "example");
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		// The trigger has no schedule, so the scan job runs once, right after the scheduler
		// starts.
		scheduler.scheduleJob(JobBuilder.newJob(SechedulerDbScanJob.class).withIdentity("dbScan", "SCAN")
				.usingJobData("serverKey", "example").build(), TriggerBuilder.newTrigger().startNow().build());
		scheduler.start();
		// Leaves about three seconds for HelloJob to fire before the job keys and log rows are
		// read.
		Thread.sleep(3000);
		System.out.println("scheduled: " + scheduler.getJobKeys(GroupMatcher.jobGroupEquals("IRMS_JOB")));
		// Passing true waits for running jobs to finish, so the log query sees their rows.
		scheduler.shutdown(true);
		for (Map<String, Object> row : jdbc.queryForList("SELECT CODE, STATE, START_TIME, END_TIME FROM T_SYS_JOB_LOG ORDER BY START_TIME")) {
			System.out.println("job log: " + row);
		}
		context.close();
	}
}
