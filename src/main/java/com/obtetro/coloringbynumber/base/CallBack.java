package com.obtetro.coloringbynumber.base;

/**
 * 请求回调
 */
public interface CallBack<T> {
    /**
     * 成功
     */
    void onSuccess(T o);

    /**
     * 失败
     */
    void onFail();
}
