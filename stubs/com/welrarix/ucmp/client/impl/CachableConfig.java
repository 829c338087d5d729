/*
 * Stand-in for the UCMP configuration-center client: a configuration wrapping another one to cache it.
 */
package com.welrarix.ucmp.client.impl;

import com.welrarix.ucmp.client.Configuration;

public class CachableConfig extends Configuration {
    private final Configuration configuration;

    public CachableConfig(Configuration configuration) {
        super(configuration.getRepository());
        this.configuration = configuration;
    }
}
