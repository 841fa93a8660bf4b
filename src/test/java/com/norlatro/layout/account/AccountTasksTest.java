package com.norlatro.layout.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norlatro.backend.SdkBackend;
import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;
import com.norlatro.layout.bean.AuditDaysInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

/** The account tasks against the backend stand-in: register, login, password reset, phone, real name, deletion. */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private Activity game;
    private SdkBackend backend;

    @Before
    public void setUp() {
        game = SdkTestSupport.startGame();
        backend = SdkTestSupport.backend();
    }

    private String smsCode(String phone) {
        new SmsCodeTask(game).sendSmsCode(phone, false, null);
        SdkTestSupport.waitIdle();
        return backend.readSms(phone);
    }

    private TaskResult logIn(String account, String password) {
        TaskResult result = new TaskResult();
        new UserInfoLoader(game, account, password).login(result, null, null);
        return result.await();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registerThenLogInWithDeepLogin() {
        String name = LoggedInGame.newName("u");
        TaskResult register = new TaskResult();
        new LoginTask(game).loginWithJuhe(name, "secret1", null, register);
        assertEquals(1, (int) register.await().code);
        assertEquals(name, register.channelUser().getUserName());
        assertNotNull(((Map<String, UserInfo>) register.data).get("KEY_JUHE").getToken());

        TaskResult login = logIn(name, "secret1");
        assertEquals(1, (int) login.code);
        UserInfo channel = login.channelUser();
        assertEquals(name, channel.getUserName());
        UserInfo juhe = ((Map<String, UserInfo>) login.data).get("KEY_JUHE");
        assertNotNull(juhe.getToken());
        assertTrue(!juhe.getToken().equals(channel.getToken()));
    }

    @Test
    public void phoneRegisterSmsAccountListResetAndNewPasswordLogin() {
        String phone = LoggedInGame.newPhone();
        TaskResult register = new TaskResult();
        new LoginTask(game).loginWithJuhe(phone, "secret1", smsCode(phone), register);
        assertEquals(1, (int) register.await().code);

        TaskResult list = new TaskResult();
        new AccountListRequest(game).loadAccountList(phone, smsCode(phone), list);
        assertEquals(1, (int) list.await().code);
        List<?> accounts = (List<?>) list.data;
        assertEquals(1, accounts.size());
        String account = (String) accounts.get(0);

        TaskResult reset = new TaskResult();
        new PasswordResetTask(game).resetPassword(account, "secret2", smsCode(phone), reset);
        assertEquals(1, (int) reset.await().code);
        assertEquals(1, (int) logIn(account, "secret2").code);
    }

    @Test
    public void bindThenChangePhone() {
        LoggedInGame.signUp("secret1");
        String phone = LoggedInGame.newPhone();
        TaskResult bind = new TaskResult();
        new BindPhoneAction(game).bindPhone(phone, smsCode(phone), "secret1", bind);
        assertEquals(1, (int) bind.await().code);

        String newPhone = LoggedInGame.newPhone();
        String oldCode = smsCode(phone);
        TaskResult change = new TaskResult();
        new BindPhoneAction(game).bindPhoneExtended(phone, oldCode, newPhone, smsCode(newPhone), change);
        assertEquals(1, (int) change.await().code);

        TaskResult info = new TaskResult();
        new UserInfoRequest(game).loadUserInfo(null, info);
        assertEquals(newPhone, ((UserInfo) info.await().data).getBindingPhone());
    }

    @Test
    public void realNameSubmitThenStatus() {
        UserInfo user = LoggedInGame.signUp("secret1");
        TaskResult submit = new TaskResult();
        new RealNameVerifySimpleTask(game).verifyRealNameBasic(submit, "张三", "110101199001011234", user.getUserName());
        assertEquals(1, (int) submit.await().code);

        TaskResult status = new TaskResult();
        new RealNameVerifyTask2(game).verifyRealName(status, user.getUserName());
        RealNameVerifiedInfo info = (RealNameVerifiedInfo) status.await().data;
        assertEquals("1", info.getIsIdVerified());
        assertEquals("张三", info.getRealName());
    }

    @Test
    public void deletionRequestAuditDaysAndWithdrawal() {
        UserInfo user = LoggedInGame.signUp("secret1");
        TaskResult check = new TaskResult();
        new DeregisterCancelAction(game).cancelDeregister(check, null, null, null, null);
        String code = ((CodeInfo) check.await().data).getCode();
        TaskResult verify = new TaskResult();
        new DeregisterCancelAction(game).cancelDeregister(verify, code, "secret1", null, null);
        TaskResult apply = new TaskResult();
        new AuditDaysAction(game).queryAuditDays(apply, ((CodeInfo) verify.await().data).getCode(), true);
        assertEquals("15", ((AuditDaysInfo) apply.await().data).getAuditDays());

        TaskResult revoke = new TaskResult();
        new RevokeAccountTask(game).revokeAccount(revoke, user.getUserName(), user.getAccessToken());
        assertEquals(1, (int) revoke.await().code);
        TaskResult again = new TaskResult();
        new RevokeAccountTask(game).revokeAccount(again, user.getUserName(), user.getAccessToken());
        assertEquals(2, (int) again.await().code);
    }

    @Test
    public void wrongPasswordGivesServerMessage() {
        UserInfo user = LoggedInGame.signUp("secret1");
        TaskResult login = logIn(user.getUserName(), "wrong-password");
        assertEquals(2, (int) login.code);
        assertEquals("账号或密码错误", ((ResultWrapper<?>) login.data).getErrcMsg());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerGivesTaskMessageAndCode2() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            TaskResult login = logIn("anyone", "secret1");
            assertEquals(2, (int) login.code);
            assertNull(login.data);
            assertEquals("登陆异常，请检查网络是否正常，稍后重试！", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
