/*
 * Base for fragments that inflate one layout and run initPresenter, initView and initData in that
 * order. With needLazyInit true, the default, the steps run on the first onResume and then never
 * again. A subclass returning false runs them in onViewCreated instead. isInit records that they
 * have run, and subclasses read contentView and mContext from their init steps.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected View contentView;

    protected Context mContext;

    // 是否已完成初始化
    protected boolean isInit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in contentView and returned again if the fragment's view is
        // requested again.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutResID(), container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The non-lazy path runs the steps on each onViewCreated call and sets isInit afterwards.
        if (!needLazyInit()) {
            initPresenter();
            initView();
            initData();
            isInit = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needLazyInit() && !isInit) {
            // isInit is set before the steps, so every later onResume skips them.
            isInit = true;

            initPresenter();
            initView();
            initData();
        }
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutResID();

    /**
     * Empty by default; it runs before initView and initData.
     */
    protected void initPresenter() {
    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 将列表滑动至顶部
     */
    public abstract void scrollToTop();

    /**
     * 是否需要懒加载，默认是需要的
     *
     * @return 判断结果
     */
    public boolean needLazyInit() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mContext is set on attach, which comes before onCreateView, so every init step can use
        // it.
        mContext = context;
    }
}
