package com.norlatro.layout.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page that hosts one child page: initFragment() names it with addChildFragment. Whether it is
 * the selected page is handed on to the child.
 */
public abstract class BaseContainerFragment extends Fragment {

    private static final String KEY_CONTAINER_ID = "base_container_id";
    /** The child's container view id, kept so a restored child finds its container again. */
    private int containerId = View.NO_ID;

    public abstract void initFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        FrameLayout container = new FrameLayout(getContext());
        container.setId(containerId);
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(containerId) == null) {
            initFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    /** Shows a new fragmentClass, given args, as the child page. */
    public void addChildFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment child = Fragment.instantiate(getContext(), fragmentClass.getName(), args);
        child.setUserVisibleHint(getUserVisibleHint());
        getChildFragmentManager().beginTransaction().replace(containerId, child).commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && getChildFragmentManager().getFragments() != null) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                child.setUserVisibleHint(isVisibleToUser);
            }
        }
    }
}
