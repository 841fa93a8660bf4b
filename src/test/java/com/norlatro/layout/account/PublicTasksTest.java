package com.norlatro.layout.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.UserOtherInfo;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.afterlogin.WalletDialog;
import com.norlatro.layout.manager.DialogManager2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's public calls that no page opens by itself, each against the backend stand-in for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PublicTasksTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    @Test
    public void publicCallsAnswerForTheLoggedInUser() {
        Activity game = LoggedInGame.start().game;
        // Read before the calls, so the red-dot update below names the logged-in user.
        String userName = UserSession.getUserInfo().getUserName();

        TaskResult a = new TaskResult();
        new VoucherExchangeRequest(game).loadExchangeVouchers(a, "NEW2024");
        assertEquals("新手代金券", ((VoucherListResponse) a.success()).getList().get(0).getTypeName());
        // A fresh TaskResult for each request: a reused one would ignore the new answer and hand
        // back the earlier one's data.
        a = new TaskResult();
        new VoucherPageRequest(game).loadVoucherPage(a, "1", 1, 10);
        assertEquals(1, ((VoucherListResponse) a.success()).getList().size());
        a = new TaskResult();
        new VoucherListRequest(game).loadVoucherList(a, "1", 1, 10);
        // Same paging arguments as the voucher page above, yet this list comes back empty, so the
        // two requests are shown to reach different data.
        assertEquals(0, ((VoucherListResponse) a.success()).getList().size());

        a = new TaskResult();
        new TradingRecordTask(game).queryTradingRecords(a, null, null, 1, 10);
        assertEquals(0, ((TradingCenterResponse) a.success()).getTotal());
        a = new TaskResult();
        new BannedMessageAction(game).queryBannedMessage(10, 1, a);
        BannedMessageBean banned = (BannedMessageBean) a.success();
        assertEquals(10, banned.getPerPage());
        assertEquals(2, banned.getBannedMessageInfoList().size());
        assertEquals("使用外挂", banned.getBannedMessageInfoList().get(0).getBannedReason());

        // exclusive coins: the wallet dialog shows them
        WalletDialog wallet = DialogManager2.getInstance().showWalletDialog(game);
        // waitIdle runs the dialog's main-thread work and waits for its AsyncTasks, so the views
        // below hold what was loaded.
        SdkTestSupport.waitIdle();
        TextView coins = LoggedInGame.find(wallet.getWindow().getDecorView(), "mixsdk_wallet_tv_self_coin");
        assertEquals("我的专属币：120", coins.getText().toString());
        ListView others = LoggedInGame.find(wallet.getWindow().getDecorView(), "mixsdk_wallet_lv_coin");
        // Three other games' coin rows are expected in the adapter, and the first row shows its
        // game name.
        assertEquals(3, others.getAdapter().getCount());
        assertEquals("仙侠奇缘", LoggedInGame.text(others.getChildAt(0), "mixsdk_tv_item_gname"));

        a = new TaskResult();
        new AnalyticsTask(game).submitAnalytics("login", "{\"step\":\"done\"}", a);
        a.success();
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setServerId("s1");
        a = new TaskResult();
        new AdDataTask(game).fetchAdData(a, role);
        a.success();
        assertTrue(SdkTestSupport.backend().events().contains("event login {\"step\":\"done\"}"));
        assertTrue(SdkTestSupport.backend().events().contains("ad_data r1 s1"));

        UserMsgEditInfo edit = new UserMsgEditInfo();
        edit.setEmail("player@example.com");
        a = new TaskResult();
        new UserInfoUpdateTask(game).updateUserInfo(edit, a);
        a.success();
        a = new TaskResult();
        new UserOtherInfoRequest(game).loadUserOtherInfo(a);
        assertEquals("player@example.com", ((UserOtherInfo) a.success()).getOther_email());

        a = new TaskResult();
        new RedDotTask(game).updateRedDotStatus(a, "1", userName);
        a.success();
        a = new TaskResult();
        new RealNameStatusTask(game).checkStatus(a);
        // The status data is checked through its string form, which must contain isIdVerified=1
        // for this user.
        assertTrue(String.valueOf(a.success()).contains("isIdVerified=1"));
    }
}
