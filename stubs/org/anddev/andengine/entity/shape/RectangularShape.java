// Stand-in for AndEngine's RectangularShape (engine stand-in, see README): a width x height quad turning about its middle.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public abstract class RectangularShape extends Shape {
	protected float mWidth;
	protected float mHeight;
	private final RectangleVertexBuffer mVertexBuffer = new RectangleVertexBuffer();

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mRotationCenterX = pWidth / 2;
		this.mRotationCenterY = pHeight / 2;
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
		BufferObjectManager.getActiveInstance().loadBufferObject(this.mVertexBuffer);
		this.updateVertexBuffer();
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	/**
	 * Follows setSize here, since no separate base size is kept; AndEngine keeps the base width
	 * given at construction.
	 */
	@Override
	public float getBaseWidth() {
		return this.mWidth;
	}

	@Override
	public float getBaseHeight() {
		return this.mHeight;
	}

	protected void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.updateVertexBuffer();
	}

	@Override
	public VertexBuffer getVertexBuffer() {
		return this.mVertexBuffer;
	}

	@Override
	protected void onUpdateVertexBuffer() {
		this.mVertexBuffer.update(this.mWidth, this.mHeight);
	}

	@Override
	protected void drawVertices(final GL10 pGL, final Camera pCamera) {
		pGL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/** The four corners, as a triangle strip. */
	private static class RectangleVertexBuffer extends VertexBuffer {
		RectangleVertexBuffer() {
			super(8, GL11.GL_STATIC_DRAW, true);
		}

		void update(final float pWidth, final float pHeight) {
			final float[] corners = { 0, 0, 0, pHeight, pWidth, 0, pWidth, pHeight };
			for(int i = 0; i < corners.length; i++) {
				this.mBufferData[i] = Float.floatToRawIntBits(corners[i]);
			}
			this.getFloatBuffer().position(0);
			this.getFloatBuffer().put(this.mBufferData);
			this.getFloatBuffer().position(0);
			this.setHardwareBufferNeedsUpdate();
		}
	}
}
