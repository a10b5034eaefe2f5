/*
 * Copies a polyline's points into a vertex buffer as raw float bits, two ints per point, and marks
 * the hardware buffer for re-upload.
 */
package com.jalneVio.andengine.opengl.vertex;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.opengl.util.FastFloatBuffer;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public class PolylineVertexBuffer extends VertexBuffer {

	public PolylineVertexBuffer(int pCapacity, int pDrawType) {
		super(pCapacity * 2, pDrawType, false);
	}
	
	public synchronized void update(Vector2[] vertices) {
		final int[] bufferData = this.mBufferData;
		int i=0;
		// Every slot of the buffer is filled, so vertices must hold at least as many points as the
		// capacity given to the constructor.
		while(i<(bufferData.length/2))
		{
			bufferData[i*2] = Float.floatToRawIntBits(vertices[i].x);
			bufferData[i*2+1] = Float.floatToRawIntBits(vertices[i].y);
			i++;
		}

		final FastFloatBuffer floatBuffer = this.getFloatBuffer();
		floatBuffer.position(0);
		floatBuffer.put(bufferData);
		floatBuffer.position(0);

		/* Hardware-buffer(s) are now outdated. */
		this.setHardwareBufferNeedsUpdate();
	}

	
}
