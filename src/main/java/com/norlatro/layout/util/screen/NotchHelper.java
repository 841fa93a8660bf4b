package com.norlatro.layout.util.screen;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * class: NotchHelper
 * description: 华为刘海屏类
 */
public class NotchHelper {
	/**
	 * Whether has notch in screen.
	 *
	 * @param context the context
	 * @return true if notch exists
	 */
	public static boolean isNotchScreen(Context context) {

		Class HwNotchSizeUtil;
		Object newInstance;

		boolean ret = false;
		try {
			try {
				HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
				// The class object is passed as the target; invoke ignores the target for a static
				// method.
				newInstance = HwNotchSizeUtil;

				// 真正调用
				Method method = HwNotchSizeUtil.getMethod("hasNotchInScreen");
				// 执行获取其结果
				ret = (boolean) method.invoke(newInstance);
			} catch (ClassNotFoundException e) {
				Log.e("test", "hasNotchInScreen ClassNotFoundException");
			} catch (NoSuchMethodException e) {
				Log.e("test", "hasNotchInScreen NoSuchMethodException");
			} catch (Exception e) {
				Log.e("test", "hasNotchInScreen Exception");
			}
		} finally {
			// Returning from finally discards any throwable still in flight, so the method returns
			// false whenever the lookup or call fails.
			return ret;
		}
	}
}
