/*
 * Process-wide music switch kept in one static flag, on until setMusicEnable turns it off.
 */
package com.jalneVio.magicPen.pro;

public class SoundManager {
	private static boolean mMusicEnable = true;

	public static boolean isMusicEnable() {
		return mMusicEnable;
	}

	public static void setMusicEnable(boolean mMusicEnable) {
		SoundManager.mMusicEnable = mMusicEnable;
	}

}
