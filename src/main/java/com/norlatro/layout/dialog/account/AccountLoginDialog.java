/*
 * Shows an account-and-password login dialog whose views are looked up by resource name through
 * ReflectResource. initData2 runs three steps in order: initView finds the widgets and the
 * dropdown list, initData fills the fields, loads saved accounts into the dropdown adapter and
 * asks the LoginController for an advert, and initListener hooks up clicks. One saved-account list
 * is shared: the adapter draws it, showAccountPopup marks the entry that matches the typed name,
 * and onItemClick reads it by position. Buttons either pass the typed credentials to the
 * LoginController or close this dialog through DialogManager2 and open another; the controller
 * calls showAdvert back.
 */
package com.norlatro.layout.dialog.account;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.adapter.AccountAdapter;
import com.norlatro.layout.b.stat.AdClickStatTask;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.data.AccountStore;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.CallbackManager;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.manager.PayLauncher;
import com.norlatro.layout.login.LoginController;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.ScrollTextView;

import java.util.ArrayList;

/**
 * 账户登录弹窗
 */
public class AccountLoginDialog extends BaseNothingDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    public EditText accountEdit;//输入的用户名
    public EditText passwordEdit;//输入的密码
    public ImageView accountArrow;//用户名的下拉箭头
    public TextView forgotView;//忘记密码按钮
    public TextView confirmView;//确认登录按钮
    public TextView registerView;//注册按钮
    public TextView otherView;//更多登录方式按钮


    public ImageView titleLogo;//标题logo
    public TextView tvTitle;//标题文字

    //广告滚动文字
    public LinearLayout advertLayout;
    public ScrollTextView advertText;
    private PopupWindow accountPopup;//显示用户名下拉列表的扩展弹窗
    private View popupContentView;//用户名下拉列表对应布局
    private ListView accountListView;
    private AccountAdapter accountAdapter;//用户名列表适配器
    /**
     * Loaded once in initData and passed to the adapter as the same instance, so a list position
     * from onItemClick maps straight to an entry here and selection flags set in showAccountPopup
     * show up in the adapter.
     */
    private ArrayList<UserInfo> accounts;//历史登录用户名列表
    /**
     * Start values given to the constructor and written into the edit fields by initData;
     * fillCredentials and onItemClick overwrite them.
     */
    private String account;//用户名
    private String password;//密码
    /**
     * Created per dialog; it fetches the advert, which comes back through showAdvert, and runs the
     * password login.
     */
    private LoginController presenter;//登录逻辑处理器

    /**
     * 账户登录弹窗
     *
     * @param context
     * @param account  需要填充的用户名
     * @param password 需要填充的密码
     */
    public AccountLoginDialog(Context context, String account, String password) {
        super(context);
        setCancelable(true);
        this.account = account;
        this.password = password;
        // The dialog can be cancelled by back or outside touch; initListener turns that cancel
        // into a login-cancel callback.
        presenter = new LoginController();
    }

    //显示用户名下拉列表
    private void showAccountPopup() {
        // 下拉箭头旋转180°
        ObjectAnimator animator = ObjectAnimator.ofFloat(accountArrow, "rotation", 0f, -180f);
        animator.setDuration(500);
        animator.start();
        // Entries are marked selected only when the field holds text; with an empty field every
        // flag keeps the value it had before.
        String accountSel = accountEdit.getText().toString();

        if (!TextUtils.isEmpty(accountSel)) {//将需要选中的用户在列表中设置为选中
            for (UserInfo userInfo : accounts) {
                if (accountSel.equals(userInfo.getAccount())) {
                    userInfo.setLoginSelect(true);
                } else {
                    userInfo.setLoginSelect(false);
                }
            }
        }
        accountAdapter.notifyDataSetChanged();

        // The popup is built once and reused; the list view inside it is already in
        // popupContentView from initView.
        if (accountPopup == null) {
            // 扩展弹窗不存在则创建
            accountPopup = new PopupWindow(popupContentView,
                    DensityUtils.dip2px(mContext, 234),
                    DensityUtils.dip2px(mContext, 158), true);
            //点击外部关闭窗口
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(ReflectResource.getInstance(mContext)
                    .getDrawable("mixsdk_background_transparent"));
            //获取焦点，否则无法响应点击事件
            accountPopup.setFocusable(true);

        }
        // 显示扩展弹窗
        accountPopup.showAsDropDown(accountEdit, 0, 0);
        // A fresh dismiss listener is attached on each show; on dismiss it turns the arrow back
        // from -180° to 0°, undoing the rotation started above.
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(accountArrow,
                        "rotation", -180f, 0f);
                animator.setDuration(500);
                animator.start();
            }
        });
        accountAdapter.notifyDataSetChanged();
    }

    //初始化数据，列表的历史用户
    private void initData() {
        // A null or empty start value shows as an empty field.
        accountEdit.setText(TextUtils.isEmpty(account) ? "" : account);
        passwordEdit.setText(TextUtils.isEmpty(password) ? "" : password);
        AccountStore store = new AccountStore(mContext);
        accounts = store.getAccounts();
        // The store is closed as soon as the list is read; the list stays in memory for the
        // adapter.
        store.close();
        accountAdapter = new AccountAdapter(mContext, accounts);
        accountListView.setAdapter(accountAdapter);
        // When the session has no logo URL the text title is shown; otherwise the title text is
        // hidden and the logo is loaded into the image view.
        if (TextUtils.isEmpty(UserSession.getNowTimeInfo().getLogo())) {
            tvTitle.setVisibility(View.VISIBLE);
            titleLogo.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            titleLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                    .loadImage(UserSession.getNowTimeInfo().getLogo(), titleLogo, true);
        }

        //多个账户，可以选择账户，需要显示下来按钮
        if (accounts.size() > 1) {
            accountArrow.setVisibility(View.VISIBLE);
        } else {
            accountArrow.setVisibility(View.GONE);
        }
        /*请求广告*/
        presenter.showAdvert(AccountLoginDialog.this);
    }

    private void initListener() {
        // Cancelling tells DialogManager2 to drop this dialog and, if a login callback is
        // registered, reports onLoginCancel; with no callback the cancel is silent.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager2.getInstance().dismissAccountLoginDialog();
                if (CallbackManager.getInstance().getLoginCallback() != null) {
                    CallbackManager.getInstance().getLoginCallback().onLoginCancel();
                }
            }
        });
        accountArrow.setOnClickListener(this);
        forgotView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        otherView.setOnClickListener(this);
        accountListView.setOnItemClickListener(this);
    }

    //初始化UI控件
    private void initView() {
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_title");
        titleLogo = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_iv_title");
        accountEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_et_account");
        passwordEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_et_passwd");
        accountArrow = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_iv_account_select");
        forgotView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_forgot");
        confirmView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_confirm");
        registerView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_register");
        otherView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_other");

        advertLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_layout_advert");
        advertText = (ScrollTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_tv_advert");

        // The dropdown layout is inflated separately from the dialog content, so the list view
        // must be looked up inside popupContentView, not mContentView.
        popupContentView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_pop_account_list");
        accountListView = (ListView) ReflectResource.getInstance(mContext)
                .getWidgetView(popupContentView, "mixsdk_layout_pop_account_lv");
        ValidateUtils.setupEditText(accountEdit);
        ValidateUtils.setupEditText(passwordEdit);
        // The extra login option is shown only when the session status is exactly "1"; a null or
        // any other value hides it.
        if ("1".equals(UserSession.getNowTimeInfo().getBoxLoginStatus())) {
            otherView.setVisibility(View.VISIBLE);
        } else {
            otherView.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: initData uses the views and list found by initView, and initListener needs
     * them as well.
     */
    @Override
    public void initData2() {
        initView();
        initData();
        initListener();
    }

    /**
     * 隐藏账户下拉列表
     */
    public void dismissAccountPopup() {
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login");
    }

    /**
     * 填充历史列表选中的用户
     *
     * @param account
     * @param password
     */
    public void fillCredentials(String account, String password) {
        // Acts on the login dialog held by DialogManager2: closes its dropdown and hides its
        // arrow. Empty arguments leave the matching field and stored value unchanged.
        DialogManager2.getInstance().getAccountLoginDialog().dismissAccountPopup();
        DialogManager2.getInstance().getAccountLoginDialog().accountArrow.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(account)) {
            this.account = account;
            accountEdit.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            this.password = password;
            passwordEdit.setText(password);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing view ids with the stored widgets; an id matching none
        // of them does nothing.
        int id = v.getId();
        if (id == accountArrow.getId()) {//点击用户选框的下拉箭头时，显示用户历史列表
            showAccountPopup();
        } else if (id == forgotView.getId()) {//点击忘记密码，进入忘记密码找回流程界面
            // Forgot-password, register and other-login each close this dialog first and then ask
            // DialogManager2 to show the next one.
            DialogManager2.getInstance().dismissAccountLoginDialog();
            DialogManager2.getInstance().showForgotPasswordDialog(mContext);
        } else if (id == confirmView.getId()) {//点击登录，调用登录接口
            // The keyboard is hidden before the login call; the raw field text is passed as typed.
            DeviceUtils2.hideSoftInput(mContext, passwordEdit);
            presenter.loginWithPassword(mContext, accountEdit.getText().toString(), passwordEdit.getText().toString());
        } else if (id == registerView.getId()) {//点击注册按钮，进入注册界面
            DialogManager2.getInstance().dismissAccountLoginDialog();
            DialogManager2.getInstance().showPhoneRegisterDialog(mContext);
        } else if (id == otherView.getId()) {//点击更多按钮，查看其他登录选项
            DialogManager2.getInstance().dismissAccountLoginDialog();
            DialogManager2.getInstance().showOtherLoginDialog(mContext);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //当弹窗消失的时候，取消广告任务
        presenter.cancelAdvert();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the chosen saved entry into both the stored values and the fields, then closes
        // the dropdown; its dismiss listener turns the arrow back.
        UserInfo pos = accounts.get(position);
        account = pos.getAccount();
        password = pos.getPassword();
        accountEdit.setText(pos.getAccount());
        passwordEdit.setText(pos.getPassword());
        dismissAccountPopup();
    }

    // 显示广告
    public void showAdvert(final AdvertInfo info) {
        // The advert strip is shown only for a non-null advert with a non-empty carousel name;
        // otherwise the layout keeps its default visibility.
        if (info != null && !TextUtils.isEmpty(info.getCarouselName())) {
            advertLayout.setVisibility(View.VISIBLE);
            advertText.setText(info.getCarouselName());
            advertText.setSpeed(-3);
            advertText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no link the tap is ignored; otherwise the click is reported first and
                    // then the link is opened in a page.
                    if (TextUtils.isEmpty(info.getCarouselLink())) {
                        return;
                    }
                    AdClickStatTask adClickStatTask = new AdClickStatTask(mContext);
                    adClickStatTask.reportAdClick(null, "1");
                    PayLauncher.openPage(mContext, "", info.getCarouselLink(), false, -1, false);
                }
            });
        }
    }

}
