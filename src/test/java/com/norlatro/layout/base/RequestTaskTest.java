/*
 * Runs RequestTask and two BaseRequest subclasses against the backend with recording callbacks,
 * checking what reaches each callback method and in what order. callBack builds a callback whose
 * doInBackground makes either the config request or a login request as the named user, and whose
 * hooks append to calls. run executes a task on the thread pool and waits for the main looper to
 * go idle, so results posted back have arrived before the assertions.
 */
package com.norlatro.layout.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** RequestTask and BaseRequest hand the backend's reply, or the failure, to the callback on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    /**
     * The callback calls in the order they happened; tests clear it between runs.
     */
    private final List<Object> calls = new ArrayList<Object>();

    /** A callback as the SDK's tasks write it: the request runs in doInBackground, the calls are recorded. */
    private RequestCallBack<Object> callBack(final String request) {
        return new RequestCallBack<Object>() {
            public void onPreExecute() {
                calls.add("pre");
            }

            public ResultWrapper<Object> doInBackground() throws ApiException {
                try {
                    if ("config".equals(request)) {
                        return ApiClient.getInitConfig(new TypeToken<ResultWrapper<NowTimeInfo>>() {
                        }.getType());
                    }
                    // Any name other than config logs in as that user, so an unknown name draws
                    // the backend's refusal.
                    return ApiClient.requestUserInfo(ResultWrapper.class, request, "secret1", null, "login");
                } catch (Exception e) {
                    // Any failure of the request becomes an ApiException with a network message,
                    // which the task routes to onError.
                    throw new ApiException("(MixSDK)网络异常");
                }
            }

            public void onSuccess(String msg, Object data) {
                calls.add(data);
            }

            public void onError(String msg, ResultWrapper<Object> wrapper) {
                calls.add(msg);
                // A thrown exception reaches onError with no wrapper, so the state is recorded as
                // null.
                calls.add(wrapper == null ? null : wrapper.getState());
            }
        };
    }

    private void run(AsyncTask<Object, Object, ResultWrapper> task) {
        // The thread pool runs doInBackground off the main thread; waitIdle then runs the
        // callbacks posted back to it.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        SdkTestSupport.waitIdle();
    }

    @Test
    public void successGivesTheDataToRequestTaskAndTheWholeReplyToBaseRequest() {
        run(new RequestTask(RuntimeEnvironment.getApplication(), callBack("config")));
        assertEquals("pre", calls.get(0));
        // RequestTask hands onSuccess only the reply's data, here the config bean.
        assertEquals("http://img.sdk-backend.example/logo.png", ((NowTimeInfo) calls.get(1)).getLogo());

        calls.clear();
        run(new RequestTypeOne(RuntimeEnvironment.getApplication(), callBack("config")));
        // The BaseRequest subclass hands onSuccess the whole reply, state included.
        ResultWrapper reply = (ResultWrapper) calls.get(1);
        assertEquals("1", reply.getState());
        assertTrue(reply.getData() instanceof NowTimeInfo);
    }

    @Test
    public void refusalAndApiExceptionGoToOnErrorWithTheirMessage() {
        run(new RequestTask(RuntimeEnvironment.getApplication(), callBack("nobody")));
        assertEquals("账号不存在", calls.get(1));
        // A refusal reaches onError with the backend's message and its state, 0.
        assertEquals("0", calls.get(2));

        calls.clear();
        // This callback records nothing in onPreExecute, so the message lands at index 0.
        run(new RequestTypeZero(RuntimeEnvironment.getApplication(), new RequestCallBack<Object>() {
            public void onPreExecute() {
            }

            public ResultWrapper<Object> doInBackground() throws ApiException {
                throw new ApiException("(MixSDK)提交失败");
            }

            public void onSuccess(String msg, Object data) {
                calls.add(data);
            }

            public void onError(String msg, ResultWrapper<Object> wrapper) {
                calls.add(msg);
                calls.add(wrapper);
            }
        }));
        assertEquals("(MixSDK)提交失败", calls.get(0));
        // A thrown ApiException reaches onError with a null wrapper.
        assertEquals(null, calls.get(1));
    }

    @Test
    public void noCallbackAfterOnCancel() {
        RequestTask task = new RequestTask(RuntimeEnvironment.getApplication(), callBack("config"));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Cancelled right after starting; onPreExecute has already run inside executeOnExecutor,
        // so only pre is recorded.
        task.onCancel();
        SdkTestSupport.waitIdle();
        assertEquals(1, calls.size());
        assertEquals("pre", calls.get(0));
    }
}
