package com.norlatro.layout.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.UserOtherInfo;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.afterlogin.WalletDialog;
import com.norlatro.layout.manager.DialogManager2;
import com.pudding.resloader.ReflectResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The SDK's public calls that no page opens by itself, each against the backend stand-in for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PublicTasksTest {

    /** One call's answer: its code and data. */
    static class Answer implements ActionCallBack {
        Integer code;
        Object data;

        @Override
        public void onActionResult(int code, Object data) {
            this.code = code;
            this.data = data;
        }

        Object await() {
            SdkTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return code != null;
                }
            });
            assertEquals(String.valueOf(data), 1, code.intValue());
            return data;
        }
    }

    @After
    public void tearDown() {
        SdkTestSupport.reset();
    }

    @Test
    public void publicCallsAnswerForTheLoggedInUser() {
        Activity game = LoggedInGame.start().game;
        String userName = UserSession.getUserInfo().getUserName();

        Answer a = new Answer();
        new VoucherExchangeRequest(game).loadExchangeVouchers(a, "NEW2024");
        assertEquals("新手代金券", ((VoucherListResponse) a.await()).getList().get(0).getTypeName());
        a = new Answer();
        new VoucherPageRequest(game).loadVoucherPage(a, "1", 1, 10);
        assertEquals(1, ((VoucherListResponse) a.await()).getList().size());
        a = new Answer();
        new VoucherListRequest(game).loadVoucherList(a, "1", 1, 10);
        assertEquals(0, ((VoucherListResponse) a.await()).getList().size());

        a = new Answer();
        new TradingRecordTask(game).queryTradingRecords(a, null, null, 1, 10);
        assertEquals(0, ((TradingCenterResponse) a.await()).getTotal());
        a = new Answer();
        new BannedMessageAction(game).queryBannedMessage(10, 1, a);
        assertEquals(10, ((BannedMessageBean) a.await()).getPerPage());

        // exclusive coins: the wallet dialog shows them
        WalletDialog wallet = DialogManager2.getInstance().showWalletDialog(game);
        SdkTestSupport.waitIdle();
        TextView coins = ReflectResource.getInstance(game).getWidgetView(wallet.getWindow().getDecorView(), "mixsdk_wallet_tv_self_coin");
        assertEquals("我的专属币：0", coins.getText().toString());

        a = new Answer();
        new AnalyticsTask(game).submitAnalytics("login", "{\"step\":\"done\"}", a);
        a.await();
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setServerId("s1");
        a = new Answer();
        new AdDataTask(game).fetchAdData(a, role);
        a.await();
        assertTrue(SdkTestSupport.backend().events().contains("event login {\"step\":\"done\"}"));
        assertTrue(SdkTestSupport.backend().events().contains("ad_data r1 s1"));

        UserMsgEditInfo edit = new UserMsgEditInfo();
        edit.setEmail("player@example.com");
        a = new Answer();
        new UserInfoUpdateTask(game).updateUserInfo(edit, a);
        a.await();
        a = new Answer();
        new UserOtherInfoRequest(game).loadUserOtherInfo(a);
        assertEquals("player@example.com", ((UserOtherInfo) a.await()).getOther_email());

        a = new Answer();
        new RedDotTask(game).updateRedDotStatus(a, "1", userName);
        a.await();
        a = new Answer();
        new RealNameStatusTask(game).checkStatus(a);
        assertTrue(String.valueOf(a.await()).contains("isIdVerified=1"));
    }
}
