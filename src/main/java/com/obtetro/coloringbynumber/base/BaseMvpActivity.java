/*
 * Base activity that creates and attaches its presenter before BaseActivity's onCreate runs, and
 * detaches it before BaseActivity's onDestroy runs.
 */
package com.obtetro.coloringbynumber.base;

import android.os.Bundle;

import com.obtetro.coloringbynumber.activity.BaseActivity;

public abstract class BaseMvpActivity<T extends IPresenter> extends BaseActivity implements IView {

    protected T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Attaching before super.onCreate means mPresenter is ready for any code that
        // BaseActivity's onCreate triggers in subclasses.
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    private void initPresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null)
            mPresenter.attachView(this);
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy stops presenter callbacks from reaching an activity
        // that is being torn down.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
