/*
 * Default presenter that holds its view only through a WeakReference, so it never keeps a finished
 * view alive.
 */
package com.obtetro.coloringbynumber.base;

import java.lang.ref.WeakReference;

public class BasePresenter<T extends IView> implements IPresenter<T> {

    private WeakReference<T> mViewRef;

    @Override
    public void attachView(T view) {
        mViewRef = new WeakReference<T>(view);
    }

    /**
     * mViewRef is null before attachView and after detachView. Call this only while attached,
     * checking isViewAttached first.
     */
    public T getView() {
        return mViewRef.get();
    }

    @Override
    public void detachView() {
        if (null != mViewRef) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        // This is false if the view was never attached, has been detached, or has already been
        // garbage collected.
        return mViewRef != null && mViewRef.get() != null;
    }
}
