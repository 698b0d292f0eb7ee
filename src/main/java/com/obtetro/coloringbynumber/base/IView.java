package com.obtetro.coloringbynumber.base;

/**
 * @description: 作为显示UI界面和事件接收的UI接口
 */
public interface IView {

}
