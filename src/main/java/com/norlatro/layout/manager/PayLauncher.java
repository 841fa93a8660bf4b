/*
 * Builds an explicit Intent for one of three web pages, puts the title, URL and page-specific
 * extras under the keys each target activity class declares, and starts that page at once; nothing
 * is returned or kept. Only openPage accepts a plain Context, so it alone may need to add
 * FLAG_ACTIVITY_NEW_TASK. The two pay launchers take an Activity and start their page inside the
 * caller's task. They pass the order string as an extra for the target page to read.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlatro.layout.activity.H5Activity$TransPluginActivity;
import com.norlatro.layout.activity.QRWebActivity$TransPluginActivity;
import com.norlatro.layout.activity.WebPayActivity$TransPluginActivity;

/**
 * 打开网页与支付页面，附上各页面读取的参数
 */
public class PayLauncher {

    /** 通用H5页面 */
    public static void openPage(Context context, String title, String url, boolean showClose, int fromWhere, boolean isPort) {
        Intent intent = new Intent(context, H5Activity$TransPluginActivity.class);
        intent.putExtra(H5Activity$TransPluginActivity.KEY_TITLE, title);
        intent.putExtra(H5Activity$TransPluginActivity.KEY_URL, url);
        intent.putExtra(H5Activity$TransPluginActivity.KEY_SHOW_CLOSE_ALL, showClose);
        intent.putExtra(H5Activity$TransPluginActivity.KEY_FROM_WHERE, fromWhere);
        intent.putExtra(H5Activity$TransPluginActivity.KEY_PORT, isPort);
        // Starting an activity from an application or service context outside any task requires
        // FLAG_ACTIVITY_NEW_TASK; from an Activity the new page simply joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** H5支付页面，order 用于查询支付结果 */
    public static void launchH5Pay(Activity activity, String title, String url, boolean isPort, String order) {
        Intent intent = new Intent(activity, WebPayActivity$TransPluginActivity.class);
        intent.putExtra(WebPayActivity$TransPluginActivity.KEY_TITLE, title);
        intent.putExtra(WebPayActivity$TransPluginActivity.KEY_URL, url);
        intent.putExtra(WebPayActivity$TransPluginActivity.KEY_PORT, isPort);
        intent.putExtra(WebPayActivity$TransPluginActivity.KEY_ORDER, order);
        activity.startActivity(intent);
    }

    /** 支付链接（扫码/钱包）页面 */
    public static void launchPayUrl(Activity activity, String title, String url, String order) {
        Intent intent = new Intent(activity, QRWebActivity$TransPluginActivity.class);
        intent.putExtra(QRWebActivity$TransPluginActivity.KEY_TITLE, title);
        intent.putExtra(QRWebActivity$TransPluginActivity.KEY_URL, url);
        intent.putExtra(QRWebActivity$TransPluginActivity.KEY_ORDER, order);
        activity.startActivity(intent);
    }
}
