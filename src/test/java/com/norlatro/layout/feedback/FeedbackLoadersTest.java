package com.norlatro.layout.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;
import com.norlatro.layout.account.ImageUploadTask;
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordBean;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Feedback with a picture, its record and details, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLoadersTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    @Test
    public void feedbackWithPictureThenRecordAndDetails() {
        Activity game = SdkTestSupport.startGame();
        LoggedInGame.signUp("secret1");
        TaskResult upload = new TaskResult();
        new ImageUploadTask(game).uploadImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), upload);
        String picture = (String) upload.await().data;
        String key = picture.substring(picture.indexOf("CloudPhoto/"));
        assertEquals(true, SdkTestSupport.backend().picture(key).length > 0);

        String text = "充值后元宝没有到账，请帮忙查看";
        TaskResult submit = new TaskResult();
        new FeedbackQueryLoader(game).loadQuery(2, text, Collections.singletonList(picture), "一区", "剑客", "me@example.com", submit);
        assertEquals(1, (int) submit.await().code);

        TaskResult records = new TaskResult();
        new FeedbackRecordsLoader(game).loadRecords(1, 10, 1, 1, records);
        FeedbackRecordInfo record = ((FeedbackRecordBean) records.await().data).getFeedbackRecordInfoList().get(0);
        assertEquals(text, record.getProblemContent());

        TaskResult details = new TaskResult();
        new FeedbackDetailsLoader(game).loadDetails(record.getFeedbackId(), details);
        FeedbackDetailsBean bean = (FeedbackDetailsBean) details.await().data;
        assertEquals(picture, bean.getFeedbackPics());
        assertEquals("me@example.com", bean.getFeedbackEmail());
        assertEquals("一区", bean.getFeedbackServiceName());
        assertEquals("剑客", bean.getFeedbackRoleName());
    }
}
