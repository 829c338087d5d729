/*
 * Builds a client Configuration backed by a LocalRepository made from the ClientConfig; only code
 * in this package can construct it.
 */
package com.welrarix.core.spring;

import com.welrarix.ucmp.client.Configuration;
import com.welrarix.ucmp.client.config.ClientConfig;
import com.welrarix.ucmp.client.repo.LocalRepository;

public class LocalConfig extends Configuration {
    LocalConfig(ClientConfig clientConfig) {
        super(new LocalRepository(clientConfig.getRepository(),clientConfig));
    }
}
