package com.welrarix.core.cache;

/**
 * 节点缓存刷新回调接口类
 *
 */
public interface ICacheRefreshBO {
    /**
     * 节点缓存刷新方法
     *
     * @param opris_no
     */
    public void refresh(String opris_no);
}
