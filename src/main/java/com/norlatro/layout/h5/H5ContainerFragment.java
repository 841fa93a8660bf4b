/*
 * Adds the web page fragment as a child, handing it this container's own arguments unchanged.
 */
package com.norlatro.layout.h5;

import com.norlatro.layout.base.BaseContainerFragment;

/**
 * 普通web容器+web fragment
 */
public class H5ContainerFragment extends BaseContainerFragment
{

	@Override
	public void initFragment() {
		addChildFragment(H5WebFragment.class, getArguments());
	}
	
}
