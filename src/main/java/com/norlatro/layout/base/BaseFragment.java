package com.norlatro.layout.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page with the title-bar views of BaseFragment2: its view comes from getContentView() and is
 * set up by initFragment(). onFragmentVisible()/onFragmentInvisible() run each time the page comes
 * into or goes out of sight (resumed, not hidden, and the selected page of a pager); the pages use
 * them to time how long they were seen.
 */
public abstract class BaseFragment extends BaseFragment2 {

    protected Context mContext;
    /** The views are built: initFragment has run. */
    protected boolean isReady = false;
    /** The page reports the time it was seen. */
    protected boolean needStatOnlineTime = true;
    /** Spans seen for no longer than this (ms) are not reported. */
    protected long minOnlineTime = 1000;

    private boolean resumed;
    private boolean visible;

    public View getContentView() {
        return null;
    }

    public void initFragment() {
    }

    public void onFragmentVisible() {
    }

    public void onFragmentInvisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = getContentView();
        if (mContentView != null) {
            initBaseView();
            initFragment();
            isReady = true;
        }
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        isReady = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    private void updateVisible() {
        boolean now = resumed && getUserVisibleHint() && !isHidden();
        if (now != visible) {
            visible = now;
            if (now) {
                onFragmentVisible();
            } else {
                onFragmentInvisible();
            }
        }
    }
}
