/*
 * Sends online-rate reports with OnlineRatePresenter and reads each outcome from a TaskResult,
 * whose await blocks until the presenter fills in code and data. A delivered report gives code 1,
 * OnlineRateInfo as data on the online path, and an entry in the backend's event log. An address
 * that cannot be reached gives code 2 with a fixed failure message.
 */
package com.norlatro.layout.onlinerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;
import com.norlatro.layout.bean.OnlineRateInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Online-rate reports: the caller's text posted to the caller's address. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRatePresenterTest {
    private static final String REPORT_URL = "http://report.sdk-backend.example/stat/online_rate";

    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    @Test
    public void onlineAndStatusReportsReachTheAddress() {
        // The presenter is built with only the application context.
        OnlineRatePresenter presenter = new OnlineRatePresenter(RuntimeEnvironment.getApplication());
        TaskResult online = new TaskResult();
        presenter.reportOnline(REPORT_URL, "uid=10001&state=online", online);
        // await returns the same TaskResult, so code is read after the report has finished.
        assertEquals(1, (int) online.await().code);
        assertTrue(online.data instanceof OnlineRateInfo);

        TaskResult offline = new TaskResult();
        presenter.reportStatus(REPORT_URL, "uid=10001&state=offline", offline);
        assertEquals(1, (int) offline.await().code);
        // The backend logs each report with its form fields as a map; for example,
        // uid=10001&state=online appears as {state=online, uid=10001}.
        assertTrue(SdkTestSupport.backend().events().contains("online_rate {state=online, uid=10001}"));
        assertTrue(SdkTestSupport.backend().events().contains("online_rate {state=offline, uid=10001}"));
    }

    @Test
    public void reportToAnUnreachableAddressGivesCode2WithAMessage() {
        // localhost is never sent through the proxy; nothing listens on port 1
        TaskResult result = new TaskResult();
        new OnlineRatePresenter(RuntimeEnvironment.getApplication()).reportOnline("http://localhost:1/online_rate", "state=online", result);
        // Code 2 comes with a fixed message as data rather than an OnlineRateInfo.
        assertEquals(2, (int) result.await().code);
        assertEquals("上报上线失败！", result.data);
    }
}
