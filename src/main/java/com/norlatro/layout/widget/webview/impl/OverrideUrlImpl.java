/*
 * Decides for each URL the WebView is about to open whether to hand it to another app, hand it to
 * the system, or load it here with a Referer header. The checks run in order: app schemes, then
 * http(s) downloads, then ordinary web pages. Any other scheme is blocked. The method returns
 * false only for web pages on KitKat, where WebView loads them itself, and returns true everywhere
 * else so WebView loads nothing of its own.
 */
package com.norlatro.layout.widget.webview.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pudding.log.Logger;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.UrlUtils;

import java.util.HashMap;

/**
 * 网页跳转拦截：微信、支付宝、QQ 等应用链接交给对应应用，安装包交给系统，
 * 其他 http(s) 链接带上 Referer 在本 WebView 中打开，其他协议不加载
 */
public class OverrideUrlImpl {

    private final Activity mActivity;
    private final String mReferer;

    /**
     * @param referer 跳转时作为 Referer 的起始页主机名
     */
    public OverrideUrlImpl(Activity activity, String referer) {
        this.mActivity = activity;
        this.mReferer = referer;
    }

    /**
     * @return true 已处理（WebView 不再加载该地址）
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL is swallowed, and true means WebView loads nothing.
            return true;
        }
        Logger.d("即将跳转url为：" + url);
        if (url.contains("weixin://wap/pay?")) {
            startView(url, "(MixSDK)请先安装微信");
            return true;
        }
        if (UrlUtils.isAlipayUrl(url)) {
            try {
                // Only apps that take browsable links may open it.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared, the parsed intent can only reach what the
                // system resolves for its data, not a class that the link itself names.
                intent.setComponent(null);
                intent.setSelector(null);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show("(MixSDK)请先安装支付宝");
            }
            return true;
        }
        if (url.startsWith("baidu")) {
            ToastUtils.show("(MixSDK)请先安装百度App");
            return true;
        }
        if (url.startsWith("mqqwpa://")) {
            startView(url, "(MixSDK)请先安装qq");
            return true;
        }
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
            if (url.endsWith(".apk") || url.endsWith("?wbtype=1")) {
                // 下载交给系统
                startView(url, null);
                return true;
            }
            // On API 19, returning false lets WebView load the page itself, and that load carries
            // no Referer header.
            if (DeviceUtils2.getSdkVersion() == Build.VERSION_CODES.KITKAT) {
                return false;
            }
            HashMap<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", mReferer);
            // The page is loaded here and true is returned, so WebView does not load the same URL
            // a second time.
            view.loadUrl(url, extraHeaders);
            return true;
        }
        // WebView 无法加载 http、https 以外的协议
        Logger.i("拦截非正常网络协议：" + url);
        return true;
    }

    private void startView(String url, String failTip) {
        try {
            // ACTION_VIEW lets the system choose the app; when nothing matches, startActivity
            // throws and the tip is shown if one was given.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            if (failTip != null) {
                ToastUtils.show(failTip);
            }
        }
    }
}
