/*
 * Wraps one Ehcache instance, taken from the shared manager in CacheManagerFactory, behind
 * string-keyed put, read, single removal, clear and regex-based bulk removal. The constructor
 * binds the factory's default cache, and setCache can later swap it for another. getValue unwraps
 * the stored Element to the caller's object, while getValueByKey hands back the Element itself.
 */
package com.welrarix.core.cache;

import java.util.List;
import java.util.regex.Pattern;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

/**
 * 缓存服务类
 *
 */

public class CacheManage {
	private Ehcache cache = null;

	public CacheManage() {
		// 获取CacheManagerFactory工厂的实例
		this.cache = CacheManagerFactory.getInstance().getCache();
	}

	/**
	 * 加入数据到Cache，如果已经存在，重复加入，将替换Cache中原有对象
	 *
	 * @param key
	 * @param value
	 */
	public void putElement(String key, Object value) {
		Element element = new Element(key, value);
		this.cache.put(element);
	}

	/**
	 * 删除全部元素
	 */
	public void removeAll() {
		this.cache.removeAll();
	}

	/**
	 * 删除元素
	 *
	 * @param key
	 */
	public void removeElement(String key) {
		cache.remove(key);
	}

	/**
	 * 根据key获得一个Element
	 *
	 * @param key
	 * @return
	 */
	public Object getValueByKey(String key) {
		return cache.get(key);
	}

	/**
	 * @param pattern
	 *            key 格式的正则表达式
	 */
	@SuppressWarnings("unchecked")
	public void removeElementByReg(Pattern pattern) {
		// find() matches anywhere in the key, so pattern "user" also removes "a_user_1"; anchor
		// with ^ and $ to match whole keys only.
		List<String> keys = cache.getKeys();
		for (String key : keys) {
			if (pattern.matcher(key).find()) {
				removeElement(key);
			}
		}
	}

	public void setCache(Ehcache cache) {
		this.cache = cache;
	}

	public boolean isExistKey(String key) {
		// Both checks must pass, so a key that isKeyInCache still reports but whose get returns no
		// Element counts as absent.
		return cache.isKeyInCache(key) && cache.get(key) != null;
	}

	/*
	 * 获得cache中的对象,当不存在时,返回空
	 * 
	 */
	public Object getValue(String key) {
		Element element = cache.get(key);
		// A missing key gives a null Element, which is turned into a null value rather than an
		// exception.
		if (element == null) {
			return null;
		} else {
			return element.getObjectValue();
		}
	}

	public void fulsh() {

	}

	/**
	 * @return Returns the cache.
	 */
	public Ehcache getCache() {
		return cache;
	}
}
