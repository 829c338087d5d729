/*
 * Reads every *.properties file in the conf directory under IRMS_SERVER_HOME once, when the class
 * initialises, and keys each by file name. The home is taken from the system property, or else
 * from the environment variable. localPropertiesMap keeps what was read from disk. propertiesMap
 * starts as a copy, and updateValue replaces or adds groups. getProperties merges every group into
 * one Properties, so when several groups define a key, the one merged last in HashMap order wins.
 */
package com.welrarix.core.spring;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>功能描述: 系统属性，按文件名分组读取$IRMS_SERVER_HOME/conf下的*.properties</p>
 */
public class SysProperty {
	private static final String IRMS_SERVER_HOME = "IRMS_SERVER_HOME";
	private static final String CONF = "conf";
	private static final Logger logger = LoggerFactory.getLogger(SysProperty.class);
	private static final SysProperty instance = new SysProperty();

	private final Map<String, Map> localPropertiesMap = new HashMap<String, Map>();
	private final Map<String, Map> propertiesMap = new HashMap<String, Map>();

	private SysProperty() {
		String serverHome = System.getProperty(IRMS_SERVER_HOME, System.getenv(IRMS_SERVER_HOME));
		// If neither source is set, the path becomes "null/conf". listFiles returns null for a
		// missing directory, and both maps then stay empty.
		File[] files = new File(serverHome + File.separator + CONF).listFiles();
		if (files == null) {
			logger.warn("未找到配置目录: " + serverHome + File.separator + CONF);
			return;
		}
		for (File file : files) {
			if (!file.getName().endsWith(".properties")) {
				continue;
			}
			Properties props = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException e) {
				logger.error("读取配置文件失败: " + file, e);
			}
			// A file whose read failed is still stored, holding whatever was loaded before the
			// error.
			localPropertiesMap.put(file.getName(), props);
		}
		propertiesMap.putAll(localPropertiesMap);
	}

	public static SysProperty getInstance() {
		return instance;
	}

	public Map<String, Map> getLocalPropertiesMap() {
		return localPropertiesMap;
	}

	/**
	 * Shares the lock with getProperties, so a merge never runs while this put is under way.
	 */
	public synchronized void updateValue(String key, Map values) {
		propertiesMap.put(key, values);
	}

	/**
	 * Builds a new Properties on each call, so callers can change it without touching the stored
	 * groups.
	 */
	public synchronized Properties getProperties() {
		Properties props = new Properties();
		for (Map values : propertiesMap.values()) {
			props.putAll(values);
		}
		return props;
	}

	/**
	 * Rebuilds the whole merge on every lookup.
	 */
	public String getValue(String key) {
		return getProperties().getProperty(key);
	}
}
