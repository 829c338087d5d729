/*
 * Stand-in for the UCMP configuration-center client: a repository in a local folder.
 */
package com.welrarix.ucmp.client.repo;

import com.welrarix.ucmp.client.config.ClientConfig;

public class LocalRepository extends Repository {
    public LocalRepository(String path, ClientConfig clientConfig) {
        super(path, clientConfig);
    }
}
