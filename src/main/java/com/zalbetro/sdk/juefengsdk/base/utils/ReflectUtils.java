/*
 * Reflection helpers. One builds an HttpResponseHandler through its (Object, Class, String)
 * constructor. The others find a method by name and exact parameter types on an object's class or
 * its superclasses, make it accessible and invoke it. The invoke helpers catch exceptions and log
 * or print them instead of throwing.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.util.Log;

import com.zalbetro.sdk.juefengsdk.services.http.HttpResponseHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    private ReflectUtils(){}

    /**
     * Equivalent to new HttpResponseHandler(refreshObject, clazz, refreshMethod), but resolved at
     * runtime. Constructor failures reach the caller as the declared checked exceptions.
     */
    public static HttpResponseHandler constructHttpResponse (Object refreshObject, Class<?> clazz, String refreshMethod)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

       Constructor constructor =  HttpResponseHandler.class
               .getConstructor(Object.class, Class.class, String.class);

        return (HttpResponseHandler) constructor.newInstance(refreshObject, clazz, refreshMethod);

    }

    /**
     * 循环向上转型, 获取对象的 DeclaredMethod
     * @param object : 子类对象
     * @param methodName : 父类中的方法名
     * @param parameterTypes : 父类中的方法参数类型
     * @return 父类中的方法对象
     */

    private static Method getDeclaredMethod(Object object ,String methodName, Class<?> ... parameterTypes){
        Method method ;

        // For example, if class B extends A and only A declares a private refresh(), the lookup on
        // B fails, the loop moves on to A, and it returns A's method. Object itself is never
        // searched. If no class declares the method, NoSuchMethodError is thrown; it is an Error,
        // which the catch(Exception) blocks below do not catch.
        for(Class<?> clazz = object.getClass() ; clazz!=Object.class ; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method ;
            } catch (Exception e) {
                //这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
                //如果这里的异常打印或者往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了

            }
        }

        throw new NoSuchMethodError(methodName);
    }

    /**
     * 执行无返回类型的方法
     * @param object : 子类对象
     * @param methodName : 父类中的方法名
     */
    public static void invokeMethod(Object object , String methodName){
        try{
            Method method = getDeclaredMethod(object,methodName);
            method.setAccessible(true);
            method.invoke(object);
        }catch(Exception e){
            // Adding "" turns a null message into the text "null" before logging.
            Log.e(object.getClass().getSimpleName(), e.getMessage() + "");
        }

    }

    /**
     * 执行有一个参数的无返回类型的方法
     * @param object : 子类对象
     * @param methodName : 父类中的方法名
     * @param value : 方法参数
     * @param paramClass : 方法参数类型
     */
    public static void invokeMethod(Object object , String methodName , Object value , Class<?> paramClass){
        try{
            Method method = getDeclaredMethod(object,methodName,paramClass);
            method.setAccessible(true);
            method.invoke(object,value);
        }catch(Exception e){
            e.printStackTrace();
            Log.e(object.getClass().getSimpleName(), e.getMessage() + "");
        }

    }

    /**
     * parameterTypes must describe the target's two parameters exactly, since v1 and v2 are always
     * the values passed.
     */
    public static void invokeMethod(Object object , String methodName , Object v1 , Object v2, Class<?> ... parameterTypes ){
        try{
            Method method = getDeclaredMethod(object,methodName,parameterTypes);
            method.setAccessible(true);
            method.invoke(object,v1, v2);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
