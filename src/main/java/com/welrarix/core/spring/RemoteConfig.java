/*
 * Builds a client Configuration backed by a ZkRepository, created from the ClientConfig's
 * repository setting and the ClientConfig itself.
 */
package com.welrarix.core.spring;

import com.welrarix.ucmp.client.Configuration;
import com.welrarix.ucmp.client.config.ClientConfig;
import com.welrarix.ucmp.client.repo.ZkRepository;

public class RemoteConfig extends Configuration {
    public RemoteConfig(ClientConfig clientConfig) {
        super(new ZkRepository(clientConfig.getRepository(),clientConfig));
    }
}
