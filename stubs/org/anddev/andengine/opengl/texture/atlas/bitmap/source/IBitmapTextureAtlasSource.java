// Stand-in for AndEngine's IBitmapTextureAtlasSource (engine stand-in, see README): where an atlas gets a bitmap from.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {
	public int getTexturePositionX();

	public int getTexturePositionY();

	public void setTexturePositionX(final int pTexturePositionX);

	public void setTexturePositionY(final int pTexturePositionY);

	public int getWidth();

	public int getHeight();

	public IBitmapTextureAtlasSource deepCopy();

	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig);
}
