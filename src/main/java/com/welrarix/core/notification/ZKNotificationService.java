/*
 * Keeps one ZooKeeper session, found through zk_url in the notification properties. It mirrors the
 * /irms.config node tree as notifications sent to the inherited listener list. At start-up it
 * walks the whole tree and sets a watch on every node and child list. Watch events then become
 * create, setData or delete calls. The shared paths set records the nodes already announced, so a
 * node seen again through a child-list change is not reported twice. A listener that registers
 * first receives the full current tree through notifiy.
 */
package com.welrarix.core.notification;

import com.welrarix.common.util.debug.LogHome;
import com.welrarix.core.utils.exception.UserException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;
import org.springframework.util.Assert;

public class ZKNotificationService extends NotificationServiceImpl {
	private static final String IRMS_CONFIG = "/irms.config";
	private static final String CONF = "conf";
	private static final String IRMS_SERVER_HOME = "IRMS_SERVER_HOME";
	private ZooKeeper zk;
	private Log log = LogHome.getLog(ZKNotificationService.class);
	// 已通知过的配置节点
	private Set<String> paths = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile ZKNotificationService notificationService = null;

	/**
	 * Connects first, because zkWatch needs zk. For Keeper and interrupt errors the session is
	 * closed before the error is rethrown as UserException. An IOException is wrapped without
	 * closing.
	 */
	private ZKNotificationService() {
		try {
			createZKConnect();
			zkWatch();
		} catch (KeeperException e) {
			try {
				zk.close();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			throw new UserException("ZK异常.", e);
		} catch (InterruptedException e) {
			try {
				zk.close();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			throw new UserException("ZK异常.");
		} catch (IOException e) {
			throw new UserException("ZK异常.");
		}
	}

	public static ZKNotificationService getInstance() {
		if (notificationService == null) {
			synchronized (ZKNotificationService.class) {
				if (notificationService == null)
					notificationService = new ZKNotificationService();
			}
		}
		return notificationService;
	}

	/**
	 * Serves as the session's default watcher and as the watch set by exists and getData(...,
	 * true). ZooKeeper watches fire only once, so each branch re-reads with watch=true to re-arm
	 * them. Connection-state events carry no path and are dropped by the empty-path check.
	 */
	private Watcher nodeWatcher = new Watcher() {
		public void process(WatchedEvent event) {
			log.debug("Watch : " + event.getType());
			log.debug(event.getPath());
			try {
				String path = event.getPath();
				if (StringUtils.isEmpty(path)) return;
				if (event.getType() == Event.EventType.NodeCreated) {
					log.debug("NodeCreated : " + event.getPath() + " " + new String(zk.getData(event.getPath(), true, null)));
					zk.getChildren(path, childWatcher);
					// create announces the node only if paths did not already hold it.
					create(path, new String(zk.getData(event.getPath(), true, null)));
				}
				if (event.getType() == Event.EventType.NodeDeleted) {
					log.debug("删除配置节点 : " + event.getPath());
					// 节点已删除，无法再读取其数据
					delete(path, "");
				}
				if (event.getType() == Event.EventType.NodeDataChanged) {
					String data = new String(zk.getData(event.getPath(), true, null));
					log.debug("NodeDataChanged : " + event.getPath() + " " + data);
					setData(path,data);
				}

			} catch (KeeperException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Fires when a watched node's child list changes. It re-lists the children, re-arms both
	 * watches on the parent and on each direct child, and announces the children not already in
	 * paths.
	 */
	private Watcher childWatcher = new Watcher() {
		public void process(WatchedEvent event) {
			log.debug("Children Watch : " + event.getType());
			log.debug(event.getPath());
			log.debug(event.getState());
			try {
				// 判断节点是否存在
				if (null == zk.exists(event.getPath(), nodeWatcher)) {
					// ignore
				} else {
					List<String> list = zk.getChildren(event.getPath(), childWatcher);
					for (String path : list) {
						zk.exists(event.getPath() + "/" + path, nodeWatcher);
						zk.getChildren(event.getPath() + "/" + path, childWatcher);
						// 新增的子节点通知创建
						create(event.getPath() + "/" + path, new String(zk.getData(event.getPath() + "/" + path, false, null)));
					}
				}
			} catch (KeeperException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	private boolean createZKConnect() {
		Properties prop = PropertyCfgUtils.getNotificationProperties();
		String zkUrl = prop.getProperty("zk_url");
		Assert.hasLength(zkUrl, "zk_url配置为空,请检查 " + System.getenv(IRMS_SERVER_HOME) + File.separator
				+ CONF + File.separator + PropertyCfgUtils.NOTIFICATION_FILE + " 文件.");
		try {
			// Uses a 3000 ms session timeout. nodeWatcher receives connection events and the
			// watches set by getData(..., true).
			zk = new ZooKeeper(zkUrl, 3000, nodeWatcher);
		} catch (Exception e1) {
			throw new UserException("ZK连接异常.", e1);
		}
		return true;
	}

	/**
	 * Each call walks the tree again and re-arms its watches. It returns one Notification per
	 * existing node under /irms.config, in HashMap order.
	 */
	public List<Notification> zkWatch() throws KeeperException, InterruptedException, IOException {
		Map<String, String> map = childWatch(IRMS_CONFIG);
		List<Notification> list = new ArrayList<Notification>();
		for(Map.Entry<String,String> entry : map.entrySet()){
			list.add(createNotification(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	/**
	 * Works depth-first over the node and all of its descendants, mapping each path to its data.
	 * Each visited path is added to paths, so later creation events for it are ignored. A missing
	 * path yields an empty map.
	 */
	public Map<String, String> childWatch(String path) throws KeeperException, InterruptedException {
		Map<String, String> map = new HashMap<String, String>();
		// key->path(/irms.config) value->value irms.config data
		if (null != zk.exists(path, nodeWatcher)) {
			String value = new String(zk.getData(path, false, null));
			map.put(path, value);
			paths.add(path);
			// 设置子目录节点监视
			List<String> childPaths = zk.getChildren(path, childWatcher);
			for (String childPath : childPaths) {
				map.putAll(childWatch(path + "/" + childPath));
			}
		}
		return map;
	}

	private Notification createNotification(String key, String value) {
		log.debug("setValue : " + key + "     " + value);
		// Example: "/irms.config/db/url" becomes "irms.config/db/url", then the key
		// ["irms.config", "db", "url"].
		String[] keys = StringUtils.substringAfter(key, "/").split("/"); // 去掉开头的/后按/拆分路径
		Notification notification = new Notification();
		notification.setKey(keys);
		notification.setValue(value);
		return notification;
	}


	private void setData(String key, String value){
		setData(createNotification(key,value));
	}

	private void create(String key, String value){
		if (paths.add(key)) create(createNotification(key, value));
	}

	private void delete(String key, String value){
		paths.remove(key);
		delete(createNotification(key,value));
	}

	/**
	 * The service is added before the snapshot is sent. It then receives every current node
	 * through notifiy, as well as later events. Any ZooKeeper failure is rethrown as
	 * UserException.
	 */
	@Override
	public void registered(NotificationService service) {
		super.registered(service);
		try {
			service.notifiy(zkWatch());
		} catch (KeeperException e) {
			throw new UserException("ZK异常.", e);
		} catch (InterruptedException e) {
			throw new UserException("ZK异常.", e);
		} catch (IOException e) {
			throw new UserException("ZK异常.", e);
		}
	}

}
