/*
 * Integration test for the ZooKeeper-backed notification listener. It rewrites the notification
 * properties file in the IRMS_SERVER_HOME conf folder, starts an embedded ZooKeeper server on a
 * free port and registers a recording NotificationService. The first tree snapshot arrives through
 * notifiy into a sorted set. Later create, setData and delete events land in a blocking queue that
 * the test polls with a timeout, so each ZooKeeper change must be followed by exactly one poll, in
 * the same order.
 */
package com.welrarix.core.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.welrarix.core.utils.exception.UserException;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.Test;

public class NotificationServiceFactoryTest {
	/**
	 * The listener fills this from its watcher threads, and poll with a timeout waits for each
	 * asynchronous event.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/**
	 * A TreeSet, so the first snapshot compares in sorted order whatever order the nodes are
	 * delivered in.
	 */
	private final Set<String> tree = new TreeSet<String>();

	/**
	 * Builds an event line from the kind, the key parts joined with slashes, then = and the value;
	 * the expected delete line ends in = with nothing after it, so a delete carries an empty
	 * value.
	 */
	private static String text(String kind, Notification notification) {
		return kind + " " + StringUtils.join(notification.getKey(), "/") + "=" + notification.getValue();
	}

	private final NotificationService recorder = new NotificationService() {
		public void create(Notification notification) {
			events.add(text("create", notification));
		}

		public void setData(Notification notification) {
			events.add(text("setData", notification));
		}

		public void delete(Notification notification) {
			events.add(text("delete", notification));
		}

		public void notifiy(List<Notification> notifications) {
			for (Notification notification : notifications) {
				tree.add(text("notifiy", notification));
			}
		}
	};

	/**
	 * Overwrites the file that PropertyCfgUtils.NOTIFICATION_FILE names inside the conf folder of
	 * IRMS_SERVER_HOME, so that variable must point at a folder with a conf subfolder; the text is
	 * written as ISO-8859-1 bytes.
	 */
	private static void writeConf(String text) throws Exception {
		File conf = new File(System.getenv("IRMS_SERVER_HOME"), "conf/" + PropertyCfgUtils.NOTIFICATION_FILE);
		try (FileOutputStream out = new FileOutputStream(conf)) {
			out.write(text.getBytes("ISO-8859-1"));
		}
	}

	@Test
	public void listenerPassesTheTreeAndItsChangesToRegisteredServices() throws Exception {
		writeConf("zk_cfg=false\n");
		// With zk_cfg false the factory is expected to give no operate object.
		assertNull(NotificationServiceFactory.getNotificationOperate());
		// The port text is not a number, so the private constructor, called by reflection, must
		// fail, and its UserException arrives wrapped in InvocationTargetException.
		writeConf("zk_cfg=true\nzk_url=127.0.0.1:port\n");
		Constructor<ZKNotificationService> connect = ZKNotificationService.class.getDeclaredConstructor();
		connect.setAccessible(true);
		assertTrue(assertThrows(InvocationTargetException.class, connect::newInstance).getCause() instanceof UserException);

		File data = Files.createTempDirectory("zk").toFile();
		// Port 0 lets the system choose a free port, read back later with getLocalPort; 10 caps
		// the client connections.
		ServerCnxnFactory server = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 10);
		server.startup(new ZooKeeperServer(data, data, 2000));
		ZooKeeper zk = new ZooKeeper("127.0.0.1:" + server.getLocalPort(), 3000, event -> { });
		try {
			zk.create("/irms.config", "root".getBytes(), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
			zk.create("/irms.config/db", "url1".getBytes(), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
			// The config gets the real port only after both nodes exist, so the first registration
			// sees the whole tree.
			writeConf("zk_cfg=true\nzk_url=127.0.0.1:" + server.getLocalPort() + "\n");

			NotificationServiceFactory.getNotificationOperate().registered(recorder);
			// Both lines share notifiy irms.config, and then a slash is compared with =; the slash
			// sorts first, so the db node comes before its parent.
			assertEquals("[notifiy irms.config/db=url1, notifiy irms.config=root]", tree.toString());

			zk.setData("/irms.config/db", "url2".getBytes(), -1);
			assertEquals("setData irms.config/db=url2", events.poll(10, TimeUnit.SECONDS));
			zk.delete("/irms.config/db", -1);
			assertEquals("delete irms.config/db=", events.poll(10, TimeUnit.SECONDS));

			Thread.sleep(1000); // the listener now watches for the node to come back
			// Recreating the deleted node must be reported as create, not setData.
			zk.create("/irms.config/db", "url3".getBytes(), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
			assertEquals("create irms.config/db=url3", events.poll(10, TimeUnit.SECONDS));
			// A child under the recreated node must be reported too, and so must its own data
			// change after that.
			zk.create("/irms.config/db/pool", "p1".getBytes(), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
			assertEquals("create irms.config/db/pool=p1", events.poll(10, TimeUnit.SECONDS)); // now watched too
			zk.setData("/irms.config/db/pool", "p2".getBytes(), -1);
			assertEquals("setData irms.config/db/pool=p2", events.poll(10, TimeUnit.SECONDS));
		} finally {
			zk.close();
			server.shutdown();
		}
	}
}
