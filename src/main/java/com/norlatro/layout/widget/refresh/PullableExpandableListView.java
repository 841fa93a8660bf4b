/*
 * Adds the Pullable checks to ExpandableListView so that a pull-to-refresh container can ask two
 * things: whether the list sits at its top, which allows pull-down, and whether its last row is
 * fully shown, which allows pull-up. Pull-up can be turned off with setCanLoadMore.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.norlatro.layout.main.MixSDK;

/**
 * 带下拉刷新的 ExpandableListView
 */
public class PullableExpandableListView extends ExpandableListView implements Pullable {

	/**
	 * When false, canPullUp returns false before any position check.
	 */
	private boolean isCanLoadMore = true;

	public PullableExpandableListView(Context context) {
		super(MixSDK.getViewContext(context));
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(MixSDK.getViewContext(context), attrs);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(MixSDK.getViewContext(context), attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// An empty list allows pull-down. Otherwise the first row must be at position 0, and its
		// top must not be above the view's top edge (top >= 0).
		if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		} else if (	getFirstVisiblePosition() == 0 &&
	              getChildAt(0).getTop() >= 0) {
           //滑到ListView的顶部了
           return true;   
       } else
           return false;
	}
	
	@Override
	public boolean canPullUp() {
	   
	   //不能加载更多
	   if(!isCanLoadMore)
		   return false;
	   
		// Subtracting the first visible position from the last gives the child index of the last
		// row. The list counts as at its bottom only if that child exists and its bottom is within
		// the measured height.
		if (getLastVisiblePosition() == (getCount() - 1)){
				// 滑到底部了
			 if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
					 && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
				 return true;   
		 }
		
		return false;
	}
	
	public void setCanLoadMore(boolean isCanLoadMore)
	{
	   this.isCanLoadMore = isCanLoadMore;
	}
}
