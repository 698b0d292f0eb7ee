package com.obtetro.coloringbynumber.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 单个接口的超时时间(毫秒),由OkHttpTools.AppTimeOutInterceptor读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UrlTimeOut {
    int timeOut();
}
