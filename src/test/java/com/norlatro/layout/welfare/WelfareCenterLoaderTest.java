package com.norlatro.layout.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.welfare.WelfareCenterBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The welfare centre list against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelfareCenterLoaderTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private WelfareCenterBean page(Activity game, String userName, int page) {
        TaskResult result = new TaskResult();
        new WelfareCenterLoader(game).fetchWelfareCenter(result, userName, page, 2);
        return (WelfareCenterBean) result.await().data;
    }

    @Test
    public void listPages() {
        Activity game = SdkTestSupport.startGame();
        UserInfo user = LoggedInGame.signUp("secret1");
        WelfareCenterBean first = page(game, user.getUserName(), 1);
        WelfareCenterBean second = page(game, user.getUserName(), 2);
        assertEquals(2, first.getList().size());
        assertEquals(first.getCount() - 2, second.getList().size());
        assertFalse(first.getList().get(0).getActiveId() == second.getList().get(0).getActiveId());
    }
}
