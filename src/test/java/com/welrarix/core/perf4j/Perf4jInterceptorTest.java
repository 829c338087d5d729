/*
 * Checks that Perf4jInterceptor, added as AOP advice to a Spring proxy, writes one timing line per
 * call to the perf4j default StopWatch logger; an in-memory log4j appender captures the lines.
 */
package com.welrarix.core.perf4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;
import org.perf4j.StopWatch;
import org.springframework.aop.framework.ProxyFactory;

public class Perf4jInterceptorTest {

	public interface Greeter {
		String greet(String name);
	}

	@Test
	public void logsOneTimingLinePerAdvisedCall() {
		final List<String> lines = new ArrayList<String>();
		Logger timing = Logger.getLogger(StopWatch.DEFAULT_LOGGER_NAME);
		// With the level at INFO, lines logged at INFO or above reach the appender.
		timing.setLevel(Level.INFO);
		timing.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				lines.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		ProxyFactory factory = new ProxyFactory(new Greeter() {
			public String greet(String name) {
				return "你好 " + name;
			}
		});
		// Only calls made through the proxy below pass the advice; calling the target object
		// directly would log nothing.
		factory.addAdvice(new Perf4jInterceptor());
		Greeter greeter = (Greeter) factory.getProxy();

		assertEquals("你好 a", greeter.greet("a"));
		greeter.greet("b");
		assertEquals(2, lines.size());
		// The expected line names the called method, ending in .greet], and the arguments as
		// message[[a]]; the line itself is the failure message.
		assertTrue(lines.get(0), lines.get(0).contains(".greet]") && lines.get(0).contains("message[[a]]"));
	}
}
