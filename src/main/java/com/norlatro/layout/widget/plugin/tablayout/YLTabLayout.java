/*
 * A row of TabView cells built from a ViewPager adapter's page titles and kept in step with the
 * pager both ways. setViewPager must come first: it registers this layout as the pager's
 * page-change listener and calls notifyDataSetChanged. That rebuilds one tab per page from the
 * stored colours, sizes and indicator settings, so those setters affect only tabs built
 * afterwards. Page changes reach onPageSelected, which calls setCurrentItem to mark the selected
 * child, and selectStatus enlarges, bolds and underlines it. Pager callbacks are forwarded to an
 * optional listener. Tab clicks go through a shared Action that an interceptor may defer or drop.
 */
package com.norlatro.layout.widget.plugin.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pudding.resloader.ProxyContextImpl;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.util.DensityUtils;

/**
 * 使用ViewPager的适配器中设置的Title作为Tab标题的TabLayout
 */
public class YLTabLayout extends LinearLayout implements PageIndicator {

    /**
     * Stands in for a null adapter title, so each page still gets a tab.
     */
    private static final CharSequence EMPTY_TITLE = "";
    /**
     * Null until setViewPager. While it is null, setCurrentItem throws IllegalStateException.
     */
    private ViewPager viewPager;

    /**
     * Optional external listener that receives each pager callback after this layout's own
     * handling.
     */
    private ViewPager.OnPageChangeListener listener;

    /**选中的标签索引*/
    private int selectedTabIndex;
    /**选中标签的字体颜色*/
    private int selectedTextColor;
    /**平时的字体颜色*/
    private int defaultTextColor;
    /**选中文字的大小*/
    private float selectedTextSize = 18;
    /**默认文字的大小*/
    private float defaultTextSize = 14;
    /**标签指示器下划线的宽度*/
    private int tabIndicatorWidth;
    /**标签指示器下划线的高度*/
    private int tabIndicatorHeight;
    /**标签指示器下划线的Drawable*/
    private Drawable tabIndicatorDrawable;

    /**
     * When set, it decides whether and when a click takes effect. When null, a click applies at
     * once.
     */
    private OnInterceptTabClickListener interceptListener;
    private OnTabReselectedListener reselectedListener;

    /**
     * Handed to the interceptor; calling run applies the pending tab click.
     */
    public interface Action{
        void run();
    }

    public interface OnInterceptTabClickListener{
        /**
         * selectedIndex is the pager's current page and newIndex is the clicked tab's index.
         */
        void interceptTabClick(int selectedIndex, int newIndex, Action action);
    }

    public interface OnTabReselectedListener{
        void onTabReselected(int position);
    }

    /**
     * Restyles the clicked tab and moves the pager only when action.run() is called, which an
     * interceptor may do later or not at all.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final TabView tabView = (TabView) v;
            final int newSelected = tabView.getIndex();
            final int selectedIndex = viewPager.getCurrentItem();

            // The single shared action keeps only the latest clicked index, so a deferred run
            // applies whichever tab was clicked last.
            action.setNewSelected(newSelected);

            if (interceptListener != null) {
                interceptListener.interceptTabClick(selectedIndex, newSelected, action);
            } else {
                action.run();
            }
        }
    };

    /**
     * One instance is reused for every click instead of a new object per click.
     */
    private final ActionImpl action = new ActionImpl();
    private class ActionImpl implements Action{
        private int newSelected;

        @Override
        public void run() {

            // Reads the current page when run is called, not when the tab was clicked, so a
            // deferred run compares against the page showing at that moment.
            final int selectedIndex = viewPager.getCurrentItem();

            // Clicking the tab already showing reports a reselect, and the tab is still restyled
            // and the pager still set.
            if (reselectedListener != null && newSelected == selectedIndex) {
                reselectedListener.onTabReselected(newSelected);
            }

            selectStatus((TabView) getChildAt(newSelected));
            // Jumps without animation. If the page changes, the pager calls onPageSelected, which
            // runs setCurrentItem again for the same item.
            viewPager.setCurrentItem(newSelected, false);
        }

        public void setNewSelected(int newSelected) {
            this.newSelected = newSelected;
        }
    }

    public YLTabLayout(Context context) {
        this(context, null);
    }

    public YLTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ?
                ((ProxyContextImpl)context).getBaseContext() :
                context, attrs, defStyleAttr);
    }

    public YLTabLayout(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context instanceof ProxyContextImpl ?
                ((ProxyContextImpl)context).getBaseContext() :
                context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Copies the layout's current style values into the new tab before setText, because setText
     * runs update, which builds the child views from them. The tab is inserted at its own index.
     */
    private void addTab(int index, CharSequence title){

        final TabView tabView = new TabView(getContext());

        tabView.setOnClickListener(tabClickListener);
        tabView.setIndex(index);
        tabView.setSelectedTextColor(selectedTextColor);
        tabView.setDefaultTextColor(defaultTextColor);
        // Every tab starts at the default size; selectStatus enlarges the chosen one later.
        tabView.setTabTextSize(defaultTextSize);
        tabView.setTabIndicatorDrawable(tabIndicatorDrawable);
        tabView.setTabIndicatorHeight(tabIndicatorHeight);
        tabView.setTabIndicatorWidth(tabIndicatorWidth);
        tabView.setTabIndicatorVisibility(INVISIBLE);
        tabView.setText(title);

        // Height is 60 dp in landscape and 50 dp otherwise. For example, landscape at density 3.0
        // gives 180 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? 60 : 50));

        // No end margin after the last tab.
        if(viewPager.getAdapter().getCount() - 1 != index){
            // 26 dp gap between neighbouring tabs.
            layoutParams.setMarginEnd(DensityUtils.dip2px(getContext(), 26));
        }

        addView(tabView, index, layoutParams);

    }

    /**
     * Resets every child to default size, hidden indicator and regular weight, then styles only
     * the given tab. A null tab, which getChildAt returns for an out-of-range index, leaves all
     * tabs unselected.
     */
    private void selectStatus(TabView tabView){
        for (int i = 0; i < getChildCount(); i++) {
            // The cast requires every child of this layout to be a TabView.
            final TabView child = (TabView)getChildAt(i);
            child.setTabTextSize(defaultTextSize);
            child.setTabIndicatorVisibility(INVISIBLE);
            child.setBoldText(false);
        }
        if(tabView != null){
            tabView.setTabTextSize(selectedTextSize);
            tabView.setBoldText(true);
            tabView.setTabIndicatorVisibility(VISIBLE);
        }
    }

    int dpToPx(int value){
        // Rounds to the nearest pixel. For example, 50 dp at density 2.75 is 137.5, which becomes
        // 138 px.
        return Math.round(getResources().getDisplayMetrics().density * value);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds from scratch, so old tabs and their per-tab state are dropped.
        removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        int realCount = adapter.getCount();

        for (int i = 0; i < realCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title);
        }
        // With zero pages the index becomes -1, so no tab is marked selected.
        if (selectedTabIndex >= realCount){
            // Pulls an index past the last page back to the last tab, e.g. 5 or 7 with 5 pages
            // becomes 4.
            selectedTabIndex = realCount - 1;
        }
        /** 同步selectedTabIndex和实际条目索引*/
        setCurrentItem(selectedTabIndex);
        // Requests a new measure pass since every child was replaced.
        requestLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(listener != null){
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(listener != null){
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are synced before forwarding, so the external listener sees them already restyled.
        setCurrentItem(position);
        if(listener != null){
            listener.onPageSelected(position);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(viewPager == null){
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedTabIndex = item;
        // If item already equals the pager's page, this call changes nothing in the pager.
        viewPager.setCurrentItem(item, smoothScroll);
        final int tabCount = getChildCount();
        for (int i = 0; i < tabCount; ++i) {
            final View child = getChildAt(i);
            // The selected flag reaches TabView.setSelected, which lets the colour state list show
            // the selected colour on this tab only.
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
        }
        selectStatus((TabView) getChildAt(item));
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setDefaultTextSize(float defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }

    public void setOnInterceptTabClickListener(OnInterceptTabClickListener onInterceptTabClickListener) {
        this.interceptListener = onInterceptTabClickListener;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener reselectedListener) {
        this.reselectedListener = reselectedListener;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public void setTabIndicatorDrawable(Drawable tabIndicatorDrawable) {
        this.tabIndicatorDrawable = tabIndicatorDrawable;
    }

    public void setTabIndicatorHeight(int tabIndicatorHeight) {
        this.tabIndicatorHeight = tabIndicatorHeight;
    }

    public void setTabIndicatorWidth(int tabIndicatorWidth) {
        this.tabIndicatorWidth = tabIndicatorWidth;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // If this pager is already bound, the call returns early and the pager keeps its page. The
        // styling below follows the pager's actual page either way.
        setViewPager(view, 0);
        selectStatus((TabView) getChildAt(viewPager.getCurrentItem()));
    }


    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Rebinding the same pager does nothing: tabs are not rebuilt and initialPosition is
        // ignored.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            // Removes only this layout's listener from the old pager.
            this.viewPager.removeOnPageChangeListener(this);
        }
        // Tabs are built from the adapter, so a pager without one throws here.
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // The field must be set first, because notifyDataSetChanged reads the adapter and calls
        // setCurrentItem through this.viewPager.
        notifyDataSetChanged();
        // Replaces the index synced inside notifyDataSetChanged with the requested start page.
        setCurrentItem(initialPosition);
    }
}
