/*
 * Provides singleton entry points that start post-login modules: the notice fetch, the top-notice
 * fetch and the service-center load. The chat entry only reports that the module is absent, and
 * the class holds no state.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.account.NoticeTask;
import com.norlatro.layout.account.TopContentRequest;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.feedback.ServiceCenterLoader;

/**
 * 登录后的功能模块（公告、顶部公告、客服中心）的启动
 */
public class DialogManager {

    private static DialogManager instance;

    private DialogManager() {
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /** 各模块启动时使用各自传入的页面，这里无需保存 */
    public void init(Context context) {
    }

    /**
     * 拉取公告，有公告时弹出公告弹窗（NoticeTask 之后会提示悬浮窗权限）
     */
    public void initNoticeAndGift(Context context, ActionCallBack callBack) {
        // The callback goes straight to NoticeTask, so the result codes are NoticeTask's.
        new NoticeTask(context).fetchNotices(callBack);
    }

    /**
     * SDK 中没有聊天模块，这里没有要启动的内容
     */
    public void initChat(Context context, ActionCallBack callBack) {
        // Reports failure code 2 at once, on the caller's thread; a null callback is allowed.
        if (callBack != null) {
            callBack.onActionResult(2, "(MixSDK)没有聊天模块");
        }
    }

    /**
     * 拉取顶部公告，有内容时在游戏页面顶部滚动显示
     */
    public void initToolbox(Context context, ActionCallBack callBack) {
        new TopContentRequest(context).loadTopContent(callBack);
    }

    /**
     * 拉取客服中心配置，交给 ServiceCenterManager（"联系客服"用）
     */
    public void initServiceCenter(Context context) {
        // With a null callback, the load result is not reported to the caller.
        new ServiceCenterLoader(context).loadServiceCenter(null);
    }
}
