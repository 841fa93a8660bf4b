package com.norlatro.layout.manager;

import android.content.Context;

/**
 * 加载中弹窗，交给 DialogManager2 的加载弹窗
 */
public class LoadingDialogManager {

    private static LoadingDialogManager instance;

    private LoadingDialogManager() {
    }

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    public void showLoading(Context context, String message) {
        DialogManager2.getInstance().showLoadingDialog(context, message);
    }

    public void dismissLoading() {
        DialogManager2.getInstance().dismissLoadingDialog();
    }
}
