/*
 * Hosts a WelfareCenterFragment as its child, passing this page's arguments through unchanged.
 */
package com.norlatro.layout.servicename;

import com.norlatro.layout.base.BaseContainerFragment;

public class WelfareCenterPage extends BaseContainerFragment {

    @Override
    public void initFragment() {
        addChildFragment(WelfareCenterFragment.class, getArguments());
    }
}
