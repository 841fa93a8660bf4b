/*
 * Shows a customer-service QR code image loaded from the "qr_code_url" argument, with a save
 * control that screenshots the fragment's content view into the photo album. initView is reached
 * through initFragment. It loads the image with a default drawable as placeholder and fallback,
 * and swaps in a GifView rendering once the image is ready. The visibility callbacks share
 * onLineTimes to report how long the page was on screen through StatsManager under the key "6".
 */
package com.norlatro.layout.feedback2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.imageloader.ImageRequestListener;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.floatview.GlobalScreenshotFloatView;
import com.norlatro.layout.manager.StatsManager;
import com.norlatro.layout.widget.gif.GifView;

public class ContactImageFragment extends BaseFragment {

	/**
	 * Start timestamp while visible, replaced by the elapsed milliseconds when the page is hidden.
	 */
	private long onLineTimes = 0;

	public ContactImageFragment() {
	}

	@Override
	public void onFragmentVisible() {
		onLineTimes = System.currentTimeMillis();
	}


	@Override
	public void onFragmentInvisible() {
		if (needStatOnlineTime) {
			// Elapsed milliseconds replace the start time set in onFragmentVisible. Only values
			// above minOnlineTime and below 500000000 ms are reported, cut to whole seconds, so 1999
			// ms is sent as "1".
			onLineTimes = System.currentTimeMillis() - onLineTimes;
			if (onLineTimes < 500000000L && onLineTimes > minOnlineTime) {
				if (getContext() != null) {
					StatsManager.getInstance().reportOnlineTime(getContext(), "6", String.valueOf(onLineTimes /1000));
				}
			}
		}
	}

	private void saveScreenshotToAlbum()
	{
		// The listener checks this same instance, so the screenshot view must be final to be
		// captured.
		final GlobalScreenshotFloatView screenshotView = new GlobalScreenshotFloatView(getContext());
		GlobalScreenshotFloatView.OverListener overListener = new GlobalScreenshotFloatView.OverListener() {
			@Override
			public void onOver(boolean flag) {
				// The flag is ignored; success or failure is decided only by whether a save Uri
				// was recorded.
				ToastUtils.show(screenshotView.getSaveUri() == null ? "(MixSDK)保存失败" : "(MixSDK)已保存至相册");
			}
		};
		screenshotView.takeScreenshot(mContentView, overListener, false, false);
	}

	private void initView()
	{
		final String qrCodeUrl = getArguments().getString("qr_code_url");
		// With no URL, initView stops here, so the title is not set and the save control gets no
		// click listener.
		if (TextUtils.isEmpty(qrCodeUrl)) {
			return;
		}
		TextView saveTextView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_save_photos");
		final GifView imageQrCode = (GifView)ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_image_qr_code");
		setTitleText("客服中心");
		// The same drawable is passed as the loader's default image and used again in both
		// callbacks.
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(new ImageRequestListener() {
			@Override
			public boolean onLoadFailed(Drawable drawable) {
				if (qrCodeUrl.startsWith("http") && qrCodeUrl.length() > 20) {
					Drawable defaultIcon = ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default");
					imageQrCode.setDefaultDrawable(defaultIcon);
				}else {
					imageQrCode.setVisibility(View.INVISIBLE);
				}
				return true;
			}

			@Override
			public boolean onResourceReady(String s, Bitmap resource) {
				// On success, the loaded path s is handed to GifView, with the default icon as its
				// fallback drawable.
				Drawable defaultIcon = ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default");
				imageQrCode.setGifImageByPath(s, 1, defaultIcon);
				return true;
			}
		}, qrCodeUrl, imageQrCode, true, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
		saveTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveScreenshotToAlbum();
			}
		});
	}

	@Override
	public View getContentView() {
		// Both layout names must provide the save and QR widget ids looked up in initView.
		if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_image_land");
		}else {
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_image");
		}
	}

	@Override
	public void initFragment() {
		initView();
	}

}
