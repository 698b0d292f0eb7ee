package com.obtetro.coloringbynumber.database;

/**
 * @Description: 订阅恢复查询结果
 */
public class RestoreBean {
}
