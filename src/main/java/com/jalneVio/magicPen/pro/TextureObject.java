/*
 * Pairs a texture region with the bitmap atlas it was cut from, as TexureManager.loadTexture
 * returns them; both fields are public and left null by the empty constructor.
 */
package com.jalneVio.magicPen.pro;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TextureObject {
	public TextureRegion textureRegion;
	public BitmapTextureAtlas bitmapTextureAtlas;

	public TextureObject() {
		super();
	}

	public TextureObject(TextureRegion textureRegion,
			BitmapTextureAtlas bitmapTextureAtlas) {
		super();
		this.textureRegion = textureRegion;
		this.bitmapTextureAtlas = bitmapTextureAtlas;
	}

}
