/*
 * A ListView that measures itself to the height of all its rows so it can sit inside a scrolling
 * parent. It keeps the same Pullable top and bottom checks as the plain list, and pull-up can be
 * turned off with setCanLoadMore.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.norlatro.layout.main.MixSDK;

/**
 * 不带滚动条的 ListView，用于包含在有滚动条的view中使用
 */
public class PullableNoScrollListView extends ListView implements Pullable {
    
    private boolean isCanLoadMore = true;
    
    public PullableNoScrollListView(Context context)
    {
        super(MixSDK.getViewContext(context));
    }

    public PullableNoScrollListView(Context context, AttributeSet attrs)
    {
        super(MixSDK.getViewContext(context), attrs);
    }
    public PullableNoScrollListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    @Override
    public boolean canPullDown()
    {
        if (getCount() == 0)
        {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0)
        {
            // 滑到ListView的顶部了
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp()
    {
        //不能加载更多
       if(!isCanLoadMore)
           return false;
       
        // 当是空的时候，也可以上拉加载
        if (getCount() == 0)
            return true;
        
        // An empty list returns true just above when load-more is on. Otherwise the last row must
        // be visible and end within the measured height.
        if (getLastVisiblePosition() == (getCount() - 1))
        {
            // 滑到底部了
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
                return true;
        }

        return false;
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){        
        // Integer.MAX_VALUE >> 2 is the largest size that fits the measure spec's 30-bit size
        // field. With AT_MOST, the list can report the full height of its content, whatever height
        // the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
    
    public void setCanLoadMore(boolean isCanLoadMore)
    {
        this.isCanLoadMore = isCanLoadMore;
    }

}
