/*
 * Builds a ToggleMenuItem from two texture regions and reads its private mOnSprite and mOffSprite
 * by reflection. It checks that the item starts toggled on with only the on sprite visible, that
 * turning it off swaps which sprite shows, and that reset keeps the off state.
 */
package com.jalneVio.magicPen.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

public class ToggleMenuItemTest {

	private static boolean shown(ToggleMenuItem item, String sprite) throws ReflectiveOperationException {
		java.lang.reflect.Field field = ToggleMenuItem.class.getDeclaredField(sprite);
		field.setAccessible(true);
		return ((Sprite) field.get(item)).isVisible();
	}

	@Test
	public void startsOnShowsOneImageAtATimeAndKeepsItsStateOverReset() throws Exception {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR);
		ToggleMenuItem item = new ToggleMenuItem(7, new TextureRegion(atlas, 0, 0, 100, 40),
				new TextureRegion(atlas, 0, 0, 80, 30));
		assertEquals(7, item.getID());
		// The width comes from the first region, 100, not from the second region's 80.
		assertEquals(100, item.getWidth(), 0);
		assertTrue(item.isToggled());
		assertTrue(shown(item, "mOnSprite"));
		assertFalse(shown(item, "mOffSprite"));

		item.setToggled(false);
		assertFalse(shown(item, "mOnSprite"));
		assertTrue(shown(item, "mOffSprite"));
		item.reset();
		assertFalse(item.isToggled());
		assertFalse(shown(item, "mOnSprite"));
		assertTrue(shown(item, "mOffSprite"));
	}
}
