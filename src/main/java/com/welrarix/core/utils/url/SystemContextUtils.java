/*
 * Looks up per-system base URLs from the properties supplied by SysProperty, and returns either a
 * direct URL or a proxy URL depending on the host the request was addressed to. getUrlBySystem
 * first reads the system's direct URL. isGetProxyUrl then compares the request's Host name with
 * the host of this web app's own proxy URL, found under the key APP_NAME plus "PROXY". On a match,
 * the system's proxy URL is returned instead. Every lookup goes through getSystemContext, which
 * returns an empty string for blank or unknown keys.
 */
package com.welrarix.core.utils.url;

import com.welrarix.core.spring.SysProperty;
import com.welrarix.core.utils.exception.UserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SystemContextUtils {
	private final static Logger log = Logger.getLogger(SystemContextUtils.class);
	private static final String CONF = "conf";
	private static final String SERVICE_PARAM_PROPERTIES = "service-param.properties";
	private static final String IRMS_SERVER_HOME = "IRMS_SERVER_HOME";
	/**
	 * Eagerly created shared instance handed out by getInstance.
	 */
	private static SystemContextUtils utils = new SystemContextUtils();
	private static Properties props = new Properties();
	private static Map<String, String> map = new HashMap<String, String>();

	public static SystemContextUtils getInstance() {
		return utils;
	}

	public Map<String, String> getSystemContexts() {
		return map;
	}

	public String getSystemContext(String system) {
		// Replaces the shared static props with the SysProperty set on every call before the
		// lookup.
		props = SysProperty.getInstance().getProperties();
		if (StringUtils.isEmpty(system)) {
			log.error("当前system 为空.请检查参数.");
			return "";
		}
		if (props.containsKey(system)) {
			return props.getProperty(system);
		} else {
			log.error("service-param.properties system定义:" + system
					+ ",未找到相应配置,请检查配置.");
		}
		return "";
	}

	private void initSystemContext() {
		String serverHome = System.getProperty(IRMS_SERVER_HOME,
				System.getenv(IRMS_SERVER_HOME));
		if (StringUtils.isEmpty(serverHome)) {
			throw new UserException("没有设置环境变量" + IRMS_SERVER_HOME);
		}
		File file = new File(serverHome + File.separator + CONF + File.separator
				+ SERVICE_PARAM_PROPERTIES);
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			props.load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getUrlMap(HttpServletRequest request) {
		String host = request.getHeader("Host");
		// Keeps only the host name before any port; for example, Host "example.org:8080" gives
		// "example.org".
		return host.split(":")[0];
	}

	/**
	 * 是否获取代理url,默认为false.
	 */
	public boolean isGetProxyUrl(HttpServletRequest request) {
		boolean isProxyUrl = false;
		String host = getUrlMap(request);
		String system = request.getServletContext().getInitParameter("APP_NAME");
		// Looks up the proxy URL under this app's own APP_NAME, not under any requested system.
		String appProxyUrl = getAppProxyUrl(system);
		// 代理url的主机名
		String proxyHost = StringUtils.substringBefore(StringUtils.substringBefore(
				StringUtils.substringAfter(appProxyUrl, "//"), "/"), ":");
		if (appProxyUrl != null
				&& host.equals(proxyHost)) {
			isProxyUrl = true;
		}
		return isProxyUrl;

	}

	public String getAppUrl(String system) {
		return getSystemContext(system);
	}

	public String getAppProxyUrl(String system) {
		// For example, system "ABC" is looked up under key "ABCPROXY".
		return getSystemContext(system + "PROXY");
	}

	public String getUrlBySystem(HttpServletRequest request, String system) {
		String url = getAppUrl(system);
		if (isGetProxyUrl(request)) {
			url = getAppProxyUrl(system);
		}
		return url;
	}
}
