/*
 * Manages three overlays: the floating ball in a system overlay window, a scrolling top notice
 * added to an Activity's decor view, and a dialog that leads to overlay-permission settings.
 * showFloatWindow loads the float config and then adds the ball once. hideFloatWindow cancels a
 * pending load and removes the ball, clearing the red-dot listener it registered in
 * CallbackManager2. All state lives in the singleton, so at most one ball and one top notice exist
 * at a time.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.account.FloatConfigTask;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.TopWarnView;

/**
 * 登录后的悬浮球（悬浮窗，需要悬浮窗权限）、顶部滚动公告和悬浮窗权限提示。
 * 悬浮球在菜单配置（FloatConfigTask）加载成功后显示，点击打开悬浮菜单 Float$TransPluginActivity。
 */
public class DialogHelper {

    private static DialogHelper instance;

    /** 打开菜单用的页面（游戏的Activity） */
    private Context mContext;
    /**
     * Set when the ball is added and reused to remove it.
     */
    private WindowManager mWindowManager;
    /**
     * Non-null exactly while the ball is attached; it guards against adding the ball twice.
     */
    private View mFloatView;
    private ImageView mRedPoint;
    /**
     * Non-null while a config load is pending.
     */
    private FloatConfigTask mConfigTask;
    private View mTopView;

    private DialogHelper() {
    }

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * 加载菜单配置后显示悬浮球；已显示时不重复添加
     */
    public void showFloatWindow(final Context context) {
        // The context is saved even when the ball already shows, so the next tap opens the menu
        // from the latest page.
        mContext = context;
        if (mFloatView != null) {
            return;
        }
        // A load already pending is cancelled, so only the latest request can add the ball.
        if (mConfigTask != null) {
            mConfigTask.cancelTask();
        }
        mConfigTask = new FloatConfigTask(context);
        mConfigTask.loadFloatConfig(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Cleared on any result; a failed load adds no ball, and a later call tries again.
                mConfigTask = null;
                if (code == 1) {
                    addFloatView(context, (FloatInfoResponse) data);
                }
            }
        });
    }

    private void addFloatView(Context context, FloatInfoResponse config) {
        // 没有悬浮窗权限时系统不允许添加
        if (mFloatView != null || !canDrawOverlays(context)) {
            return;
        }
        mFloatView = ReflectResource.getInstance(context).getLayoutView("mixsdk_float_ball");
        ImageView icon = ReflectResource.getInstance(context).getWidgetView(mFloatView, "mixsdk_float_ball_icon");
        mRedPoint = ReflectResource.getInstance(context).getWidgetView(mFloatView, "mixsdk_float_ball_redpoint");
        FloatItemInfo ball = config == null ? null : config.getFloatBall();
        // Only URLs starting with http are loaded; otherwise the layout's default icon stays.
        if (ball != null && ball.getIconUrl() != null && ball.getIconUrl().startsWith("http")) {
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(ball.getIconUrl(), icon, true);
        }
        // The dot shows only when dotTag equals "1"; a null config or ball hides it.
        mRedPoint.setVisibility(ball != null && "1".equals(ball.getDotTag()) ? View.VISIBLE : View.GONE);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Float$TransPluginActivity.open(mContext, null);
            }
        });
        // 协议更新提示：悬浮球的红点
        CallbackManager2.getInstance().setProtocolTipListener(new CallbackManager2.ShowListener() {
            @Override
            public void onShow(int visibility) {
                // After hideFloatWindow clears mRedPoint, a late call does nothing.
                if (mRedPoint != null) {
                    mRedPoint.setVisibility(visibility);
                }
            }
        });

        // From API 26 on, apps must use TYPE_APPLICATION_OVERLAY for overlay windows, while older
        // versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps key input going to the game.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // The application context's window manager is used, so the ball is not bound to one
        // Activity's window.
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mFloatView, params);
    }

    private boolean canDrawOverlays(Context context) {
        // The runtime overlay check applies only on API 23+ with a target SDK of 23+; in every
        // other case the method returns true.
        if (Build.VERSION.SDK_INT >= 23 && context.getApplicationInfo().targetSdkVersion >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 移除悬浮球（正在加载配置时一并取消）
     */
    public void hideFloatWindow() {
        if (mConfigTask != null) {
            mConfigTask.cancelTask();
            mConfigTask = null;
        }
        if (mFloatView != null) {
            // removeView can throw when the view is no longer attached; the exception is caught so
            // the fields below are still reset.
            try {
                mWindowManager.removeView(mFloatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFloatView = null;
            mRedPoint = null;
            CallbackManager2.getInstance().setProtocolTipListener(null);
        }
    }

    /**
     * 在游戏页面顶部滚动显示一条公告，滚动完后移除
     */
    public void showTopContent(Context context, TopContentInfo info) {
        // The notice needs a live Activity's decor view; for any other context nothing is shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // Any notice still attached is removed first, so only one shows.
        if (mTopView != null && mTopView.getParent() != null) {
            ((ViewGroup) mTopView.getParent()).removeView(mTopView);
        }
        mTopView = new TopWarnView(context, info.getTopContent(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // When TopWarnView reports it is done, whatever notice mTopView holds is removed
                // from this decor view and the field is cleared.
                if (mTopView != null) {
                    decorView.removeView(mTopView);
                    mTopView = null;
                }
            }
        });
        // Example: 30 dp at density 2.0 gives 60 px for the notice height.
        int height = DensityUtils.dip2px(context, 30);
        decorView.addView(mTopView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    /**
     * 提示开启悬浮窗权限，确定后打开系统设置
     */
    public void showOverlayPermissionDialog(final Context context) {
        // A one-element array lets the click listener refer to the dialog created in the same
        // statement.
        final CommonDialog[] dialog = {null};
        dialog[0] = new CommonDialog(context, "悬浮窗权限", "开启悬浮窗权限后，游戏中会显示悬浮按钮，方便打开账号、礼包和客服等功能",
                "取消", "去开启", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The exception is caught in case no settings screen handles the intent.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog[0].show();
    }
}
