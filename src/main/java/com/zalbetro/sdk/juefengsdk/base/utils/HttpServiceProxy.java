/*
 * Builds a dynamic proxy so IHttpService needs no hand-written implementation. Each create call
 * makes a fresh HttpProxyInvocation, and every method call on the returned proxy goes through it.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import com.zalbetro.sdk.juefengsdk.services.http.HttpProxyInvocation;
import com.zalbetro.sdk.juefengsdk.services.http.IHttpService;

import java.lang.reflect.Proxy;

/**
 * 生成 IHttpService 的代理，每个方法调用由 HttpProxyInvocation 发出请求。
 */
public class HttpServiceProxy {

    private HttpServiceProxy() {
    }

    public static IHttpService create() {
        return (IHttpService) Proxy.newProxyInstance(IHttpService.class.getClassLoader(),
                new Class<?>[]{IHttpService.class}, new HttpProxyInvocation());
    }
}
