/*
 * Serves a page's file input through both WebView callback styles: the Lollipop-and-later Uri
 * array and the older single Uri. Each style builds a picker Intent and gives it, along with a
 * listener, to pick. pick attaches a new ResultFragment and starts the chooser from it. The
 * fragment forwards the result once, clears its listener and removes itself. When pick cannot
 * start (no activity, a finishing activity or an exception), the new style returns false to
 * WebView and the old style answers null itself.
 */
package com.norlatro.layout.widget.webview.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页 input type="file" 选择文件。No host activity hands activity results on, so the chooser is
 * started from a fragment without a view, added to the activity, that gets the result itself.
 */
public class FileChooserImpl {

    /**
     * ResultFragment forwards only results carrying this code; results with any other code go to
     * super and stop there.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * Each ResultFragment is added under this tag, and several can share it because the shown code
     * never looks one up by tag.
     */
    private static final String TAG = "mixsdk_file_chooser";

    private final Activity mActivity;

    public FileChooserImpl(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Android 5.0 及以上
     * @return false 表示未能打开选择器，WebView 取消本次选择
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        return pick(fileChooserParams.createIntent(), new ResultListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // parseResult turns the result code and Intent into the Uri array WebView expects,
                // which may be null when nothing was picked.
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
        });
    }

    /**
     * Android 4.1 - 4.4
     */
    public void openFileChooser(final ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        boolean started = pick(intent, new ResultListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // A cancel, or an OK result with no Intent, gives null, which tells WebView that
                // nothing was picked.
                uploadFile.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            }
        });
        // The page waits for an answer; a chooser that cannot open answers "nothing picked".
        if (!started) {
            uploadFile.onReceiveValue(null);
        }
    }

    private boolean pick(Intent intent, ResultListener listener) {
        if (mActivity == null || mActivity.isFinishing()) {
            return false;
        }
        FragmentManager manager = mActivity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.listener = listener;
        try {
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before startActivityForResult,
            // which throws on a fragment that is not attached.
            manager.executePendingTransactions();
            fragment.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Undoes the add so that a failed start leaves no fragment behind on the activity.
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            return false;
        }
    }

    interface ResultListener {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Gets the chooser's result, hands it on once and removes itself.
     */
    public static class ResultFragment extends Fragment {
        ResultListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (listener != null) {
                listener.onResult(resultCode, data);
                // Cleared so that a repeated result cannot answer the same callback twice.
                listener = null;
            }
            // getFragmentManager is null once the fragment is detached, and removal is skipped in
            // that case.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
