/*
 * Fills a vertex buffer with points on an axis-aligned ellipse centered at the origin, with
 * half-width a and half-height b. It then copies the raw float bits into the float buffer and
 * marks the hardware buffer for re-upload.
 */
package com.jalneVio.andengine.opengl.vertex;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.util.FastFloatBuffer;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public class EllipseVertexBuffer extends VertexBuffer {

	public EllipseVertexBuffer(int pCapacity, int pDrawType) {
		// Two ints per vertex, one for x and one for y.
		super(pCapacity * 2, pDrawType, false);
	}
	
	public void update(int pCount, float a, float b, int pMode) {
		final int[] vertices = this.mBufferData;

		switch (pMode){
			case GL10.GL_LINE_LOOP:{
					int j = 0;
					double PI2 = Math.PI*2;
					for (float angle = 0; angle < PI2; angle = (float) (angle + PI2 / pCount))
					{
						float x = (float) (Math.cos(angle) * a);
						float y = (float) (Math.sin(angle) * b);
						vertices[j++] = Float.floatToRawIntBits(x);
						vertices[j++] = Float.floatToRawIntBits(y);
					}
				}
			break;
			case GL10.GL_TRIANGLE_FAN:{
					int j = 0;
					double PI2 = Math.PI*2;
					for (float angle = 0; angle < PI2; angle = (float) (angle + PI2 / pCount))
					{
						// Using 2π minus the angle walks the ellipse the other way from the line
						// loop: with pCount 4 the points run (a, 0), (0, -b), (-a, 0), (0, b).
						float x = (float) (Math.cos(PI2 - angle) * a);
						float y = (float) (Math.sin(PI2 - angle) * b);
						
						vertices[j++] = Float.floatToRawIntBits(x);
						vertices[j++] = Float.floatToRawIntBits(y);
					}
				}
				break;
		}
		
		// Any other mode writes no points, but the existing data is still pushed and flagged.
		final FastFloatBuffer floatBuffer = this.getFloatBuffer();
		floatBuffer.position(0);
		floatBuffer.put(vertices);
		floatBuffer.position(0);

		/* Hardware-buffer(s) are now outdated. */
		super.setHardwareBufferNeedsUpdate();
	}

}
