/*
 * Serves an existing Bitmap as a texture atlas source. Its size comes from the bitmap, its texture
 * position is fixed at (0, 0) and the setters ignore their input, and each load hands out a copy
 * rather than the wrapped bitmap.
 */
package com.jalneVio.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureSource implements IBitmapTextureAtlasSource {

	private Bitmap mBitmap = null;
	public BitmapTextureSource(Bitmap bitmap){
		mBitmap = bitmap;
	}
	@Override
	public BitmapTextureSource clone() {
		return new BitmapTextureSource(mBitmap);
	}

	@Override
	public int getTexturePositionX() {
		return 0;
	}

	@Override
	public int getTexturePositionY() {
		return 0;
	}
	@Override
	public void setTexturePositionX(int pTexturePositionX) {

	}

	@Override
	public void setTexturePositionY(int pTexturePositionY) {

	}

	@Override
	public IBitmapTextureAtlasSource deepCopy() {
		return new BitmapTextureSource(mBitmap);
	}

	@Override
	public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
		// The requested config is ignored: the copy keeps the bitmap's own config and is
		// immutable.
		return mBitmap.copy(mBitmap.getConfig(), false);
	}

	@Override
	public int getWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return mBitmap.getHeight();
	}

}
