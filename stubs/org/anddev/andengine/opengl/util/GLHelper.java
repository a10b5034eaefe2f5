// Stand-in for AndEngine's GLHelper (engine stand-in, see README): plain GL state calls.
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	public static void disableTextures(final GL10 pGL) {
		pGL.glDisable(GL10.GL_TEXTURE_2D);
	}

	public static void disableTexCoordArray(final GL10 pGL) {
		pGL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public static void lineWidth(final GL10 pGL, final float pLineWidth) {
		pGL.glLineWidth(pLineWidth);
	}
}
