/*
 * Tests configuration lookup: UCMPClientFactory building a local or remote configuration from a
 * YAML file, SysProperty loading properties from conf and taking changes from its two listeners,
 * and SystemContextUtils choosing an app URL by the request's Host header. The listener changes
 * are read back through the instance taken before them, so they act on shared state that later
 * tests in the same JVM also see.
 */
package com.welrarix.core.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrarix.core.utils.url.SystemContextUtils;
import com.welrarix.ucmp.client.error.ClientException;
import com.welrarix.ucmp.client.impl.CachableConfig;

import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class SpringConfigTest {
	private final UCMPClientFactory factory = new UCMPClientFactory();

	private String resource(String name) {
		// Turns a classpath resource into a file path; getResource returns null for a missing
		// resource, and getPath on it would then throw.
		return getClass().getResource(name).getPath();
	}

	@Test
	public void yamlRepositoryChoosesLocalOrRemoteConfigAndCacheWrapsIt() {
		assertTrue(factory.getConfiguration(resource("/ucmp/local.yml")) instanceof LocalConfig);
		// newConfiguration on the remote file is expected to return the cache wrapper
		// CachableConfig.
		assertTrue(factory.newConfiguration(resource("/ucmp/remote.yml")) instanceof CachableConfig);
		// The static overload is expected to build a RemoteConfig straight from the given names
		// and connect string.
		assertTrue(UCMPClientFactory.getConfiguration("irms", "app", "i1", "1.0", "localhost:2181") instanceof RemoteConfig);
	}

	@Test(expected = ClientException.class)
	public void missingYamlFileIsAClientError() {
		factory.getConfiguration("target/no-such-ucmp.yml");
	}

	@Test
	public void propertiesComeFromConfAndListenersUpdateThem() {
		SysProperty sysProperty = SysProperty.getInstance();
		assertEquals("irms", sysProperty.getValue("appName"));
		assertTrue(sysProperty.getLocalPropertiesMap().containsKey("service-param.properties"));

		// Through PropertyListener a change to app.properties is expected to leave appName as it
		// was, while keys of another file are merged in; LocalPropertyListener can override
		// app.properties.
		new PropertyListener().onChanged("app.properties", Collections.singletonMap("appName", "remote"));
		assertEquals("irms", sysProperty.getValue("appName"));
		new PropertyListener().onChanged("remote.properties", Collections.singletonMap("remoteKey", "r1"));
		assertEquals("r1", sysProperty.getProperties().getProperty("remoteKey"));
		new LocalPropertyListener().onChanged("app.properties", Collections.singletonMap("appName", "local"));
		assertEquals("local", sysProperty.getValue("appName"));
	}

	@Test
	public void appUrlOrProxyUrlIsChosenByTheRequestHost() {
		MockServletContext context = new MockServletContext();
		context.addInitParameter("APP_NAME", "IRMS");
		MockHttpServletRequest direct = new MockHttpServletRequest(context);
		direct.addHeader("Host", "irms.example.local:8080");
		MockHttpServletRequest proxied = new MockHttpServletRequest(context);
		proxied.addHeader("Host", "proxy.example.local");
		SystemContextUtils utils = SystemContextUtils.getInstance();
		// The expected URL drops the port of the request host and uses the app name in lower case
		// as its path.
		assertEquals("http://irms.example.local/irms", utils.getUrlBySystem(direct, "IRMS"));
		assertEquals("http://proxy.example.local/irms", utils.getUrlBySystem(proxied, "IRMS"));
		// An unknown system name gives an empty string, not null.
		assertEquals("", utils.getAppUrl("NONE"));
	}
}
