// Stand-in for AndEngine's MultiTouch (engine stand-in, see README): whether this device can report several pointers.
package org.anddev.andengine.extension.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class MultiTouch {
	public static boolean isSupportedByAndroidVersion() {
		return Build.VERSION.SDK_INT >= 5;
	}

	public static boolean isSupported(final Context pContext) {
		return isSupportedByAndroidVersion()
				&& pContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}
}
