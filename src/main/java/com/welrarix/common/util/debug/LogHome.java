/*
 * Hands out commons-logging loggers: one for a given class, or a shared one named after LogHome
 * when no class is given.
 */
package com.welrarix.common.util.debug;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>功能描述: 日志入口</p>
 */
public class LogHome {
	private static final Log log = LogFactory.getLog(LogHome.class);

	public static Log getLog(Class<?> clazz) {
		return LogFactory.getLog(clazz);
	}

	public static Log getLog() {
		return log;
	}
}
