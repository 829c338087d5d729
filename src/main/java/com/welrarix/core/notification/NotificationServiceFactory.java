/*
 * Decides whether the ZooKeeper-backed notification service is used, based on zk_cfg in the
 * notification properties. main starts it and then sleeps so that its watchers keep running.
 */
package com.welrarix.core.notification;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * 数据变更联动服务工厂类
 * 当需要启用联动服务时，在配置文件中设置zk_cfg=true
 */
public class NotificationServiceFactory {
	// 是否启用ZK作为联动外部服务配置
	private final static String TRUE = "true";
	private final static String ZK_CFG = "zk_cfg";

	public static NotificationOperate getNotificationOperate(){
		Properties prop = PropertyCfgUtils.getNotificationProperties();
		// 如果配置表没有启用ZK，则不启动联动服务，直接返回。
		if(!StringUtils.equals(prop.getProperty(ZK_CFG),TRUE)) return null;
		return ZKNotificationService.getInstance();

	}

	public static void main(String[] args) {
		getNotificationOperate();
		try {
			Thread.sleep(Long.MAX_VALUE); // 保持主动监听线程
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
