package com.norlatro.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.concurrent.Callable;

/** What a task hands its ActionCallBack: the first code and data, waited for with the main thread running. */
public class TaskResult implements ActionCallBack {
    public volatile Integer code;
    public Object data;

    @Override
    public void onActionResult(int code, Object data) {
        if (this.code == null) {
            this.data = data;
            this.code = code;
        }
    }

    public TaskResult await() {
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code != null;
            }
        });
        // Toasts shown just before the callback are posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Waits for the answer, which must be a success (code 1; else the data tells why); returns its data. */
    public Object success() {
        assertEquals(String.valueOf(await().data), 1, code.intValue());
        return data;
    }
}
