/*
 * Stand-in for the host channel framework (com.lanritra.basicprj) that loads channel plug-ins; the real one is not
 * served by any registry. Only the members the plug-in calls.
 */
package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.bean.CsdkLoginBean;

/** The host's callbacks for init, login, logout and pay. */
public interface CallBackAll {
    void authSuccess();

    void authFail(int code, String msg);

    void loginSuccess(CsdkLoginBean loginBean);

    void loginFaild(int code, String msg);

    void logoutSuccess();

    void logoutFaild(int code, String msg);

    void paySuccess(String response);

    void payFail(int code, String msg);
}
