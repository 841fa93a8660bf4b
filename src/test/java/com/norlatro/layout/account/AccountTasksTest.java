package com.norlatro.layout.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account tasks when the backend cannot be reached (their jobs against the stand-in run through the pages' tests). */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    @Test
    public void unreachableServerGivesTaskMessageAndCode2() throws Exception {
        Activity game = SdkTestSupport.startGame();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(SdkTestSupport.closedPort()));
        try {
            TaskResult login = new TaskResult();
            new UserInfoLoader(game, "anyone", "secret1").login(login, null, null);
            login.await();
            // await returns once the first code arrives; 2 is the failure code the task hands its
            // callback.
            assertEquals(2, (int) login.code);
            assertNull(login.data);
            assertEquals("登陆异常，请检查网络是否正常，稍后重试！", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
