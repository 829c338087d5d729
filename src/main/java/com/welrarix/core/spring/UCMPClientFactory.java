/*
 * Builds configuration-centre client services, either from a YAML file parsed into a ClientConfig
 * or from application, instance, version and repository values passed in. Each path ends in
 * createConfiguration, which picks a remote or local implementation from the repository string.
 * When caching is enabled it wraps that implementation in a CachableConfig.
 */
package com.welrarix.core.spring;

import com.welrarix.ucmp.client.Configuration;
import com.welrarix.ucmp.client.config.ClientConfig;
import com.welrarix.ucmp.client.error.ClientException;
import com.welrarix.ucmp.client.impl.CachableConfig;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.File;

/**
 * @类功能说明：工厂类
 */
public class UCMPClientFactory {
    /**
     * 系统属性名，其值为配置文件的路径
     */
    public static final String PROPERTY_CONFIG_PATH = "ucmp.config.file";

    /**
     * Checks config path
     * 
     * @param path
     */
    private void checkConfigPath(String path) {
        // Null or empty paths are rejected before the filesystem is touched; this also catches an
        // unset system property after the fallback in getClientConfig.
        if (path == null || path.isEmpty())
            throw new ClientException("UCMP requires path to configuration file");

        File file = new File(path);
        if (!file.exists())
            throw new ClientException("UCMP No such file or directory " + path);
    }

    /**
     * 获取客户端配置：读取YAML配置文件里的配置，实例化为ClientConfig
     * 路径为空时使用系统属性ucmp.config.file
     * 
     * @param path
     * @return
     */
    public ClientConfig getClientConfig(String path) {
        String conf = path;
        // An explicit path always wins; only null or empty falls back to the system property, and
        // if that is unset too, checkConfigPath throws.
        if (conf == null || conf.isEmpty()) {
            conf = System.getProperty(PROPERTY_CONFIG_PATH);
        }
        checkConfigPath(conf);
        // Jackson maps the YAML file onto ClientConfig, and any read or mapping failure is
        // rethrown as ClientException, so callers handle a single exception type.
        ObjectMapper om = new ObjectMapper(new YAMLFactory());
        try {
            return om.readValue(new File(conf), ClientConfig.class);
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }

    /**
     * 获取配置中心客户端的配置服务：Configuration
     * @return
     */
    public Configuration getConfiguration(String confPath) {
        // Each call re-reads the file and builds a new service.
        ClientConfig cc= getClientConfig(confPath);
        return createConfiguration(cc);
    }
    
    /**
     * 新建一个客户端的配置服务，该服务依赖一个配置文件
     * @param confPath
     * @return
     */
    public Configuration newConfiguration(String confPath){
        ClientConfig cc= getClientConfig(confPath);
        return  createConfiguration(cc);
    }
    
    /**
     * 根据参数构建客户端配置，并创建配置服务
     * 
     * @return
     */
    public Configuration getConfiguration(String app,String instance,String version,String repo) {
       ClientConfig cc= getClientConfig(app, instance, version, repo);
       return  createConfiguration(cc);

    }
    
    /**
     * Unlike the instance overload, this one also sets the domain.
     */
    public static Configuration getConfiguration(String domain, String app,String instance,String version,String repo){
        ClientConfig cc= getClientConfig(app, instance, version, repo,domain);
        return  createConfiguration(cc);
    }
    
    // 仓库地址含":"时使用远程配置，否则使用本地配置
    private static Configuration createConfiguration(ClientConfig cc) {
        Configuration c = null;
        // For example, repository "host:8080" yields RemoteConfig, while "conf/repo" yields
        // LocalConfig.
        if (cc.getRepository().contains(":"))
            c = new RemoteConfig(cc);
        else
            c = new LocalConfig(cc);
        // Caching wraps whichever implementation was chosen, so it applies to both remote and
        // local.
        if (cc.isCacheEnabled()) {
            c = new CachableConfig(c);
        }
        return c;
    }
    
    /**
     * Domain is left unset here.
     */
    private ClientConfig getClientConfig(String app, String instance, String version, String repo){
        ClientConfig cc=new ClientConfig();
        cc.setApplication(app);
        cc.setInstance(instance);
        cc.setRepository(repo);
        cc.setVersion(version);
        return cc;
    }
    
    private static ClientConfig getClientConfig(String app, String instance, String version, String repo,String domain){
        ClientConfig cc=new ClientConfig();
        cc.setApplication(app);
        cc.setInstance(instance);
        cc.setRepository(repo);
        cc.setVersion(version);
        cc.setDomain(domain);
        return cc;
    }
}
