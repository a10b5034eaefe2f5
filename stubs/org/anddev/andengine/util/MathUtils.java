// Stand-in for AndEngine's MathUtils (engine stand-in, see README).
package org.anddev.andengine.util;

public class MathUtils {
	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}
}
