/*
 * Offers the camera and album pickers. Once one is chosen, it closes itself through DialogManager2
 * and adds a headless PickFragment to the host FragmentActivity. The fragment starts the picker in
 * onCreate, receives the answer in onActivityResult, and removes itself. It then copies the
 * picture into a new cache file before calling succeed. Results reach SelectPhoto as cancel, as
 * failure code 1 when no picker can be opened, as failure code 2 when the picture cannot be read,
 * or as succeed.
 */
package com.norlatro.layout.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.manager.DialogManager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片（底部弹窗）: the album, and the camera when isCamera is set. The picture is copied into the
 * cache folder and handed to SelectPhoto.succeed as a file path with its Uri.
 */
public class SelectBottomSheetDialog extends BaseNothingDialog {

    private final boolean isCamera;
    private final SelectPhoto selectPhoto;

    public SelectBottomSheetDialog(Context context, boolean isCamera, SelectPhoto selectPhoto) {
        super(context);
        this.isCamera = isCamera;
        this.selectPhoto = selectPhoto;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_select");
    }

    @Override
    public void initData2() {
        TextView cameraView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_photograph");
        TextView albumView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_photos");
        TextView cancelView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_cancel");
        cameraView.setVisibility(isCamera ? View.VISIBLE : View.GONE);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture intent carries no output extra, so the picture comes back only as
                // the small bitmap that onActivityResult handles.
                pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                pick(intent);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet through DialogManager2 and reports cancel only when a
                // SelectPhoto was given.
                DialogManager2.getInstance().dismissBottomSheetDialog();
                if (selectPhoto != null) {
                    selectPhoto.cancel();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart, once the window exists, to pin the sheet to the bottom at full width
        // and at its content's height.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    /**
     * The picker answers through a headless fragment of the host activity, which gets
     * onActivityResult itself.
     */
    private void pick(Intent intent) {
        // The sheet is closed before the host check, so it is gone even when the picker cannot be
        // opened.
        DialogManager2.getInstance().dismissBottomSheetDialog();
        // A plain Activity has no support FragmentManager to host PickFragment, so this case fails
        // at once with code 1.
        if (!(mContext instanceof FragmentActivity)) {
            if (selectPhoto != null) {
                selectPhoto.failure(1, "无法打开相册");
            }
            return;
        }
        PickFragment fragment = new PickFragment();
        fragment.intent = intent;
        // The fields are set directly on this instance. A fragment recreated by the system gets
        // them as null, and onCreate then only removes itself without reporting.
        fragment.selectPhoto = selectPhoto;
        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                .add(fragment, PickFragment.class.getName()).commitAllowingStateLoss();
    }

    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 0x5e1;
        Intent intent;
        SelectPhoto selectPhoto;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                finish();
                return;
            }
            try {
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                // No app can handle the intent, so the fragment removes itself and reports code 1.
                finish();
                if (selectPhoto != null) {
                    selectPhoto.failure(1, "没有可用的相册或相机");
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            // The context is read before finish() removes the fragment. If getContext() is null,
            // the result is treated as a cancel.
            Context context = getContext();
            finish();
            if (selectPhoto == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null || context == null) {
                selectPhoto.cancel();
                return;
            }
            // Each pick writes a new cache file named feedback_ followed by the current time in
            // milliseconds and .jpg.
            File file = new File(context.getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    // A content Uri is copied byte for byte, and succeed then receives that
                    // original Uri, not the cache file's.
                    copy(context.getContentResolver().openInputStream(uri), file);
                } else {
                    // The camera without an output file hands back a small picture in "data".
                    Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                    if (bitmap == null) {
                        selectPhoto.failure(2, "图片读取失败");
                        return;
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                    // This replaces the null Uri with the file's own Uri, so succeed receives a
                    // Uri in both branches.
                    uri = Uri.fromFile(file);
                }
                selectPhoto.succeed(file.getAbsolutePath(), uri);
            } catch (Exception e) {
                // Any failure while opening, copying or compressing, including a null stream,
                // reports code 2.
                selectPhoto.failure(2, "图片读取失败");
            }
        }

        private void finish() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        private static void copy(InputStream in, File file) throws Exception {
            if (in == null) {
                // openInputStream can return null. Throwing here sends that case to the code 2
                // failure.
                throw new java.io.FileNotFoundException(file.getName());
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }

    /**
     * Receives the pick result: path is the cache file holding the picture, code 1 means no picker
     * could be opened, and code 2 means the picture could not be read.
     */
    public interface SelectPhoto {
        void cancel();

        void failure(int code, String msg);

        void succeed(String path, Uri uri);
    }
}
