package com.welrarix.core.cache;

import net.sf.ehcache.Element;

/**
 * <p>
 * 标题:缓存消息通知接口等
 * </p>
 * <p>
 * 功能描述：缓存消息通知接口等
 * </p>
 * <p>
 * 《软件项目：CacheMessageNotifyInterface》
 * </p>
 *
 */
public interface ICacheMsgSend {

	/**
	 * 标题:节点操作状态类型
	 * </p>
	 * 功能描述：枚举类型
	 */
	public enum ELEMENT_MSG_TYPE {
		PUT, REMOVE, CLEAR
	};

	public void notifyCacheSync(ELEMENT_MSG_TYPE msgType, Element elementInfo);
}
