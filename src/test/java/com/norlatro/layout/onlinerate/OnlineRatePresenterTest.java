package com.norlatro.layout.onlinerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.bean.OnlineRateInfo;
import com.norlatro.layout.callback.function.ActionCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Online-rate reports: the caller's text posted to the caller's address. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRatePresenterTest {
    private static final String REPORT_URL = "http://report.sdk-backend.example/stat/online_rate";

    private final Object[] result = new Object[2];
    private final ActionCallBack callBack = new ActionCallBack() {
        @Override
        public void onActionResult(int code, Object data) {
            result[0] = code;
            result[1] = data;
        }
    };

    private void waitResult() {
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
    }

    @Test
    public void onlineAndStatusReportsReachTheAddress() {
        SdkTestSupport.backend();
        OnlineRatePresenter presenter = new OnlineRatePresenter(RuntimeEnvironment.getApplication());
        presenter.reportOnline(REPORT_URL, "uid=10001&state=online", callBack);
        waitResult();
        assertEquals(1, result[0]);
        assertTrue(result[1] instanceof OnlineRateInfo);

        result[0] = null;
        presenter.reportStatus(REPORT_URL, "uid=10001&state=offline", callBack);
        waitResult();
        assertEquals(1, result[0]);
        assertTrue(SdkTestSupport.backend().events().contains("online_rate {state=online, uid=10001}"));
        assertTrue(SdkTestSupport.backend().events().contains("online_rate {state=offline, uid=10001}"));
    }

    @Test
    public void reportToAnUnreachableAddressGivesCode2WithAMessage() {
        // localhost is never sent through the proxy; nothing listens on port 1
        new OnlineRatePresenter(RuntimeEnvironment.getApplication()).reportOnline("http://localhost:1/online_rate", "state=online", callBack);
        waitResult();
        assertEquals(2, result[0]);
        assertEquals("上报上线失败！", result[1]);
    }
}
