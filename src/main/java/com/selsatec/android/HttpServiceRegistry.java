/*
 * Keeps HttpService instances by name in a ConcurrentHashMap, so registration and lookup can come
 * from several threads; subclasses decide in a() how a name resolves. The static field c is shared
 * by all registries and read by HttpService.send.
 */
package com.selsatec.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP服务的登记处：按名称保存 HttpService，由子类在 a(serviceName) 中决定如何取得或新建服务。
 */
public abstract class HttpServiceRegistry {
    /** 网络失败时给请求者的提示消息，由子类设置. */
    protected static String c;

    private final Map<String, HttpService> services = new ConcurrentHashMap<String, HttpService>();

    /** 返回已登记的服务. */
    public Map<String, HttpService> i() {
        return services;
    }

    /** 以 key 登记一个服务. */
    public void c(String key, HttpService service) {
        services.put(key, service);
    }

    /** 返回名为 serviceName 的服务. */
    public abstract HttpService a(String serviceName);
}
