/*
 * Stand-in for the UCMP configuration-center client (its maker's other product, served by no registry):
 * a configuration over one repository, with only what this project calls.
 */
package com.welrarix.ucmp.client;

import com.welrarix.ucmp.client.repo.Repository;

public class Configuration {
    private final Repository repository;

    public Configuration(Repository repository) {
        this.repository = repository;
    }

    public Repository getRepository() {
        return repository;
    }
}
