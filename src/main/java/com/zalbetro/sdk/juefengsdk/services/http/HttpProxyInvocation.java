/*
 * Acts as the invocation handler behind a dynamic proxy of annotated request methods. Each call
 * reads the method's HttpRequest annotation, turns the call's arguments into encoded, signed
 * parameters, and hands them with a response handler to one shared HttpClient. The first argument
 * is the object whose callback gets the parsed result. The second is the path appended to baseURL,
 * and the rest are values in the order of the annotation's names.
 */
package com.zalbetro.sdk.juefengsdk.services.http;

import com.zalbetro.sdk.juefengsdk.base.utils.CryptoUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ReflectUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SignUtils;
import com.zalbetro.sdk.juefengsdk.services.network.HttpClient;
import com.zalbetro.sdk.juefengsdk.services.network.RequestParams;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：http代理对象， 将http参数进行拼接，并且拿到返回数据后进行解析， 并且通过返回结果回调拼装参数时传入的回调接口。
 */
public class HttpProxyInvocation implements InvocationHandler {

    /**
     * One client is reused for every call made through this handler.
     */
    private HttpClient client;

    public HttpProxyInvocation() {
        client = new HttpClient();
    }

    private RequestParams createRequestParams(String[] arguments, Object[] args) {
        final String KEY_SIGN = "sign";

        RequestParams params = new RequestParams();

        if (arguments.length == 0)
            return params;

        // 前两个参数是回调对象和url，请求参数从第三个开始
        for (int i = 0; i < arguments.length; i++) {
            // Names and values pair by position, offset by two: for login, arguments[0] appInfo
            // takes args[2]. args needs at least arguments.length + 2 entries and no null value,
            // since toString is called on each.
            params.put(arguments[i], CryptoUtils.base64Encode(args[i + 2].toString()));
        }

        // The sign is computed from the names and the raw, unencoded values, and is added only
        // when at least one name exists.
        params.put(KEY_SIGN, SignUtils.signArrayParams(arguments, args));

        return params;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Every method called through the proxy must carry HttpRequest, otherwise getAnnotation
        // returns null and this line throws.
        String[] arguments = method.getAnnotation(HttpRequest.class).arguments();
        Class resultClass = method.getAnnotation(HttpRequest.class).resultClass();
        String refreshMethod = method.getAnnotation(HttpRequest.class).refreshMethod();
        String baseURL = method.getAnnotation(HttpRequest.class).baseURL();

        HttpResponseHandler httpResponseHandler =
                ReflectUtils.constructHttpResponse(args[0], resultClass, refreshMethod);

        client.send(baseURL +args[1].toString(), createRequestParams(arguments, args), httpResponseHandler);

        // The result reaches the caller through the refresh callback, not through this return
        // value.
        return new Object();
    }

    /**
     * Tells whether the given string is one of the request parameter names, by exact,
     * case-sensitive match.
     */
    public boolean isContainsToken(String[] arguments, String token) {
        List<String> strings = Arrays.asList(arguments);
        return strings.contains(token);
    }
}
