/*
 * Plain mutable holder; the key array is stored and returned as given, without copying.
 */
package com.welrarix.core.notification;

/**
 * 数据变更通知：key为拆分后的节点路径，value为节点数据
 */
public class Notification {
	private String[] key;
	private String value;

	public String[] getKey() {
		return key;
	}

	public void setKey(String[] key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
