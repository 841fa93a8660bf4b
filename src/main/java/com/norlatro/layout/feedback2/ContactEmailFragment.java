/*
 * Shows a support email address passed in the fragment arguments under "email", with a copy
 * control that puts the address on the system clipboard and reports the outcome in a toast.
 * getContentView picks a landscape or portrait layout from AppConstants.screenOrientation, and
 * initFragment then wires up the widgets found in the inherited mContentView. The visibility
 * callbacks share onLineTimes to time how long the page stays visible, and the duration is
 * reported through StatsManager under the key "6".
 */
package com.norlatro.layout.feedback2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.manager.StatsManager;

public class ContactEmailFragment extends BaseFragment{

	/**
	 * Holds the start timestamp while the page is visible, then the elapsed milliseconds once
	 * onFragmentInvisible has run.
	 */
	private long onLineTimes = 0;

	public ContactEmailFragment() {
	}

	@Override
	public void onFragmentVisible() {
		onLineTimes = System.currentTimeMillis();
	}

	@Override
	public void onFragmentInvisible() {
		if (needStatOnlineTime) {
			// Gives a real duration only if onFragmentVisible stored the start time first.
			onLineTimes = System.currentTimeMillis() - onLineTimes;
			// Only durations above minOnlineTime and below 500000000 ms are reported, in whole
			// seconds, so 65432 ms is sent as "65".
			if (onLineTimes < 500000000L && onLineTimes > minOnlineTime) {
				if (getContext() != null) {
					StatsManager.getInstance().reportOnlineTime(getContext(), "6", String.valueOf(onLineTimes / 1000));
				}
			}
		}
	}

	private void initView(){
		String text = getArguments().getString("email");
		TextView emailText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_email_text");
		TextView hintText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_email_hint");
		// Only the email line shows; the hint widget is removed from the layout.
		hintText.setVisibility(View.GONE);
		emailText.setText(text);
		setTitleText("客服中心");
		ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_copy").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String result = null;
				// Trimmed text is used only for the emptiness test, so an address of spaces
				// produces the "nothing to copy" toast instead of a clipboard write.
				if (TextUtils.isEmpty(emailText.getText().toString().trim()))
				{
					result = "(MixSDK)没有内容可复制";
				}
				else
				{
					ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					// The untrimmed text is copied, and the success toast follows whether or not a
					// clipboard manager was returned.
					ClipData clipData = ClipData.newPlainText("copy email",emailText.getText().toString());
					if (clipboardManager != null)
					{
						clipboardManager.setPrimaryClip(clipData);
					}
					result = "(MixSDK)复制成功";
				}
				ToastUtils.show(result);
			}
		});
	}

	@Override
	public View getContentView() {
		//横竖屏布局
		if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_email_land");
		}else {
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_email");
		}
	}

	@Override
	public void initFragment() {
		initView();
	}
}
