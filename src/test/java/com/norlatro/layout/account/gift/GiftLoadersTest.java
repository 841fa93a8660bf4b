/*
 * Loads the gift centre for a freshly signed-up user, claims the first gift, then claims the same
 * gift id again with a new loader. Both claims use the id from the one list loaded before the
 * first claim. The first must return a gift key; the second must come back as code 2, with the
 * server's refusal message as its data.
 */
package com.norlatro.layout.account.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.giftcenter.GiftCenterBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A gift claimed a second time (from a list loaded before the first claim, as on another device): the server refuses it. */
@RunWith(RobolectricTestRunner.class)
public class GiftLoadersTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    @Test
    public void secondClaimIsRefusedWithTheServersMessage() {
        Activity game = SdkTestSupport.startGame();
        // A new account starts with nothing claimed, which the isReceiveGift check below relies
        // on.
        LoggedInGame.signUp("secret1");
        TaskResult list = new TaskResult();
        new GiftCenterLoader(game).loadGiftCenter(1, 20, list);
        GiftCenterBean.GiftInfo gift = ((GiftCenterBean) list.await().data).getGiftBeanList().get(0);
        assertFalse(gift.isReceiveGift());

        TaskResult claim = new TaskResult();
        new GetGiftLoader(game).receiveGift(gift.getGiftId(), claim);
        assertNotNull(((GetGiftBean) claim.await().data).getGiftKey());
        TaskResult again = new TaskResult();
        new GetGiftLoader(game).receiveGift(gift.getGiftId(), again);
        assertEquals(2, (int) again.await().code);
        assertEquals("您已领取过该礼包", again.data);
    }
}
