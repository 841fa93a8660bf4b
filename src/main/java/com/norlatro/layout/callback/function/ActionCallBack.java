package com.norlatro.layout.callback.function;

/**
 * 动作结果回调：code 1 成功，2 失败，3 关闭/取消，5 等待/退出，12 去实名
 */
public interface ActionCallBack {
    void onActionResult(int code, Object data);
}
