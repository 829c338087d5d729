/*
 * Unit tests for CacheManage, an in-memory key/value store that can also drop keys by regex, and
 * for TicketBO, which stores a JSON text under a generated ticket id and parses it back on read.
 * The idle-ticket test reads TicketBO's static ticketDateMap by reflection and backdates one
 * entry, so ticket times are held class-wide and not per instance. The thread test then runs four
 * TicketBO instances at once against that shared state.
 */
package com.welrarix.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import org.junit.Test;

public class CacheTest {

	@Test
	public void putGetExistsRemoveAndClear() {
		CacheManage cache = new CacheManage();
		cache.putElement("site.1", "站点1");
		assertTrue(cache.isExistKey("site.1"));
		assertEquals("站点1", cache.getValue("site.1"));
		cache.removeElement("site.1");
		assertFalse(cache.isExistKey("site.1"));
		assertNull(cache.getValue("site.1"));
		cache.putElement("site.2", "站点2");
		cache.removeAll();
		assertFalse(cache.isExistKey("site.2"));
	}

	@Test
	public void removeByRegexKeepsTheOtherKeys() {
		CacheManage cache = new CacheManage();
		cache.putElement("user.1", 1);
		cache.putElement("user.2", 2);
		cache.putElement("role.user", 3);
		// The pattern is anchored at the start, so role.user, which holds user only after its
		// first dot, is expected to stay while both user. keys go.
		cache.removeElementByReg(Pattern.compile("^user\\."));
		assertFalse(cache.isExistKey("user.1"));
		assertFalse(cache.isExistKey("user.2"));
		assertEquals(3, cache.getValue("role.user"));
	}

	@Test
	public void ticketReadsBackItsJson() {
		TicketBO tickets = new TicketBO();
		// setValue returns the generated ticket id, and getValue parses the stored text into a
		// JSONObject, so count comes back as the number 2.
		String ticketId = tickets.setValue("{\"name\":\"irms\",\"count\":2}");
		JSONObject value = tickets.getValue(ticketId);
		assertEquals("irms", value.getString("name"));
		assertEquals(2, value.getIntValue("count"));
		// A blank id that was never issued is expected to yield null, not an exception.
		assertNull(tickets.getValue(" "));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void ticketIdleOver200SecondsIsDropped() throws Exception {
		TicketBO tickets = new TicketBO();
		String idle = tickets.setValue("{\"a\":1}");
		String fresh = tickets.setValue("{\"b\":2}");
		// The field is static, so it is read with get(null), and it maps each ticket id to a time;
		// writing a time 201 seconds back puts the idle ticket just past the 200-second limit.
		Field dates = TicketBO.class.getDeclaredField("ticketDateMap");
		dates.setAccessible(true);
		((Map<String, Date>) dates.get(null)).put(idle, new Date(System.currentTimeMillis() - 201 * 1000));
		// The fresh ticket, stored just now, must still read back while the backdated one reads
		// null.
		assertNotNull(tickets.getValue(fresh));
		assertNull(tickets.getValue(idle));
	}

	@Test
	public void ticketsAreKeptWhenManyThreadsSetAndRead() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(4);
		Callable<Integer> client = () -> {
			TicketBO tickets = new TicketBO();
			int found = 0;
			for (int i = 0; i < 2000; i++) {
				// Each round stores a ticket and reads it back at once, so an id lost or
				// overwritten by another thread lowers that thread's count below 2000.
				if (tickets.getValue(tickets.setValue("{\"i\":" + i + "}")) != null) found++;
			}
			return found;
		};
		Future<?>[] results = {pool.submit(client), pool.submit(client), pool.submit(client), pool.submit(client)};
		for (Future<?> result : results) {
			assertEquals(2000, result.get());
		}
		pool.shutdown();
	}
}
