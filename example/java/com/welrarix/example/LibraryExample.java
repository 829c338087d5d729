package com.welrarix.example;

import com.welrarix.core.utils.file.bo.BaseFileBO;
import com.welrarix.core.utils.file.model.BaseFile;

import java.util.Arrays;
import java.util.Date;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The library's example: the caller's H2 in-memory dataSource, the shipped bean file and schema,
 * and base file records saved, read back and deleted through BaseFileBO.
 */
public class LibraryExample {

	/**
	 * Starts the library's beans on a new H2 in-memory database with the shipped schema;
	 * sqlMaps are the caller's own sql maps, beside the shipped ones.
	 */
	public static GenericApplicationContext start(String database, String... sqlMaps) {
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
		GenericApplicationContext context = new GenericApplicationContext();
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		new XmlBeanDefinitionReader(context).loadBeanDefinitions("classpath:irms-core-context.xml");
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
		file.setAttachAddress("/attach/" + name);
		file.setCreateTime(new Date());
		return file;
	}

	private static void print(String step, BaseFile file) {
		System.out.println(step + ": " + (file == null ? "none"
				: file.getCuid() + " " + file.getAttachFilename() + " " + file.getAttachAddress() + " " + file.getCreateTime()));
	}

	public static void main(String[] args) throws Exception {
		GenericApplicationContext context = start("example");
		BaseFileBO baseFileBO = context.getBean("baseFileBO", BaseFileBO.class);

		BaseFile first = newFile("设计图.pdf");
		BaseFile second = newFile("report.xls");
		baseFileBO.insert(first);
		baseFileBO.insert(Arrays.asList(second));
		print("saved", first);
		print("saved", second);
		print("read", baseFileBO.getByCuid(first.getCuid()));

		baseFileBO.deleteWf(Arrays.asList(first.getCuid(), second.getCuid()));
		System.out.println("deleted: " + first.getCuid() + ", " + second.getCuid());
		print("read after delete", baseFileBO.getByCuid(first.getCuid()));
		context.close();
	}
}
