/*
 * Stand-in for the UCMP configuration-center client: where a configuration is kept.
 */
package com.welrarix.ucmp.client.repo;

import com.welrarix.ucmp.client.config.ClientConfig;

public abstract class Repository {
    private final String location;
    private final ClientConfig clientConfig;

    protected Repository(String location, ClientConfig clientConfig) {
        this.location = location;
        this.clientConfig = clientConfig;
    }
}
