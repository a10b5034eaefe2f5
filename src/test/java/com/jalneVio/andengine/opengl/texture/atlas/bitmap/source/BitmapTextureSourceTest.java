/*
 * Checks the texture source that wraps an existing Bitmap, reading its private mBitmap field by
 * reflection to see what clones hold. One test covers the reported size, the texture position that
 * stays at 0, the fresh copy made on each load and the way clone and deepCopy share the wrapped
 * bitmap.
 */
package com.jalneVio.andengine.opengl.texture.atlas.bitmap.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapTextureSourceTest {

	/**
	 * Reads the private field directly because nothing else exposes the wrapped bitmap; if the
	 * field is renamed, this throws a reflection exception instead of failing an assert.
	 */
	private static Bitmap wrapped(Object source) throws ReflectiveOperationException {
		Field field = BitmapTextureSource.class.getDeclaredField("mBitmap");
		field.setAccessible(true);
		return (Bitmap) field.get(source);
	}

	@Test
	public void eachLoadGivesANewCopyAndCopiesWrapTheSameBitmap() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(3, 4, Color.RED);
		BitmapTextureSource source = new BitmapTextureSource(bitmap);
		assertEquals(30, source.getWidth());
		assertEquals(20, source.getHeight());
		// The setter call is expected to have no effect, so both positions still read 0
		// afterwards.
		source.setTexturePositionX(5);
		assertEquals(0, source.getTexturePositionX());
		assertEquals(0, source.getTexturePositionY());

		Bitmap first = source.onLoadBitmap(Bitmap.Config.RGB_565);
		Bitmap second = source.onLoadBitmap(Bitmap.Config.RGB_565);
		assertNotSame(bitmap, first);
		assertNotSame(first, second);
		assertEquals(30, first.getWidth());
		assertEquals(20, first.getHeight());
		// The copy keeps the source's ARGB_8888 config even though RGB_565 was asked for, and the
		// red pixel at (3, 4) survives the copy.
		assertEquals(Bitmap.Config.ARGB_8888, first.getConfig());
		assertEquals(Color.RED, first.getPixel(3, 4));

		// Unlike onLoadBitmap, clone and deepCopy both hand the very same Bitmap instance to the
		// new source.
		assertSame(bitmap, wrapped(source.clone()));
		assertSame(bitmap, wrapped(source.deepCopy()));
	}
}
