// Stand-in for AndEngine's Shape (engine stand-in, see README): a sized entity with a vertex buffer it draws.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public abstract class Shape extends Entity implements IShape {
	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	public abstract float getBaseWidth();

	public abstract float getBaseHeight();

	/** This stand-in does not scale, so the scaled size is the size. */
	@Override
	public float getWidthScaled() {
		return this.getWidth();
	}

	@Override
	public float getHeightScaled() {
		return this.getHeight();
	}

	protected abstract VertexBuffer getVertexBuffer();

	protected abstract void onUpdateVertexBuffer();

	protected abstract void drawVertices(final GL10 pGL, final Camera pCamera);

	public void updateVertexBuffer() {
		this.onUpdateVertexBuffer();
	}

	protected boolean isCulled(final Camera pCamera) {
		return false;
	}

	protected void onInitDraw(final GL10 pGL) {
		pGL.glColor4f(1, 1, 1, this.mAlpha);
	}

	@Override
	protected void doDraw(final GL10 pGL, final Camera pCamera) {
		if(this.isCulled(pCamera)) {
			return;
		}
		this.onInitDraw(pGL);
		pGL.glVertexPointer(2, GL10.GL_FLOAT, 0, this.getVertexBuffer().getFloatBuffer().mFloatBuffer);
		this.drawVertices(pGL, pCamera);
	}

	/** Local (width / 2, height / 2) in the scene. */
	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.getWidth() / 2, this.getHeight() / 2);
	}

	/** True when the scene point, made local, lies within 0..width x 0..height. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.getWidth() && local[1] >= 0 && local[1] <= this.getHeight();
	}

	/** Compares the two shapes' boxes around their scene centres. */
	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		final float[] center = this.getSceneCenterCoordinates();
		final float[] otherCenter = pOtherShape.getSceneCenterCoordinates();
		return Math.abs(center[0] - otherCenter[0]) * 2 <= this.getWidth() + pOtherShape.getWidth()
				&& Math.abs(center[1] - otherCenter[1]) * 2 <= this.getHeight() + pOtherShape.getHeight();
	}
}
