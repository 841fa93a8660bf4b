/*
 * Offers three choices: camera, photo album and cancel. The camera and album options call the
 * SelectPhoto listener when one is given and then dismiss the dialog through DialogManager2;
 * cancel only dismisses it. onStart sets the window's gravity and height and sizes its width from
 * the screen width and orientation.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.DensityUtils;

/**
 * 选择相机或相册
 */
public class GetPhotoDialog extends BaseNothingDialog {
    /**
     * May be null, in which case the camera and album choices only close the dialog.
     */
    private final SelectPhoto listener;

    public GetPhotoDialog(Context context, SelectPhoto selectPhoto) {
        super(context);
        this.listener = selectPhoto;
    }

    private void initListener(TextView cameraView, TextView albumView, TextView cancelView) {
        cameraView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (GetPhotoDialog.this.listener != null) {
                    // The listener is called before the dismiss, while the dialog is still
                    // showing.
                    GetPhotoDialog.this.listener.openCamera();
                }
                DialogManager2.getInstance().dismissPhotoDialog();
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GetPhotoDialog.this.listener != null) {
                    GetPhotoDialog.this.listener.openPhotoAlbum();
                }
                DialogManager2.getInstance().dismissPhotoDialog();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogManager2.getInstance().dismissPhotoDialog();
            }
        });
    }

    @Override
    public void initData2() {
        // The three views are looked up by resource name in camera, album, cancel order, matching
        // initListener's parameters.
        initListener((TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_photograph"), (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_photos"), (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_cancel"));
    }

    public View getContentView() {
        return ReflectResource.getInstance(this.mContext).getLayoutView("mixsdk_dialog_select");
    }

    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // getWindow can return null, in which case no sizing is applied.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = 8388691;
            attributes.height = -2;
            // Takes three quarters of the screen width in landscape and five sixths otherwise.
            // Multiplying before dividing keeps integer precision: a 2400-wide landscape screen
            // gives 1800, and a 1080-wide portrait screen gives 900.
            attributes.width = AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? (DensityUtils.getScreenWidth(this.mContext) * 3) / 4 : (DensityUtils.getScreenWidth(this.mContext) * 5) / 6;
            window.setAttributes(attributes);
        }
    }

    /**
     * Implemented by the caller to start the chosen photo source.
     */
    public interface SelectPhoto {
        void openCamera();

        void openPhotoAlbum();
    }
}
