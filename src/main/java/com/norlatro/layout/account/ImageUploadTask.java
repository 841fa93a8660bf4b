/*
 * Uploads a bitmap through ImageUploader and turns the returned file name into an image URL built
 * from the session's bucket and endpoint. uploadImage stores the caller's callback in a field,
 * asks an unfinished earlier upload to cancel, and starts a new uploader. The uploader's listener
 * reports code 1 with the URL, or code 2 with null.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.upload.ImageUploader;
import com.norlatro.layout.util.DeviceUtils2;

public class ImageUploadTask extends BaseController {

    private ImageUploader task;
    /**
     * The listener reads this field when the upload ends, so a result goes to whichever callback
     * the latest uploadImage call stored.
     */
    private ActionCallBack callback;

    public ImageUploadTask(Context context) {
        super(context);
    }

    public void cancelTask(){
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelUpload();
        }
    }

    public void uploadImage(Bitmap bitmap, final ActionCallBack callback) {
        // A null bitmap only shows a toast; the callback is never called and any earlier upload is
        // left running.
        if (bitmap == null) {
            ToastUtils.show("(MixSDK)bitmap is null");
            return;
        }
        this.callback = callback;

        cancelTask();
        task = new ImageUploader(mContext, bitmap, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultData) {
                // Only result code 1 is handled; any other code from the uploader is dropped
                // without notifying the callback.
                if (resultCode == 1) {
                    String fileName = (String) resultData;
                    // The uploader signals failure through the literal file name "Upload Fail"
                    // rather than through a separate code.
                    if ("Upload Fail".equals(fileName)) {
                        ToastUtils.show("(MixSDK)图片上传失败");
                        if (ImageUploadTask.this.callback != null) {
                            ImageUploadTask.this.callback.onActionResult(2, null);
                        }
                    } else {
                        String imageUrl = "https://" + UserSession.getBucket() + "." + UserSession.getEndPoint() + "/CloudPhoto/image_" + fileName + ".jpeg";
                        Log.e("imgURL", imageUrl);
                        if (ImageUploadTask.this.callback != null) {
                            ImageUploadTask.this.callback.onActionResult(1, imageUrl);
                        }
                    }
                }
            }
        });
        if (DeviceUtils2.isEnabled()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

}
