// Stand-in for AndEngine's BitmapTextureAtlas (engine stand-in, see README): a texture the regions are cut from;
// nothing here owns a GL context to upload it to.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}
