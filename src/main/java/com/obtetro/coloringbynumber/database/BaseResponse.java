package com.obtetro.coloringbynumber.database;

/**
 * @Description: 接口返回的通用结构, code 为 "6000" 时成功
 */
public class BaseResponse<T> {
    public String code;
    public String msg;
    public T data;
}
