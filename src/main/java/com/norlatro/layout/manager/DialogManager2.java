/*
 * Keeps one shared registry of the app's account, login, payment, notice and photo dialogs, with
 * one field per kind, so that any caller can open, query and close them through getInstance().
 * Most show methods first close whatever sits in their slot, build a fresh dialog and attach a
 * dismiss listener that empties the slot again. That listener compares the closing dialog with the
 * field, so a replaced dialog's late callback leaves its successor in place. A few show methods
 * reuse the existing instance instead, and some attach no listener, so their slot keeps a closed
 * dialog until the next show or dismiss; the is*Showing queries still answer correctly because
 * they ask the dialog itself. dismissAll empties the slots in one pass, and isAnyDialogShowing
 * probes a subset of them.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.HotUpdataResponse;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.dialog.LoadingDialog;
import com.norlatro.layout.dialog.PermissionDialog;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.dialog.TipDialog;
import com.norlatro.layout.dialog.account.AccountLoginDialog;
import com.norlatro.layout.dialog.account.AccountRegisterDialog;
import com.norlatro.layout.dialog.account.CaptchaDialog;
import com.norlatro.layout.dialog.account.ForgotPasswordDialog;
import com.norlatro.layout.dialog.account.ForgotPasswordStepTwoDialog;
import com.norlatro.layout.dialog.account.HotUpdateDialog;
import com.norlatro.layout.dialog.account.LoginingDialog;
import com.norlatro.layout.dialog.account.OtherLoginDialog;
import com.norlatro.layout.dialog.account.PersonalInfoGuideDialog;
import com.norlatro.layout.dialog.account.PhoneRegisterDialog;
import com.norlatro.layout.dialog.account.PrivacyDialog;
import com.norlatro.layout.dialog.account.ResetPasswordDialog;
import com.norlatro.layout.dialog.account.UserAgreementDialog;
import com.norlatro.layout.dialog.account.UserPrivacyDialog;
import com.norlatro.layout.dialog.afterlogin.AccountDialog;
import com.norlatro.layout.dialog.afterlogin.AgreementDialog;
import com.norlatro.layout.dialog.afterlogin.BindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.CardDialog;
import com.norlatro.layout.dialog.afterlogin.FeedbackDialog;
import com.norlatro.layout.dialog.afterlogin.GetPhotoDialog;
import com.norlatro.layout.dialog.afterlogin.MsgInputDialog;
import com.norlatro.layout.dialog.afterlogin.NoticeDialog;
import com.norlatro.layout.dialog.afterlogin.OrderDialog;
import com.norlatro.layout.dialog.afterlogin.PayOrderDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameBindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.dialog.afterlogin.RegisterSuccessDialog;
import com.norlatro.layout.dialog.afterlogin.SettingsDialog;
import com.norlatro.layout.dialog.afterlogin.VoucherDialog;
import com.norlatro.layout.dialog.afterlogin.WalletDialog;
import com.norlatro.layout.dialog.afterlogin.result.CommitSucceedDialog;
import com.norlatro.layout.dialog.afterlogin.result.PhotoViewDialog;
import com.norlatro.layout.dialog.afterlogin.giftcode.GiftCodeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that keeps at most one dialog per field, or "slot". The public methods are named after
 * the field. Most fields are named after the dialog they hold (showAccountLoginDialog creates an
 * AccountLoginDialog) or after its use (exitDialog, copyDialog). Three are not: userInfoDialog
 * holds a BindPhoneDialog, loginDialog a RealNameDialog and codeDialog a RealNameBindPhoneDialog.
 * Every dismiss* method sets its field to null and may be called when nothing is shown.
 */
public class DialogManager2 {
    /**
     * Created by the first getInstance call and never reset, so these fields last as long as the
     * process. A filled slot holds its dialog, and through the dialog the context it was built
     * with, until the slot is dismissed or replaced.
     */
    private static DialogManager2 instance;
    private CommonDialog exitDialog;
    private CommonDialog payFailDialog;
    private CommonDialog paySuccessDialog;
    private PersonalInfoGuideDialog personalInfoGuideDialog;
    private AccountLoginDialog accountLoginDialog;
    private HotUpdateDialog updateDialog;
    private OtherLoginDialog otherLoginDialog;
    private AccountRegisterDialog accountRegisterDialog;
    private PhoneRegisterDialog phoneRegisterDialog;
    private ForgotPasswordDialog forgotPasswordDialog;
    private BindPhoneDialog userInfoDialog;
    private ForgotPasswordStepTwoDialog forgotPasswordStepTwoDialog;
    private ResetPasswordDialog resetPasswordDialog;
    private AccountDialog accountDialog;
    private WalletDialog walletDialog;
    private MsgInputDialog msgInputDialog;
    private LoginingDialog loginingDialog;
    private CaptchaDialog captchaDialog;
    private PrivacyDialog privacyDialog;
    private UserPrivacyDialog userPrivacyDialog;
    private UserAgreementDialog userAgreementDialog;
    private SettingsDialog settingsDialog;
    private RealNameDialog loginDialog;
    private RealNameBindPhoneDialog codeDialog;
    private GetPhotoDialog photoDialog;
    /**
     * Unlike most slots, this one is replaced only when the dialog it holds is not showing; see
     * showLoadingDialog.
     */
    private LoadingDialog loadingDialog;
    private RegisterSuccessDialog registerSuccessDialog;
    private GiftCodeDialog giftCodeDialog;
    private CommitSucceedDialog commitSucceedDialog;
    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private DialogManager2() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call, so
     * all callers share one set of slots.
     */
    public static DialogManager2 getInstance() {
        if (instance == null) {
            instance = new DialogManager2();
        }
        return instance;
    }

    /**
     * This is the replace pattern most show methods follow. A dialog already in the slot is closed
     * and dropped first, then a new one is built from this call's context, given a dismiss
     * listener and shown. Two calls in a row therefore leave exactly one account dialog on screen:
     * the second one.
     */
    public void showAccountDialog(Context context) {
        if (accountDialog != null){
            dismissAccountDialog();
        }
        accountDialog = new AccountDialog(context);
        // Android delivers dismiss callbacks through the dialog's handler after dismiss() returns.
        // Trace: call 1 shows A; call 2 dismisses A and stores B, and only then does A's listener
        // run. A != accountDialog, so B stays. Without the check, A's late callback would call
        // dismissAccountDialog and close B.
        accountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == accountDialog) dismissAccountDialog();
            }
        });
        accountDialog.show();
    }

    private SelectBottomSheetDialog bottomSheetDialog;

    /**
     * No dismiss listener is set here, so closing the sheet from inside leaves it in
     * bottomSheetDialog. Only dismissBottomSheetDialog, which this method also calls before
     * replacing, clears the slot.
     */
    public void showBottomSheetDialog(Context context, boolean isCamera, SelectBottomSheetDialog.SelectPhoto photo) {
        if (bottomSheetDialog != null) {
            dismissBottomSheetDialog();
        }
        bottomSheetDialog = new SelectBottomSheetDialog(context, isCamera, photo);
        bottomSheetDialog.show();
    }

    private PermissionDialog permissionDialog;
    private PhotoViewDialog photoViewDialog;
    /**
     * dismiss() is called without first checking isShowing. The logining, login, code, order,
     * feedback and loading variants differ: they dismiss only a dialog still on screen, and clear
     * the slot either way.
     */
    public void dismissPermissionDialog() {
        if (permissionDialog != null)
            permissionDialog.dismiss();
        permissionDialog = null;
    }

    public void dismissBottomSheetDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        bottomSheetDialog = null;
    }

    public void dismissPhotoDialog() {
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        photoDialog = null;
    }

    /**
     * Same shape as every is*Showing query here: an empty slot reads false, and otherwise the
     * dialog's own isShowing() decides. A slot that still holds a dialog that closed without a
     * listener therefore also reads false.
     */
    public boolean isPhotoDialogShowing() {
        if (photoDialog == null) {
            return false;
        }
        return photoDialog.isShowing();
    }

    public boolean isLoginingDialogShowing() {
        if (loginingDialog == null) {
            return false;
        }
        return loginingDialog.isShowing();
    }

    /**
     * Checks isShowing before dismissing. The slot is cleared in both cases, so a logining dialog
     * that closed by itself is dropped as well.
     */
    public void dismissLoginingDialog() {
        if (loginingDialog != null) {
            if (loginingDialog.isShowing()) {
                loginingDialog.dismiss();
            }
        }
        loginingDialog = null;
    }

    public boolean isGiftCodeDialogShowing() {
        if (giftCodeDialog == null) {
            return false;
        }
        return giftCodeDialog.isShowing();
    }

    public void dismissGiftCodeDialog() {
        if (giftCodeDialog != null) {
            giftCodeDialog.dismiss();
        }
        giftCodeDialog = null;
    }

    public boolean isCommitSucceedDialogShowing() {
        if (commitSucceedDialog == null) {
            return false;
        }
        return commitSucceedDialog.isShowing();
    }

    public void dismissCommitSucceedDialog() {
        if (commitSucceedDialog != null) {
            commitSucceedDialog.dismiss();
        }
        commitSucceedDialog = null;
    }

    /**
     * Replace pattern without the listener step: an existing dialog in the slot is closed and
     * dropped, and the callback is handed straight to the new dialog.
     */
    public void showCommitSucceedDialog(Context context, ActionCallBack callback) {
        if (commitSucceedDialog != null) {
            dismissCommitSucceedDialog();
        }
        commitSucceedDialog = new CommitSucceedDialog(context, callback);
        // No dismiss listener is set, so the field outlives the dialog.
        // isCommitSucceedDialogShowing still reads false once it has closed, because it checks
        // isShowing().
        commitSucceedDialog.show();
    }

    public boolean isPhotoViewDialogShowing() {
        if (photoViewDialog == null) {
            return false;
        }
        return photoViewDialog.isShowing();
    }

    public void dismissPhotoViewDialog() {
        if (photoViewDialog != null) {
            photoViewDialog.dismiss();
        }
        photoViewDialog = null;
    }

    public boolean isAccountDialogShowing() {
        if (accountDialog == null) {
            return false;
        }
        return accountDialog.isShowing();
    }

    /**
     * Also reached from the listener installed in showAccountDialog. By then the dialog has
     * already closed, and the call's effect is to clear the field so the next
     * isAccountDialogShowing reads false.
     */
    public void dismissAccountDialog() {
        if (accountDialog != null)
            accountDialog.dismiss();
        accountDialog = null;
    }

    private AgreementDialog agreementDialog;

    public boolean isAgreementDialogShowing() {
        if (agreementDialog == null) {
            return false;
        }
        return agreementDialog.isShowing();
    }

    public void dismissAgreementDialog() {
        if (agreementDialog != null)
            agreementDialog.dismiss();
        agreementDialog = null;
    }

    private NoticeDialog noticeDialog;

    /**
     * Returns the dialog it has just shown, so the caller can keep working with the same instance
     * that the slot holds.
     */
    public NoticeDialog showNoticeDialog(Context context, ArrayList<NoticeInfo> list) {
        if (noticeDialog != null) {
            dismissNoticeDialog();
        }
        noticeDialog = new NoticeDialog(context, list);
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == noticeDialog) dismissNoticeDialog();
            }
        });
        noticeDialog.show();
        return noticeDialog;
    }

    /**
     * Called both by callers and by the listener in showNoticeDialog. Because it clears the field,
     * a later showNoticeDialog starts from an empty slot.
     */
    public void dismissNoticeDialog() {
        if (noticeDialog != null)
            noticeDialog.dismiss();
        noticeDialog = null;
    }

    public boolean isMsgInputDialogShowing() {
        if (msgInputDialog == null) {
            return false;
        }
        return msgInputDialog.isShowing();
    }

    public void dismissMsgInputDialog() {
        if (msgInputDialog != null)
            msgInputDialog.dismiss();
        msgInputDialog = null;
    }

    /**
     * All six arguments go to the new MsgInputDialog unchanged; this method only handles the slot,
     * the listener and showing.
     */
    public MsgInputDialog showMsgInputDialog(Context context, String title, String hint, int selectId, int inputType, MsgInputDialog.MsgCallBack callBack) {
        if (msgInputDialog != null)
            dismissMsgInputDialog();
        msgInputDialog = new MsgInputDialog(context, title, hint, selectId, inputType, callBack);
        msgInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == msgInputDialog) dismissMsgInputDialog();
            }
        });
        msgInputDialog.show();
        return msgInputDialog;
    }

    public boolean isSettingsDialogShowing() {
        if (settingsDialog == null) {
            return false;
        }
        return settingsDialog.isShowing();
    }

    public void dismissSettingsDialog() {
        if (settingsDialog != null)
            settingsDialog.dismiss();
        settingsDialog = null;
    }

    public boolean isRegisterSuccessDialogShowing() {
        if (registerSuccessDialog == null) {
            return false;
        }
        return registerSuccessDialog.isShowing();
    }

    public void dismissRegisterSuccessDialog() {
        if (registerSuccessDialog != null)
            registerSuccessDialog.dismiss();
        registerSuccessDialog = null;
    }

    /**
     * Replace pattern: title and hint come from this call, because any earlier dialog in the slot
     * is closed and dropped before the new one is built.
     */
    public RegisterSuccessDialog showRegisterSuccessDialog(Context context, String title, String hint) {
        if (registerSuccessDialog != null) {
            dismissRegisterSuccessDialog();
        }
        registerSuccessDialog = new RegisterSuccessDialog(context, title, hint);
        registerSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == registerSuccessDialog) dismissRegisterSuccessDialog();
            }
        });
        registerSuccessDialog.show();
        return registerSuccessDialog;
    }

    public boolean isLoginDialogShowing() {
        if (loginDialog == null) {
            return false;
        }
        return loginDialog.isShowing();
    }

    /**
     * Clears the slot even when the dialog is not showing. This matters for showLoginDialog, which
     * builds a new dialog only when the slot is empty.
     */
    public void dismissLoginDialog() {
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
        loginDialog = null;
    }

    /**
     * Reuse pattern, unlike the replace pattern above. A new RealNameDialog is built only when the
     * slot is empty, so the arguments count only on that call. Trace: call 1 with content "A"
     * builds and shows it; call 2 with "B" while the slot is still set shows the same dialog,
     * still built with "A". Once the dialog closes, its listener clears the slot, and a call with
     * "B" builds a new one.
     */
    public Dialog showLoginDialog(Context context, boolean showBack, int realName, String content, ActionCallBack callback) {
        if (loginDialog == null) {
            loginDialog = new RealNameDialog(context, showBack, realName, content, callback);
        }
        // Attached on every call, so a reused dialog gets a fresh listener that replaces the one
        // from the earlier call. The identity check still holds because the field keeps pointing
        // at the same dialog.
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == loginDialog) dismissLoginDialog();
            }
        });
        loginDialog.show();
        return loginDialog;
    }

    public boolean isCodeDialogShowing() {
        if (codeDialog == null) {
            return false;
        }
        return codeDialog.isShowing();
    }

    /**
     * Same isShowing guard as dismissLoginDialog; the slot is emptied whether or not anything was
     * on screen.
     */
    public void dismissCodeDialog() {
        if (codeDialog != null) {
            if (codeDialog.isShowing()) {
                codeDialog.dismiss();
            }
        }
        codeDialog = null;
    }

    /**
     * Same reuse rule as showLoginDialog: time, phone and callback take effect only when the slot
     * is empty. A call made while an earlier code dialog is still held re-shows that dialog with
     * its original values.
     */
    public Dialog showCodeDialog(Context context, int time, String phone, ActionCallBack callback) {
        if (codeDialog == null) {
            codeDialog = new RealNameBindPhoneDialog(context, time, phone, callback);
        }
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == codeDialog) dismissCodeDialog();
            }
        });
        codeDialog.show();
        return codeDialog;
    }

    public boolean isCaptchaDialogShowing() {
        if (captchaDialog == null) {
            return false;
        }
        return captchaDialog.isShowing();
    }

    public void dismissCaptchaDialog() {
        if (captchaDialog != null) {
            captchaDialog.dismiss();
        }
        captchaDialog = null;
    }

    /**
     * Replace pattern, with needVerify passed through to the new CaptchaDialog.
     */
    public CaptchaDialog showCaptchaDialog(Context context, ActionCallBack callback, boolean needVerify) {
        if (captchaDialog != null) {
            dismissCaptchaDialog();
        }
        captchaDialog = new CaptchaDialog(context, callback, needVerify);
        captchaDialog.show();
        // Attached after show(). It still takes effect, because the dialog only needs it in place
        // by the time it is dismissed, and nothing between show() and this line dismisses it.
        captchaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == captchaDialog) dismissCaptchaDialog();
            }
        });
        return captchaDialog;
    }

    private VoucherDialog voucherDialog;

    /**
     * Replace pattern: vouchers, money and callback all go to the new VoucherDialog. The listener
     * is attached after show(), as in showCaptchaDialog.
     */
    public VoucherDialog showVoucherDialog(Context context, ArrayList<PayVoucher> vouchers, double money, SelectVoucherCallBack callback) {
        if (voucherDialog != null) {
            dismissVoucherDialog();
        }
        voucherDialog = new VoucherDialog(context, vouchers, money, callback);
        voucherDialog.show();
        voucherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == voucherDialog) dismissVoucherDialog();
            }
        });
        return voucherDialog;
    }

    public boolean isVoucherDialogShowing() {
        if (voucherDialog == null) {
            return false;
        }
        return voucherDialog.isShowing();
    }

    /**
     * Any exception thrown by dismiss() is caught and dropped, and the finally block clears the
     * slot in every case. A failed dismiss therefore still leaves isVoucherDialogShowing reading
     * false.
     */
    public void dismissVoucherDialog() {
        try {
            if (voucherDialog != null) {
                voucherDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            voucherDialog = null;
        }
    }

    private CommonDialog chargeResultDialog;

    /**
     * Builds a fixed charge-result notice whose single button reports the action to the caller and
     * also closes the exit dialog. Because the callback is invoked on click, it must be non-null.
     */
    public CommonDialog showChargeResultDialog(Context context, ActionCallBack callback) {
        if (chargeResultDialog != null) {
            dismissChargeResultDialog();
        }
        chargeResultDialog = new CommonDialog(context, "充值结果", "交易确认中，请结束本次支付", null, "确定", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports code 1 with an empty message; the callback gets no other result from
                // this dialog.
                callback.onActionResult(1, "");
                // Confirming the result also closes the exit-payment dialog
                dismissExitDialog();
            }
        });
        // The dialog is shown only for an Activity context whose activity is not finishing. For
        // any other context, or a finishing activity, the dialog is still stored and returned, but
        // it is never shown.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !chargeResultDialog.isShowing()) chargeResultDialog.show();
        }
        // This listener neither checks identity nor clears chargeResultDialog. However the charge
        // dialog closes, it closes the exit dialog too, while its own slot keeps the closed dialog
        // until dismissChargeResultDialog or the next showChargeResultDialog.
        chargeResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissExitDialog();
            }
        });
        return chargeResultDialog;
    }

    public boolean isChargeResultDialogShowing() {
        if (chargeResultDialog == null) {
            return false;
        }
        return chargeResultDialog.isShowing();
    }

    /**
     * Same failure rule as dismissVoucherDialog: an exception from dismiss() is dropped, and the
     * slot is cleared in the finally block.
     */
    public void dismissChargeResultDialog() {
        try{
            if (chargeResultDialog != null) {
                chargeResultDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            chargeResultDialog = null;
        }
    }
    private PayOrderDialog payOrderDialog;

    /**
     * Replace pattern with no arguments beyond the context; the returned dialog is the one now
     * held in the slot.
     */
    public PayOrderDialog showPayOrderDialog(Context context) {
        if (payOrderDialog != null) {
            dismissPayOrderDialog();
        }
        payOrderDialog = new PayOrderDialog(context);
        payOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == payOrderDialog) dismissPayOrderDialog();
            }
        });
        payOrderDialog.show();
        return payOrderDialog;
    }

    public boolean isPayOrderDialogShowing() {
        if (payOrderDialog == null) {
            return false;
        }
        return payOrderDialog.isShowing();
    }

    public void dismissPayOrderDialog() {
        if (payOrderDialog != null) {
            payOrderDialog.dismiss();
        }
        payOrderDialog = null;
    }

    private TipDialog deductDialog;

    /**
     * Shows a fixed tip about the deduction order in mixed payments. Its only button closes the
     * dialog through dismissDeductDialog, which also clears the slot.
     */
    public void showDeductDialog(Context context) {
        if (deductDialog != null) {
            dismissDeductDialog();
        }
        deductDialog = new TipDialog(context, "扣币规则", "混合支付时扣币规则\n先扣减平台币余额，再扣减专属币余额", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDeductDialog();
            }
        });
        // Cancelable, so the back key or an outside touch can close it as well; the listener below
        // then clears the slot.
        deductDialog.setCancelable(true);
        deductDialog.show();
        deductDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == deductDialog) dismissDeductDialog();
            }
        });
    }

    public void dismissDeductDialog() {
        if (deductDialog != null) {
            deductDialog.dismiss();
        }
        deductDialog = null;
    }

    private CardDialog cardDialog;

    /**
     * Replace pattern. The button listener handed to CardDialog closes it through
     * dismissCardDialog, so both paths, button and cancel, end with the slot cleared.
     */
    public void showCardDialog(Context context) {
        if (cardDialog != null) {
            dismissCardDialog();
        }
        cardDialog = new CardDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCardDialog();
            }
        });
        cardDialog.setCancelable(true);
        cardDialog.show();
        cardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == cardDialog) dismissCardDialog();
            }
        });
    }

    public boolean isCardDialogShowing() {
        if (cardDialog == null) {
            return false;
        }
        return cardDialog.isShowing();
    }

    public void dismissCardDialog() {
        if (cardDialog != null) {
            cardDialog.dismiss();
        }
        cardDialog = null;
    }

    private TipDialog copyDialog;

    /**
     * Shares the copyDialog slot with showCopySuccessDialog, so either method replaces whatever
     * the other one left. Here the caller's listener is given to the TipDialog in place of the
     * self-closing listener that showCopySuccessDialog uses.
     */
    public void showCopyDialog(Context context, String content, View.OnClickListener listener) {
        if (copyDialog != null) {
            dismissCopyDialog();
        }
        copyDialog = new TipDialog(context, "复制成功", content, listener);
        copyDialog.setCancelable(true);
        copyDialog.show();
        copyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == copyDialog) dismissCopyDialog();
            }
        });
    }
    /**
     * Same title and slot as showCopyDialog, but the button listener is supplied here and closes
     * the dialog through dismissCopyDialog.
     */
    public void showCopySuccessDialog(Context context, String content) {
        if (copyDialog != null) {
            dismissCopyDialog();
        }
        copyDialog = new TipDialog(context, "复制成功", content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCopyDialog();
            }
        });
        copyDialog.setCancelable(true);
        copyDialog.show();
        copyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == copyDialog) dismissCopyDialog();
            }
        });
    }

    public void dismissCopyDialog() {
        if (copyDialog != null) {
            copyDialog.dismiss();
        }
        copyDialog = null;
    }

    /**
     * Fixed payment-failed notice. The caller's listener is the only listener passed and sits in
     * the position paired with the confirm label.
     */
    public CommonDialog showPayFailDialog(Context context, View.OnClickListener callback) {
        if (payFailDialog != null) {
            dismissPayFailDialog();
        }
        payFailDialog = new CommonDialog(context, "退出支付", "交易未完成", null, "确定", null, callback);
        payFailDialog.show();
        // Set after show(), which is enough: it only affects later back-key presses and outside
        // touches.
        payFailDialog.setCancelable(false);
        payFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == payFailDialog) dismissPayFailDialog();
            }
        });
        return payFailDialog;
    }

    public boolean isPayFailDialogShowing() {
        if (payFailDialog == null) {
            return false;
        }
        return payFailDialog.isShowing();
    }

    public void dismissPayFailDialog() {
        if (payFailDialog != null) {
            payFailDialog.dismiss();
        }
        payFailDialog = null;
    }

    /**
     * Same layout and rules as showPayFailDialog, with a fixed success message instead.
     */
    public CommonDialog showPaySuccessDialog(Context context, View.OnClickListener callback) {
        if (paySuccessDialog != null) {
            dismissPaySuccessDialog();
        }
        paySuccessDialog = new CommonDialog(context, "提示", "支付成功", null, "确定", null, callback);
        paySuccessDialog.show();
        paySuccessDialog.setCancelable(false);
        paySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == paySuccessDialog) dismissPaySuccessDialog();
            }
        });
        return paySuccessDialog;
    }

    public boolean isPaySuccessDialogShowing() {
        if (paySuccessDialog == null) {
            return false;
        }
        return paySuccessDialog.isShowing();
    }

    public void dismissPaySuccessDialog() {
        if (paySuccessDialog != null) {
            paySuccessDialog.dismiss();
        }
        paySuccessDialog = null;
    }

    /**
     * The first listener is the caller's and is paired with the confirm-exit label. The second is
     * paired with continue-paying and only closes the dialog. showChargeResultDialog also closes
     * this slot from its click and dismiss handlers.
     */
    public CommonDialog showExitDialog(Context context, View.OnClickListener callback) {
        if (exitDialog != null) {
            dismissExitDialog();
        }
        exitDialog = new CommonDialog(context, "退出支付", "交易未完成，是否结束支付", "确定退出", "继续支付", callback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExitDialog();
            }
        });
        exitDialog.show();
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == exitDialog) dismissExitDialog();
            }
        });
        return exitDialog;
    }

    public boolean isExitDialogShowing() {
        if (exitDialog == null) {
            return false;
        }
        return exitDialog.isShowing();
    }

    public void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        exitDialog = null;
    }

    private OrderDialog orderDialog;

    /**
     * Reuse pattern like showLoginDialog: info and callBack take effect only when the slot is
     * empty, so a call made while an order dialog is still held re-shows it with its first order.
     */
    public OrderDialog showOrderDialog(Context context, PayOrderInfo info, ActionCallBack callBack) {
        if (orderDialog == null) {
            orderDialog = new OrderDialog(context, info, callBack);
        }
        orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == orderDialog) dismissOrderDialog();
            }
        });
        orderDialog.show();
        return orderDialog;
    }

    public boolean isOrderDialogShowing() {
        if (orderDialog == null) {
            return false;
        }
        return orderDialog.isShowing();
    }

    public void dismissOrderDialog() {
        if (orderDialog != null) {
            if (orderDialog.isShowing()) {
                orderDialog.dismiss();
            }
        }
        orderDialog = null;
    }

    private FeedbackDialog feedbackDialog;

    /**
     * Same reuse rule as showOrderDialog: callBack is used only when a new FeedbackDialog has to
     * be built.
     */
    public FeedbackDialog showFeedbackDialog(Context context, ActionCallBack callBack) {
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(context, callBack);
        }
        feedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == feedbackDialog) dismissFeedbackDialog();
            }
        });
        feedbackDialog.show();
        return feedbackDialog;
    }

    public boolean isFeedbackDialogShowing() {
        if (feedbackDialog == null) {
            return false;
        }
        return feedbackDialog.isShowing();
    }

    public void dismissFeedbackDialog() {
        if (feedbackDialog != null) {
            if (feedbackDialog.isShowing()) {
                feedbackDialog.dismiss();
            }
        }
        feedbackDialog = null;
    }

    /**
     * Acts on updateDialog, not on loadingDialog. It forwards to the update dialog's own
     * showLoading only while that dialog is showing, and otherwise does nothing.
     */
    public void showLoading() {
        if (!isUpdateDialogShowing()) {
            return;
        }
        updateDialog.showLoading();
    }

    public boolean isUpdateDialogShowing() {
        if (updateDialog == null) {
            return false;
        }
        return updateDialog.isShowing();
    }

    /**
     * Any exception from dismiss() is printed and then ignored. The field is cleared after the try
     * block, so this is reached even when dismiss() throws an Exception.
     */
    public void dismissUpdateDialog() {
        try {
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateDialog = null;
    }

    /**
     * Replace pattern; the wallet dialog needs only the context.
     */
    public WalletDialog showWalletDialog(Context context) {
        if (walletDialog != null) {
            dismissWalletDialog();
        }
        walletDialog = new WalletDialog(context);
        walletDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == walletDialog) dismissWalletDialog();
            }
        });
        walletDialog.show();
        return walletDialog;
    }

    public void dismissWalletDialog() {
        if (walletDialog != null) {
            walletDialog.dismiss();
        }
        walletDialog = null;
    }

    /**
     * Hands out the login dialog only while it is on screen. A held dialog that has closed gives
     * null, just like an empty slot.
     */
    public AccountLoginDialog getAccountLoginDialog() {
        if (isAccountLoginDialogShowing()) {
            return accountLoginDialog;
        }
        return null;
    }

    /**
     * Replace pattern: title and message come from this call, and the returned dialog is the one
     * getAccountLoginDialog will hand out while it shows.
     */
    public AccountLoginDialog showAccountLoginDialog(Context context, String title, String message) {
        if (accountLoginDialog != null) {
            dismissAccountLoginDialog();
        }
        accountLoginDialog = new AccountLoginDialog(context, title, message);
        accountLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == accountLoginDialog) dismissAccountLoginDialog();
            }
        });
        accountLoginDialog.show();
        return accountLoginDialog;
    }

    public boolean isAccountLoginDialogShowing() {
        if (accountLoginDialog == null) {
            return false;
        }
        return accountLoginDialog.isShowing();
    }

    public void dismissAccountLoginDialog() {
        if (accountLoginDialog != null) {
            accountLoginDialog.dismiss();
        }
        accountLoginDialog = null;
    }

    public boolean isOtherLoginDialogShowing() {
        if (otherLoginDialog == null) {
            return false;
        }
        return otherLoginDialog.isShowing();
    }

    /**
     * Replace pattern with no arguments beyond the context.
     */
    public OtherLoginDialog showOtherLoginDialog(Context context) {
        if (otherLoginDialog != null) {
            dismissOtherLoginDialog();
        }
        otherLoginDialog = new OtherLoginDialog(context);
        otherLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == otherLoginDialog) dismissOtherLoginDialog();
            }
        });
        otherLoginDialog.show();
        return otherLoginDialog;
    }

    public void dismissOtherLoginDialog() {
        if (otherLoginDialog != null) {
            otherLoginDialog.dismiss();
        }
        otherLoginDialog = null;
    }

    public boolean isAccountRegisterDialogShowing() {
        if (accountRegisterDialog == null) {
            return false;
        }
        return accountRegisterDialog.isShowing();
    }

    /**
     * Replace pattern; the account and phone register dialogs use separate slots, so both can be
     * held at once.
     */
    public AccountRegisterDialog showAccountRegisterDialog(Context context) {
        if (accountRegisterDialog != null) {
            dismissAccountRegisterDialog();
        }
        accountRegisterDialog = new AccountRegisterDialog(context);
        accountRegisterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == accountRegisterDialog) dismissAccountRegisterDialog();
            }
        });
        accountRegisterDialog.show();
        return accountRegisterDialog;
    }

    public void dismissAccountRegisterDialog() {
        if (accountRegisterDialog != null) {
            accountRegisterDialog.dismiss();
        }
        accountRegisterDialog = null;
    }

    public boolean isPhoneRegisterDialogShowing() {
        if (phoneRegisterDialog == null) {
            return false;
        }
        return phoneRegisterDialog.isShowing();
    }

    /**
     * Replace pattern; phoneRegisterDialog is independent of accountRegisterDialog.
     */
    public PhoneRegisterDialog showPhoneRegisterDialog(Context context) {
        if (phoneRegisterDialog != null) {
            dismissPhoneRegisterDialog();
        }
        phoneRegisterDialog = new PhoneRegisterDialog(context);
        phoneRegisterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == phoneRegisterDialog) dismissPhoneRegisterDialog();
            }
        });
        phoneRegisterDialog.show();
        return phoneRegisterDialog;
    }

    public void dismissPhoneRegisterDialog() {
        if (phoneRegisterDialog != null) {
            phoneRegisterDialog.dismiss();
        }
        phoneRegisterDialog = null;
    }

    public boolean isForgotPasswordDialogShowing() {
        if (forgotPasswordDialog == null) {
            return false;
        }
        return forgotPasswordDialog.isShowing();
    }

    /**
     * Replace pattern; the second step of the flow is held separately in
     * forgotPasswordStepTwoDialog.
     */
    public ForgotPasswordDialog showForgotPasswordDialog(Context context) {
        if (forgotPasswordDialog != null) {
            dismissForgotPasswordDialog();
        }
        forgotPasswordDialog = new ForgotPasswordDialog(context);
        forgotPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == forgotPasswordDialog) dismissForgotPasswordDialog();
            }
        });
        forgotPasswordDialog.show();
        return forgotPasswordDialog;
    }

    public void dismissForgotPasswordDialog() {
        if (forgotPasswordDialog != null) {
            forgotPasswordDialog.dismiss();
        }
        forgotPasswordDialog = null;
    }

    public boolean isUserInfoDialogShowing() {
        if (userInfoDialog == null) {
            return false;
        }
        return userInfoDialog.isShowing();
    }

    /**
     * Builds the dialog without a callback. It shares the userInfoDialog slot with the overload
     * below, so either one replaces a dialog shown by the other.
     */
    public BindPhoneDialog showUserInfoDialog(Context context, UserInfo userInfo, boolean isLogin) {
        if (userInfoDialog != null) {
            dismissUserInfoDialog();
        }
        userInfoDialog = new BindPhoneDialog(context, userInfo, isLogin);
        userInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == userInfoDialog) dismissUserInfoDialog();
            }
        });
        userInfoDialog.show();
        return userInfoDialog;
    }

    /**
     * Same as the overload above, except the callback is passed on to the BindPhoneDialog
     * constructor.
     */
    public BindPhoneDialog showUserInfoDialog(Context context, UserInfo userInfo, boolean isLogin, ActionCallBack callback) {
        if (userInfoDialog != null) {
            dismissUserInfoDialog();
        }
        userInfoDialog = new BindPhoneDialog(context, userInfo, isLogin, callback);
        userInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == userInfoDialog) dismissUserInfoDialog();
            }
        });
        userInfoDialog.show();
        return userInfoDialog;
    }

    public void dismissUserInfoDialog() {
        if (userInfoDialog != null) {
            userInfoDialog.dismiss();
        }
        userInfoDialog = null;
    }

    public boolean isForgotPasswordStepTwoDialogShowing() {
        if (forgotPasswordStepTwoDialog == null) {
            return false;
        }
        return forgotPasswordStepTwoDialog.isShowing();
    }

    /**
     * Replace pattern: the datas list and title go straight to the new step-two dialog.
     */
    public ForgotPasswordStepTwoDialog showForgotPasswordStepTwoDialog(Context context, ArrayList<UserName> datas, String title) {
        if (forgotPasswordStepTwoDialog != null) {
            dismissForgotPasswordStepTwoDialog();
        }
        forgotPasswordStepTwoDialog = new ForgotPasswordStepTwoDialog(context, datas, title);
        forgotPasswordStepTwoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == forgotPasswordStepTwoDialog) dismissForgotPasswordStepTwoDialog();
            }
        });
        forgotPasswordStepTwoDialog.show();
        return forgotPasswordStepTwoDialog;
    }

    public void dismissForgotPasswordStepTwoDialog() {
        if (forgotPasswordStepTwoDialog != null) {
            forgotPasswordStepTwoDialog.dismiss();
        }
        forgotPasswordStepTwoDialog = null;
    }

    public boolean isResetPasswordDialogShowing() {
        if (resetPasswordDialog == null) {
            return false;
        }
        return resetPasswordDialog.isShowing();
    }

    /**
     * Replace pattern: title and hint come from this call, because any held dialog is closed and
     * dropped first.
     */
    public ResetPasswordDialog showResetPasswordDialog(Context context, String title, String hint) {
        if (resetPasswordDialog != null) {
            dismissResetPasswordDialog();
        }
        resetPasswordDialog = new ResetPasswordDialog(context, title, hint);
        resetPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == resetPasswordDialog) dismissResetPasswordDialog();
            }
        });
        resetPasswordDialog.show();
        return resetPasswordDialog;
    }

    public void dismissResetPasswordDialog() {
        if (resetPasswordDialog != null) {
            resetPasswordDialog.dismiss();
        }
        resetPasswordDialog = null;
    }

    /**
     * Unlike most show methods, this one reuses the current instance while it is showing, and
     * it returns the dialog even when it was not shown.
     */
    public LoadingDialog showLoadingDialog(Context context, CharSequence text) {
        // An instance that is showing is reused, so the context given on later calls is ignored
        // until it closes. Otherwise a new instance is built from the given context.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(context);
        }
        // Re-attached on every call, so a reused loading dialog carries only the latest listener.
        // The identity check then clears the slot only for the dialog the slot still holds.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == loadingDialog) dismissLoadingDialog();
            }
        });
        // Trace: call 1 with an Activity and "A" shows the dialog and sets "A". Call 2 with "B"
        // while it still shows reuses it, and the isShowing test skips this block, so the text
        // stays "A". With a non-Activity context the dialog is stored but never shown; the next
        // call then finds it not showing and builds a new one.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
                // The message is set only right after show(), and only when text is non-empty. A
                // null or empty text leaves whatever LoadingDialog shows by default.
                if (!TextUtils.isEmpty(text)) {
                    loadingDialog.setMessage(text);
                }
            }
        }
        return loadingDialog;
    }

    /**
     * Replace pattern; display and list go unchanged to the new PhotoViewDialog.
     */
    public void showPhotoViewDialog(Context context,int display, List<String> list) {
        if (photoViewDialog != null) {
            dismissPhotoViewDialog();
        }
        photoViewDialog = new PhotoViewDialog(context,display, list);
        // No dismiss listener is set. isPhotoViewDialogShowing falls back to isShowing() once the
        // dialog has closed itself.
        photoViewDialog.show();
    }

    /**
     * No dismiss listener is set, so the slot keeps a closed photo dialog until dismissPhotoDialog
     * or the next call. isPhotoDialogShowing still reads false once it has closed.
     */
    public void showPhotoDialog(Context context, GetPhotoDialog.SelectPhoto callBack) {
        if (photoDialog != null) {
            dismissPhotoDialog();
        }
        photoDialog = new GetPhotoDialog(context, callBack);
        photoDialog.show();
    }

    /**
     * There is no catch block: an exception from dismiss() reaches the caller, but the finally
     * block still clears the slot first.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } finally {
            loadingDialog = null;
        }
    }

    /**
     * Both listeners go unchanged to the HotUpdateDialog. While it is showing, showLoading
     * forwards to this dialog.
     */
    public void showUpdateDialog(Context context, HotUpdataResponse response, View.OnClickListener listener1, View.OnClickListener listener) {
        if (updateDialog != null) {
            dismissUpdateDialog();
        }
        updateDialog = new HotUpdateDialog(context, response, listener1, listener);
        // Not cancelable, so the back key and outside touches do not close it; closing it takes a
        // dismiss from code or from inside the dialog.
        updateDialog.setCancelable(false);
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == updateDialog) dismissUpdateDialog();
            }
        });
        updateDialog.show();
    }

    public boolean isUserAgreementDialogShowing() {
        if (userAgreementDialog == null) {
            return false;
        }
        return userAgreementDialog.isShowing();
    }

    public void dismissUserAgreementDialog() {
        if (userAgreementDialog != null) {
            userAgreementDialog.dismiss();
        }
        userAgreementDialog = null;
    }

    /**
     * No dismiss listener is set, so after the dialog closes the slot still holds it until
     * dismissUserAgreementDialog or the next call.
     */
    public void showUserAgreementDialog(Context context, String content) {
        if (userAgreementDialog != null) {
            dismissUserAgreementDialog();
        }
        userAgreementDialog = new UserAgreementDialog(context, content);
        userAgreementDialog.show();
    }

    public boolean isUserPrivacyDialogShowing() {
        if (userPrivacyDialog == null) {
            return false;
        }
        return userPrivacyDialog.isShowing();
    }

    public void dismissUserPrivacyDialog() {
        if (userPrivacyDialog != null) {
            userPrivacyDialog.dismiss();
        }
        userPrivacyDialog = null;
    }

    /**
     * Same as showUserAgreementDialog: no listener, so the slot is cleared only by
     * dismissUserPrivacyDialog or by being replaced.
     */
    public void showUserPrivacyDialog(Context context, String content) {
        if (userPrivacyDialog != null) {
            dismissUserPrivacyDialog();
        }
        userPrivacyDialog = new UserPrivacyDialog(context, content);
        userPrivacyDialog.show();
    }

    private CommonDialog loginTipDialog;

    public boolean isPrivacyDialogShowing() {
        if (privacyDialog == null) {
            return false;
        }
        return privacyDialog.isShowing();
    }

    public void dismissPrivacyDialog() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        privacyDialog = null;
    }

    /**
     * Replace pattern without a listener; userInfo, agreementInfo and callback go straight to the
     * new PrivacyDialog.
     */
    public void showPrivacyDialog(Context context, UserInfo userInfo, AgreementInfo agreementInfo, ActionCallBack callback) {
        if (privacyDialog != null) {
            dismissPrivacyDialog();
        }
        privacyDialog = new PrivacyDialog(context, userInfo, agreementInfo, callback);
        privacyDialog.show();
    }

    public void dismissPersonalInfoGuideDialog() {
        if (personalInfoGuideDialog != null) {
            personalInfoGuideDialog.dismiss();
        }
        personalInfoGuideDialog = null;
    }

    /**
     * Replace pattern without a listener, so a closed guide dialog stays in the slot until
     * dismissPersonalInfoGuideDialog runs.
     */
    public void showPersonalInfoGuideDialog(Context context,  ActionCallBack callback) {
        if (personalInfoGuideDialog != null) {
            dismissPersonalInfoGuideDialog();
        }
        personalInfoGuideDialog = new PersonalInfoGuideDialog(context, callback);
        personalInfoGuideDialog.show();
    }



    /**
     * Besides callers, the listener installed in showLoginTipDialog calls this once the dialog has
     * closed.
     */
    public void dismissLoginTipDialog() {
        if (loginTipDialog != null) {
            loginTipDialog.dismiss();
        }
        loginTipDialog = null;
    }


    /**
     * Fixed notice that logging in withdraws a pending account-deletion request. llistener is
     * paired with the login label and rListener with continue-deletion; neither is wrapped, so
     * whether a button closes the dialog is up to the listeners and CommonDialog.
     */
    public CommonDialog showLoginTipDialog(Context context, View.OnClickListener llistener, View.OnClickListener rListener) {
        if (loginTipDialog != null) {
            dismissLoginTipDialog();
        }
        loginTipDialog = new CommonDialog(context, "提示", "当前账号正在注销处理中，确认登录将撤回你的注销申请。", "登录", "继续注销", llistener, rListener);
        loginTipDialog.show();
        loginTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == loginTipDialog) dismissLoginTipDialog();
            }
        });
        return loginTipDialog;
    }

    public void showLoginingDialog(Context context, String content, View.OnClickListener listener) {
        // Same reuse rule as showLoginDialog: new content and a new listener are ignored while
        // loginingDialog is non-null.
        if (loginingDialog == null) {
            loginingDialog = new LoginingDialog(context, content, listener);
        }
        // Re-attached on every call, as in showLoginDialog, so a reused logining dialog gets a
        // fresh listener each time.
        loginingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == loginingDialog) dismissLoginingDialog();
            }
        });
        loginingDialog.show();
    }

    /**
     * Replace pattern: title, content and callback all go to the new GiftCodeDialog.
     */
    public void showGiftCodeDialog(Context context, String title, String content, ActionCallBack callback) {
        if (giftCodeDialog != null) {
            dismissGiftCodeDialog();
        }
        giftCodeDialog = new GiftCodeDialog(context, title, content, callback);
        // No dismiss listener is set. isGiftCodeDialogShowing reads false once the dialog has
        // closed, because it checks isShowing().
        giftCodeDialog.show();
    }

    /**
     * Replace pattern. des, main and both listeners go unchanged to the PermissionDialog, which is
     * then made non-cancelable before it is shown.
     */
    public void showPermissionDialog(Context context, String des, boolean main, View.OnClickListener llistener, View.OnClickListener rListener) {
        if (permissionDialog != null) {
            dismissPermissionDialog();
        }
        permissionDialog = new PermissionDialog(context, des, main, llistener, rListener);
        // Not cancelable, so the back key and outside touches leave the permission dialog up until
        // something calls dismissPermissionDialog or it closes itself.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
        // Attached after show(), as in showCaptchaDialog. It clears the slot however the dialog
        // closes, including when one of its own buttons closes it.
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == permissionDialog) dismissPermissionDialog();
            }
        });
    }


    /**
     * Empties the slots one by one through their dismiss methods. Listeners on the closed dialogs
     * may run afterwards; since their slots are then null, the identity checks make those
     * callbacks do nothing. The charge-result listener is the exception and calls
     * dismissExitDialog again, which at that point finds its slot empty.
     */
    public void dismissAll() {
        // Runs first. Because dismissLoadingDialog lets an exception from dismiss() through, such
        // an exception would stop this method before any other slot is touched.
        dismissLoadingDialog();
        dismissWalletDialog();
        dismissPermissionDialog();
        dismissUpdateDialog();
        dismissAccountLoginDialog();
        dismissLoginingDialog();
        dismissAccountRegisterDialog();
        dismissPhoneRegisterDialog();
        dismissCaptchaDialog();
        dismissForgotPasswordDialog();
        dismissForgotPasswordStepTwoDialog();
        dismissResetPasswordDialog();
        dismissUserAgreementDialog();
        dismissUserPrivacyDialog();
        dismissPrivacyDialog();
        dismissOtherLoginDialog();
        dismissLoginDialog();
        dismissCodeDialog();
        dismissRegisterSuccessDialog();
        dismissGiftCodeDialog();
        dismissCommitSucceedDialog();
        dismissPhotoViewDialog();
        dismissUserInfoDialog();
        dismissAccountDialog();
        dismissAgreementDialog();
        dismissSettingsDialog();
        dismissMsgInputDialog();
        dismissNoticeDialog();
        dismissVoucherDialog();
        dismissPayOrderDialog();
        dismissExitDialog();
        dismissPayFailDialog();
        dismissPaySuccessDialog();
        dismissChargeResultDialog();
        dismissDeductDialog();
        dismissCardDialog();
        dismissCopyDialog();
        dismissDeductDialog();
        dismissOrderDialog();
        dismissFeedbackDialog();
        dismissPhotoDialog();
        dismissLoginTipDialog();
        dismissPersonalInfoGuideDialog();
    }
    /**
     * Only the slots listed below are consulted. The loading, wallet, update, notice, deduct,
     * copy, permission, login-tip, personal-info-guide and bottom-sheet slots are not checked, so
     * one of those on screen still gives false.
     */
    public boolean isAnyDialogShowing() {
        // Checks the slots in a fixed order and returns at the first one that reports showing. The
        // order changes only how many checks run, not the result, and each check reads false for
        // an empty slot or for a held dialog that has closed.
        if (isLoginDialogShowing()) {
            return true;
        }
        if (isCodeDialogShowing()) {
            return true;
        }
        if (isAccountLoginDialogShowing()) {
            return true;
        }
        if (isOtherLoginDialogShowing()) {
            return true;
        }
        if (isLoginingDialogShowing()) {
            return true;
        }
        if (isAccountRegisterDialogShowing()) {
            return true;
        }
        if (isCaptchaDialogShowing()) {
            return true;
        }
        if (isPhoneRegisterDialogShowing()) {
            return true;
        }
        if (isRegisterSuccessDialogShowing()) {
            return true;
        }
        if (isForgotPasswordDialogShowing()) {
            return true;
        }
        if (isForgotPasswordStepTwoDialogShowing()) {
            return true;
        }
        if (isResetPasswordDialogShowing()) {
            return true;
        }
        if (isUserInfoDialogShowing()) {
            return true;
        }
        if (isGiftCodeDialogShowing()) {
            return true;
        }
        if (isCommitSucceedDialogShowing()) {
            return true;
        }
        if (isPhotoViewDialogShowing()) {
            return true;
        }
        if (isAccountDialogShowing()) {
            return true;
        }
        if (isAgreementDialogShowing()) {
            return true;
        }
        if (isMsgInputDialogShowing()) {
            return true;
        }
        if (isUserAgreementDialogShowing()) {
            return true;
        }
        if (isUserPrivacyDialogShowing()) {
            return true;
        }
        if (isPrivacyDialogShowing()) {
            return true;
        }
        if (isSettingsDialogShowing()) {
            return true;
        }
        if (isVoucherDialogShowing()) {
            return true;
        }
        if (isPayOrderDialogShowing()) {
            return true;
        }
        if (isExitDialogShowing()) {
            return true;
        }
        if (isPayFailDialogShowing()) {
            return true;
        }
        if (isPaySuccessDialogShowing()) {
            return true;
        }
        if (isChargeResultDialogShowing()) {
            return true;
        }
        if (isOrderDialogShowing()) {
            return true;
        }
        if (isFeedbackDialogShowing()) {
            return true;
        }
        if (isPhotoDialogShowing()) {
            return true;
        }
        if (isCardDialogShowing()) {
            return true;
        }
        return false;
    }

}
