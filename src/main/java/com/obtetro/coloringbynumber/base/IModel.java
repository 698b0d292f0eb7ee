package com.obtetro.coloringbynumber.base;

/**
 * @description: 数据源头的接口
 */
public interface IModel {

}
