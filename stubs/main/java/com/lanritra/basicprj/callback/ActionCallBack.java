/*
 * Stand-in for the host channel framework (com.lanritra.basicprj) that loads channel plug-ins; the real one is not
 * served by any registry. Only the members the plug-in calls.
 */
package com.lanritra.basicprj.callback;

public interface ActionCallBack {
    void onActionResult(int code, Object data);
}
