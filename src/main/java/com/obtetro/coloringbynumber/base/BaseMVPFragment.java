/*
 * Base fragment that connects a presenter to the fragment view. The presenter comes from
 * createPresenter and is attached in the initPresenter hook. It is detached in onDestroyView
 * unless a subclass opts out through needDetachView.
 */
package com.obtetro.coloringbynumber.base;

import android.content.Context;

import com.obtetro.coloringbynumber.fragment.BaseFragment;

public abstract class BaseMVPFragment<T extends IPresenter> extends BaseFragment
        implements IView {

    protected T mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void initPresenter() {
        // createPresenter may return null. In that case nothing is attached and mPresenter stays
        // null, so subclasses must null-check it.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    protected abstract T createPresenter();

    /**
     * Return false to keep the presenter attached past onDestroyView, for example when the
     * fragment's view is rebuilt.
     */
    public boolean needDetachView() {
        return true;
    }

    @Override
    public void onDestroyView() {
        if (needDetachView()) {
            if (mPresenter != null) {
                mPresenter.detachView();
            }
        }
        super.onDestroyView();
    }
}
