// Stand-in for AndEngine's FastFloatBuffer (engine stand-in, see README): floats put in as their raw int bits.
package org.anddev.andengine.opengl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FastFloatBuffer {
	/** What GL reads the vertices from. */
	public final FloatBuffer mFloatBuffer;

	public FastFloatBuffer(final int pCapacity) {
		this.mFloatBuffer = ByteBuffer.allocateDirect(pCapacity * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void position(final int pPosition) {
		this.mFloatBuffer.position(pPosition);
	}

	public void put(final int[] pData) {
		for(final int bits : pData) {
			this.mFloatBuffer.put(Float.intBitsToFloat(bits));
		}
	}
}
