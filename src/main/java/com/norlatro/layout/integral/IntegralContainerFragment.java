/*
 * Adds IntegralWebFragment as a child, passing this container's own arguments through unchanged.
 */
package com.norlatro.layout.integral;

import com.norlatro.layout.base.BaseContainerFragment;

public class IntegralContainerFragment extends BaseContainerFragment {

	@Override
	public void initFragment() {
		addChildFragment(IntegralWebFragment.class, getArguments());
	}

}
