/*
 * Marks a proxied request method with its parameter names, result class and callback name. Runtime
 * retention lets the invocation handler read these by reflection, and baseURL is put in front of
 * the call's path argument.
 */
package com.zalbetro.sdk.juefengsdk.services.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)

public @interface HttpRequest {

    /**
     *
     * @return http请求的参数，
     * 不要添加sign参数，http框架会帮你添加上。
     */
    String[] arguments();

    /**
     *
     * @return 返回解析结果的类对象，从网络返回的数据，通过这个类进行解析
     */
    Class<?> resultClass();

    /**
     *
     * @return 当解析完成之后，会调用回调接口的这个方法，并且传入解析好的
     * resultClass对象。
     */
    String refreshMethod();

    String baseURL() default "http://api.example/api/";

}
