/*
 * Loads notification_cfg.properties from the conf directory under the IRMS_SERVER_HOME environment
 * variable. It returns an empty Properties when the file is absent.
 */
package com.welrarix.core.notification;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class PropertyCfgUtils {
	private static final String CONF="conf";
	private static final String IRMS_SERVER_HOME = "IRMS_SERVER_HOME";
	public static final String NOTIFICATION_FILE = "notification_cfg.properties";
	public static Properties getNotificationProperties(){
		String env = System.getenv(IRMS_SERVER_HOME);
		String path = env + File.separator+ CONF +File.separator + NOTIFICATION_FILE;
		File file = new File(path);
		Properties prop = new Properties();
		//若文件不存在，则返回一个空的prop,里面没有任何东西
		// 如果用户可以读到这里说明，用户没有与ZK的连接配置
		if (!file.exists()){
			return prop;
		}
		// Read errors are only printed. The method then returns whatever keys were loaded before
		// the failure, possibly none.
		try (FileInputStream in = new FileInputStream(file)) {
			prop.load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prop;
	}
}
