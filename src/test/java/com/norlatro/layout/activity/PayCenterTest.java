/*
 * Exercises the game's pay call from end to end. openPayCenter builds an order and calls
 * MixSDK.pay, the pay centre activity started from the game loads the pre-order, payWith picks a
 * pay way, and each test then drives the page or dialog that follows until the game's callback
 * fires. The callback stores its code and data in result and fails if it is called a second time;
 * assertResult waits on the main looper until it is set. Most tests call logIn first to fill
 * UserSession the way a real login does; the refused pre-order test skips it and expects the
 * gateway's refusal.
 */
package com.norlatro.layout.activity;

import static com.norlatro.layout.LoggedInGame.choose;
import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.LoggedInGame.next;
import static com.norlatro.layout.LoggedInGame.text;
import static com.norlatro.layout.LoggedInGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;
import com.norlatro.layout.account.UserInfoLoader;
import com.norlatro.layout.account.VoucherExchangeRequest;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The game's pay call (MixSDK.pay) through the pay centre to each pay way, against the backend stand-in and the
 * real Alipay and WeChat packages (neither app is on the device), and the result the game receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class PayCenterTest {
    /**
     * Resets SDK and backend state between tests, so orders and sessions don't carry over.
     */
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private Activity game;
    /**
     * The last order built by openPayCenter; tests compare its number with the address the pay
     * page loads.
     */
    private PayOrderInfo order;
    /** What the game's pay callback received: code, data. */
    private Object[] result;

    @Before
    public void setUp() {
        // Each test launches the pay centre from a freshly started game activity.
        game = SdkTestSupport.startGame();
    }

    @Test
    public void h5PagePollsWhileUnpaidAndTheGameIsToldWhenThePlayerLeaves() {
        logIn();
        WebPayActivity$TransPluginActivity page = openWalletFromH5Page(payWith("h5", 30));
        // Real time must pass rather than the Robolectric clock, because the polling runs on a
        // Timer thread.
        runFor(3500); // two polls (1.5 s apart on a Timer): the order stays unpaid
        assertFalse(DialogManager2.getInstance().isPaySuccessDialogShowing());
        assertNull(result);

        // The back key with a null event opens the exit confirmation, whose left button confirms
        // leaving the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        click("mixsdk_nomal_tv_left"); // 确定退出
        assertTrue(page.isFinishing());
        click("mixsdk_nomal_tv_right"); // the pay centre's "交易未完成"
        // Leaving an unpaid H5 order gives the game code 2 with h5_fail.
        assertResult(2, "h5_fail");
    }

    @Test
    public void h5PageReportsSuccessOnceTheOrderIsPaid() {
        logIn();
        openWalletFromH5Page(payWith("h5", 30));
        // Marks the order paid on the backend, so the next poll finds it paid and the success
        // dialog appears.
        SdkTestSupport.backend().markOrderPaid(order.getOrder()); // test code only
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return DialogManager2.getInstance().isPaySuccessDialogShowing();
            }
        });
        click("mixsdk_nomal_tv_right");
        // Dismissing the success dialog gives the game code 1 with h5_success.
        assertResult(1, "h5_success");
    }

    @Test
    public void qrPageStopsPollingAfterTenSecondsAsStillPaying() {
        logIn();
        PayCenter$TransPluginActivity center = payWith("payurl", 30);
        QRWebActivity$TransPluginActivity page = next(center, QRWebActivity$TransPluginActivity.class);
        WebView web = find(page.mContentView, "mixsdk_h5_pay_web");
        // The page loads the pay address with the order number and the amount as a double, so 30
        // is sent as 30.0.
        assertEquals("http://pay.sdk-backend.example/payurl?order=" + order.getOrder() + "&amount=30.0", shadowOf(web).getLastLoadedUrl());
        // the pay page lands on the success address: the SDK polls the order for 10 s
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UserSession.getNowTimeInfo().getPaySuccessUrl()));
        // Moves the Robolectric clock just past the 10 s polling window, so polling ends with the
        // order still unpaid and the result dialog appears.
        SdkTestSupport.advance(10001);
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return DialogManager2.getInstance().isChargeResultDialogShowing();
            }
        });
        assertTrue(page.isFinishing());
        click("mixsdk_nomal_tv_right"); // 交易确认中 → 确定
        // Code 5 with h5_paying reports the payment as still pending rather than failed.
        assertResult(5, "h5_paying");
    }

    @Test
    public void alipayWithoutTheAppFailsWith4000() {
        logIn();
        // the device is up longer than Alipay's 3 s double-call guard, and reaches no Alipay server
        SdkTestSupport.advance(3100);
        // Points HTTPS at a local port with nothing listening, so the pay library's network call
        // fails locally instead of going out.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(SdkTestSupport.closedPort()));
        try {
            payWith("alipay", 30);
            SdkTestSupport.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return DialogManager2.getInstance().isPayFailDialogShowing();
                }
            });
        } finally {
            // Cleared in finally, so the proxy settings can't reach later tests even if the wait
            // fails.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast()); // Alipay's own memo
        click("mixsdk_nomal_tv_right");
        // Code 2 carries the pay library's status 4000 as its data.
        assertResult(2, "4000");
    }

    @Test
    public void weChatMiniProgramWithoutTheAppGivesCode6() {
        logIn();
        PayCenter$TransPluginActivity center = payWith("wxmini", 30);
        // With the app missing, the pay centre reports code 6 at once, shows the same text as a
        // toast with its prefix, and finishes; no dialog needs dismissing.
        assertResult(6, "您还未安装微信");
        assertEquals("(MixSDK)您还未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(center.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedVoucherLowersTheOrderSent() {
        logIn();
        TaskResult got = new TaskResult();
        // Loads one exchange voucher into the account before the pay centre opens and counts
        // vouchers.
        new VoucherExchangeRequest(game).loadExchangeVouchers(got, "NEW2024"); // 新手代金券: 6 off from 30
        got.success();

        PayCenter$TransPluginActivity center = openPayCenter(30);
        assertEquals("1张可用", text(center.mContentView, "mixsdk_pay_tv_voucher"));
        click(center.mContentView, "mixsdk_pay_layout_voucher");
        ListView list = view("mixsdk_voucher_list");
        // Picks the first voucher in the list; the pay centre then shows it and recomputes the
        // amount to pay.
        list.performItemClick(null, 0, 0);
        SdkTestSupport.waitIdle();
        assertEquals("新手代金券 -6.00元", text(center.mContentView, "mixsdk_pay_tv_voucher"));
        // 30 less the 6 voucher gives 24, shown with two decimals.
        assertEquals("24.00元", text(center.mContentView, "mixsdk_pay_tv_pay_amount"));
        System.out.println("pay centre: " + SdkTestSupport.savePicture(center.getWindow().getDecorView(), "pay_center"));

        choose(center, "h5");
        WebPayActivity$TransPluginActivity page = next(center, WebPayActivity$TransPluginActivity.class);
        WebView web = find(page.mContentView, "mixsdk_h5_pay_web");
        // The pay page receives the reduced amount, 24.0, not the order's 30.
        assertEquals("http://pay.sdk-backend.example/h5?order=" + order.getOrder() + "&amount=24.0", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRefusedPreOrderIsShownAndTheGameTold() {
        // no login: the pay gateway refuses the pre-order
        PayCenter$TransPluginActivity center = openPayCenter(30);
        // With no login the gateway refuses: its message is shown as a toast, passed to the game
        // with code 2, and the pay centre closes.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertResult(2, "登录已失效，请重新登录");
        assertTrue(center.isFinishing());
    }

    // ---- the player's and the system's part ----

    /**
     * Registers on the stand-in, logs in with the password login request, and sets the session as
     * LoginController.completeLogin does.
     */
    private void logIn() {
        TaskResult login = new TaskResult();
        // Registers a fresh account and logs in with its password; the login result is a map
        // holding the channel user and the aggregate user.
        new UserInfoLoader(game, LoggedInGame.register("pay123456", false).getUserName(), "pay123456").login(login, null, null);
        @SuppressWarnings("unchecked")
        Map<String, UserInfo> users = (Map<String, UserInfo>) login.success();
        // The channel user becomes the session user and the aggregate user the cached one;
        // openPayCenter takes the order's user name from the cached one.
        UserSession.setUserInfo(new UserInfo(users.get("KEY_CHANNEL"), false));
        UserSession.setCachedUserInfo(users.get("KEY_JUHE"));
    }

    /** The game calls MixSDK.pay; the system starts the pay centre, which loads the pre-order. */
    private PayCenter$TransPluginActivity openPayCenter(double amount) {
        order = new PayOrderInfo();
        // nanoTime gives each order a distinct number within a run, so orders on the backend don't
        // collide.
        order.setOrder("G" + System.nanoTime());
        order.setAmount(amount);
        order.setProductName("60钻石");
        UserInfo juhe = UserSession.getCachedUserInfo();
        // Without a login the user name is null, which lets the refused pre-order test build an
        // order.
        order.setUserName(juhe == null ? null : juhe.getUserName());
        order.setServerNum("1");
        order.setServerName("一区");
        order.setPlayerId("r1");
        order.setPlayerName("玩家一");
        MixSDK.pay(order, new ActionCallBack() {
            public void onActionResult(int code, Object data) {
                // Fails on a second call, so every pay path is checked to tell the game only once.
                assertNull("the game is told once", result);
                result = new Object[]{code, data};
            }
        });
        // Takes the pay centre started from the game; waitIdle lets it load the pre-order before
        // the test drives it.
        PayCenter$TransPluginActivity center = next(game, PayCenter$TransPluginActivity.class);
        SdkTestSupport.waitIdle();
        return center;
    }

    private PayCenter$TransPluginActivity payWith(String bank, double amount) {
        PayCenter$TransPluginActivity center = openPayCenter(amount);
        choose(center, bank);
        return center;
    }

    /** The H5 pay page opens; its page hands the payment to the WeChat app (a wallet link), and polling starts. */
    private WebPayActivity$TransPluginActivity openWalletFromH5Page(PayCenter$TransPluginActivity center) {
        WebPayActivity$TransPluginActivity page = next(center, WebPayActivity$TransPluginActivity.class);
        WebView web = find(page.mContentView, "mixsdk_h5_pay_web");
        assertEquals("http://pay.sdk-backend.example/h5?order=" + order.getOrder() + "&amount=30.0", shadowOf(web).getLastLoadedUrl());
        // The page must intercept the wallet link and hand it to another app instead of loading it
        // in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        // The started intent carries the link unchanged.
        assertEquals("weixin://wap/pay?prepayid=wx1", shadowOf(page).getNextStartedActivity().getDataString());
        return page;
    }

    private void assertResult(int code, String data) {
        // The callback can arrive after a dialog click or a background reply, so the test waits
        // for it rather than checking at once.
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return result != null;
            }
        });
        assertEquals(code, result[0]);
        assertEquals(data, result[1]);
    }

    /** Lets real time pass with the main thread running. */
    private static void runFor(long millis) {
        // A wall-clock deadline; waitUntil keeps the main looper running until it passes, so
        // main-thread work posted by the Timer still runs.
        final long end = System.currentTimeMillis() + millis;
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }
}
