/*
 * Stand-in for the UCMP configuration-center client: told when a configuration key changes.
 */
package com.welrarix.ucmp.client.listener;

public interface ChangeListener {
    void onChanged(String key, Object value);
}
