/*
 * Calls lazyLoad() when the pager marks this fragment visible and its view already exists; a hint
 * that arrives before the view is created triggers nothing.
 */
package com.dalvofen.jianyang.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载：页面对用户可见且视图已创建时才调用 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
