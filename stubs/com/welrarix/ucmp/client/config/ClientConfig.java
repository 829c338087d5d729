/*
 * Stand-in for the UCMP configuration-center client: the client's settings, as read from its YAML file.
 */
package com.welrarix.ucmp.client.config;

public class ClientConfig {
    private String application;
    private String instance;
    private String version;
    private String repository;
    private String domain;
    private boolean cacheEnabled;

    public void setApplication(String application) {
        this.application = application;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRepository() {
        return repository;
    }

    public void setRepository(String repository) {
        this.repository = repository;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
