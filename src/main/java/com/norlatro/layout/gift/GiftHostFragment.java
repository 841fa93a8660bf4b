/*
 * Hosts the gift module by adding GiftCenterFragment as its first child, passing its own arguments
 * on unchanged.
 */
package com.norlatro.layout.gift;

import com.norlatro.layout.base.BaseContainerFragment;

/**
 * 联运礼包模块宿主Fragment
 *
 */
public class GiftHostFragment extends BaseContainerFragment {

    @Override
    public void initFragment() {
        addChildFragment(GiftCenterFragment.class, getArguments());
    }
}
