/*
 * Builds one process-wide Ehcache CacheManager when the class loads. It first loads ehcache.xml
 * from the conf directory under IRMS_SERVER_HOME, and on any exception falls back to a built-in
 * configuration that defines the irms_cache cache. The manager sits in a static field that every
 * method reads, and getInstance returns the eagerly created singleton. getCache makes sure the
 * default cache exists before fetching it, and the add methods register a cache only when its name
 * is not yet present.
 */
package com.welrarix.core.cache;

import java.io.File;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 注释：CacheManager 创建实例，实现单例模式
 *
 */

public class CacheManagerFactory {

    /**
     * Created during class initialisation, so the constructor, and with it the manager setup, runs
     * before getInstance can first return.
     */
    private final static CacheManagerFactory cacheManagerFactory = new CacheManagerFactory();
    protected static CacheManager cacheManager;
    private final static String CACHE_NAME = "irms_cache";
    
    /**
     * These values are applied only on the fallback path, when the XML configuration cannot be
     * loaded.
     */
    private final static int MAX_ELEMENTS_IN_MEMORY = 500000;
	private final static boolean ETERNAL = true;
	private final static boolean DISK_PERSISTENT = false;
	private final static int TIME_TO_IDLE_SECONDS = 500000;
	private final static int TIME_TO_LIVE_SECONDS = 50000000;
	private final static int MAX_ELEMENTS_ON_DISK = 0;
	private final static boolean OVERFLOW_TO_DISK = false;
	private final static String MEMORY_STORE_EVICTION_POLICY = "LRU";
    
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    protected CacheManagerFactory() {
            synchronized (CacheManager.class) {
                try {
                	// With IRMS_SERVER_HOME set to /opt/irms on Unix, this resolves to
                	// /opt/irms/conf/ehcache.xml.
                	String path = System.getenv("IRMS_SERVER_HOME") + File.separatorChar+ "conf" +File.separatorChar +"ehcache.xml";
                	logger.info("初始化缓存配置文件："+path);
                    // CacheManager.create returns Ehcache's singleton manager and reuses it if one
                    // already exists.
                    cacheManager = CacheManager.create(path);
                } catch (Exception ex) {
                	logger.error("初始化缓存对象失败...,启用默认配置！");
                	Configuration config = new Configuration();
                	CacheConfiguration cacheConfig = new CacheConfiguration();
                	cacheConfig.setName(CACHE_NAME);
                	cacheConfig.setMaxElementsInMemory(MAX_ELEMENTS_IN_MEMORY);
                	cacheConfig.setEternal(ETERNAL);
                	cacheConfig.setDiskPersistent(DISK_PERSISTENT);
                	cacheConfig.setTimeToIdleSeconds(TIME_TO_IDLE_SECONDS);
                	cacheConfig.setTimeToLiveSeconds(TIME_TO_LIVE_SECONDS);
                	cacheConfig.setMaxElementsOnDisk(MAX_ELEMENTS_ON_DISK);
                	cacheConfig.setOverflowToDisk(OVERFLOW_TO_DISK);
                	cacheConfig.setMemoryStoreEvictionPolicy(MEMORY_STORE_EVICTION_POLICY);
                	config.addCache(cacheConfig);
                	// The fallback manager knows only irms_cache, so getCache on this path finds
                	// it without adding anything.
                	cacheManager = CacheManager.newInstance(config);
                }
            }
        
    }

    public static CacheManagerFactory getInstance() {
        return cacheManagerFactory;
    }

    public Ehcache getCache() {
        // Adding first means a configuration file that lacks irms_cache still yields a cache,
        // created from the manager's default cache settings.
        addLocalCache(CACHE_NAME);
        return cacheManager.getEhcache(CACHE_NAME);
    }

    public void addLocalCache(String name) {
        if (cacheManager.getCache(name) == null) {
            cacheManager.addCache(name);
        }

    }

    public void addLocalCache(String name, CacheConfiguration cf) {
        if (cacheManager.getCache(name) == null) {
            // Only the listed settings are copied from cf into the new Cache; any other field of
            // cf is not passed on.
            Cache cache = new Cache(name, cf.getMaxElementsInMemory(), cf.isOverflowToDisk(), cf.isEternal(), cf.getTimeToLiveSeconds(), cf.getTimeToIdleSeconds(),
                    cf.isDiskPersistent(), cf.getDiskExpiryThreadIntervalSeconds());
            cacheManager.addCache(cache);
        }

    }

    public void addDistributedCahce(String cacheName) {
        if (cacheManager.getCache(cacheName) == null) {
            cacheManager.addCache(cacheName);
        }
    }

    public Cache getCache(String cacheName) {
        return cacheManager.getCache(cacheName);
    }

    public void clearCache(String cacheName) {
        cacheManager.getCache(cacheName).removeAll();

    }

}
