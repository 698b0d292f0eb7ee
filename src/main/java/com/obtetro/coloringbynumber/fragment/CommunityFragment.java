/*
 * Shows only the fragment_community layout; its init steps and scrollToTop do nothing, and it
 * follows BaseFragment's lazy path.
 */
package com.obtetro.coloringbynumber.fragment;

import com.color.by.number.dreamer.wow.R;

public class CommunityFragment extends BaseFragment {

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void scrollToTop() {
    }
}
