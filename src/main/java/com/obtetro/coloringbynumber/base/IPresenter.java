/*
 * Presenter contract: attach and detach a view and report whether one is attached.
 */
package com.obtetro.coloringbynumber.base;

/**
 * @description: 作为业务处理的接口
 */

public interface IPresenter<T extends IView> {
    void attachView(T view );

    void detachView();

    boolean isViewAttached();
}
