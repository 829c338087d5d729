/*
 * Stand-in for the UCMP configuration-center client: a repository on a ZooKeeper ensemble (host:port).
 */
package com.welrarix.ucmp.client.repo;

import com.welrarix.ucmp.client.config.ClientConfig;

public class ZkRepository extends Repository {
    public ZkRepository(String connectString, ClientConfig clientConfig) {
        super(connectString, clientConfig);
    }
}
