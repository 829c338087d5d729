/*
 * Keeps the Spring context in a static field so static code can look beans up by name. getBean
 * throws a NullPointerException until Spring has called setApplicationContext on an instance
 * declared as a bean.
 */
package com.welrarix.core.bean;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * <p>功能描述: 保存Spring上下文，按名称获取bean</p>
 */
public class SpringContextUtil implements ApplicationContextAware {
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static Object getBean(String name) {
		return applicationContext.getBean(name);
	}
}
