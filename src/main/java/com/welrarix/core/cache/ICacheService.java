package com.welrarix.core.cache;

import java.util.regex.Pattern;

import net.sf.ehcache.Ehcache;

/**
 * <p>
 * 标题:缓存服务接口
 * </p>
 * <p>
 * 功能描述：缓存存取删除等服务
 * </p>
 * <p>
 * 《软件项目：CacheService》
 * </p>
 *
 */
public interface ICacheService {

    /**
     * 将对象按p_key放入cache
     *
     * @param p_key
     * @param p_value
     */
    void putElement(String p_key, Object p_value);

    /**
     * 将key为p_key的对象从cache中删除
     *
     * @param p_key
     */
    void removeElement(String p_key);

    /**
     * 将cache清空
     */
    void removeAll();

    /**
     * 将cache key 满足正则的对象从cache中删除
     *
     * @param pattern
     */
    void removeElementByReg(Pattern pattern);

    /**
     * 组成缓存的key
     *
     * @param key
     * @return
     */
    String assemblyKey(String[] key);

    /**
     * 存在检查
     *
     * @param p_key
     * @return
     */
    boolean isExistKey(String p_key);

    /**
     * 从cache中取得key为p_key的对象
     *
     * @param p_key
     * @return
     */
    Object getValue(String p_key);

    /**
     * 设置对象更新的时间戳
     *
     * @param temstap
     */
    void setTemstap(long temstap);

    /**
     * 获取对象更新时间戳
     *
     * @return 更新时间戳
     */
    long getTemstap();

    /**
     * 获得cache
     *
     * @return
     */
    Ehcache getCache();

    void fulsh();
}
