/*
 * Pushes each configuration change with a non-empty key and a non-null value into SysProperty. A
 * value that is not a Map fails the cast and, like any other error, is only logged.
 */
package com.welrarix.core.spring;

import com.welrarix.common.util.debug.LogHome;
import com.welrarix.ucmp.client.listener.ChangeListener;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LocalPropertyListener implements ChangeListener {

    @Override
    public void onChanged(String key,Object map) {
        try {
            if(StringUtils.isNotEmpty(key)&&map!=null)
                SysProperty.getInstance().updateValue(key,(Map)map);
        } catch (Exception e) {
            LogHome.getLog().error("监听zk错误",e);
        }
    }
}
