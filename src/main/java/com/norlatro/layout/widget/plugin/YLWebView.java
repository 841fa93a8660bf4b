/*
 * A WebView whose constructors pass the given context through MixSDK.getViewContext before the
 * platform constructor sees it. On each scroll change it tells an optional listener whether the
 * page sits at its very top.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norlatro.layout.main.MixSDK;

public class YLWebView extends WebView {

    public interface EnabledLinstener
    {
        public void setEnabled(boolean enabled);
    }

    /**
     * Null until setEnabledLinstener is called. Setting it back to null stops the reports.
     */
    private EnabledLinstener mEnabledLinstener;

    public YLWebView(Context context)
    {
        super(MixSDK.getViewContext(context));
    }

    public YLWebView(Context context, AttributeSet attrs)
    {
        super(MixSDK.getViewContext(context), attrs);
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(MixSDK.getViewContext(context), attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener, a scroll change only does the WebView's own work.
        if (mEnabledLinstener == null)
        {
            return;
        }
        // Only a vertical offset of exactly 0 reports true. Any downward scroll, even one pixel,
        // reports false. A horizontal-only scroll re-reports the current vertical state.
        if (getScrollY() == 0)
        {
            mEnabledLinstener.setEnabled(true);
        } else
        {
            mEnabledLinstener.setEnabled(false);
        }
    }

    /**
     * 设置接口监听器
     * @param linstener
     */
    public void setEnabledLinstener(EnabledLinstener linstener)
    {
        mEnabledLinstener = linstener;
    }

}
