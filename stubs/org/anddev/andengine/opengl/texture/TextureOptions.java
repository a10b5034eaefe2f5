// Stand-in for AndEngine's TextureOptions (engine stand-in, see README): nothing here owns a GL context to filter with.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
