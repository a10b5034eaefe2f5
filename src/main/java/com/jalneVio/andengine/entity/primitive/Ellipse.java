package com.jalneVio.andengine.entity.primitive;

import com.jalneVio.andengine.opengl.vertex.EllipseVertexBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

/**
 * A circle drawn as a line loop around its own origin, which is the circle's centre, so the
 * position set on it (by MPhysicsConnector, or setPosition) is where the centre stands.
 */
public class Ellipse extends AbstractMagicShape {

	private static final int POINT_COUNT = 32;

	private float mRadius;

	private EllipseVertexBuffer mEllipseVertexBuffer;

	/**
	 * (pX, pY) is the top-left corner of the circle's box, so the centre lands at (pX + r, pY + r).
	 */
	public Ellipse(float pX, float pY, float pRadius) {
		super(pX + pRadius, pY + pRadius);
		this.mRadius = pRadius;
		// EllipseVertexBuffer.update's float loop can write one point more than it is asked for.
		this.mEllipseVertexBuffer = new EllipseVertexBuffer(POINT_COUNT + 1, GL11.GL_STATIC_DRAW);
		BufferObjectManager.getActiveInstance().loadBufferObject(this.mEllipseVertexBuffer);
		this.updateVertexBuffer();
	}

	public float getRadius() {
		return this.mRadius;
	}

	public void setRadius(float pRadius) {
		this.mRadius = pRadius;
		this.updateVertexBuffer();
	}

	@Override
	public float getWidth() {
		return this.mRadius * 2;
	}

	@Override
	public float getHeight() {
		return this.mRadius * 2;
	}

	@Override
	public float getBaseWidth() {
		return this.getWidth();
	}

	@Override
	public float getBaseHeight() {
		return this.getHeight();
	}

	@Override
	protected void onInitDraw(GL10 pGL) {
		super.onInitDraw(pGL);

		GLHelper.disableTextures(pGL);
		GLHelper.disableTexCoordArray(pGL);
	}

	@Override
	protected VertexBuffer getVertexBuffer() {
		return this.mEllipseVertexBuffer;
	}

	@Override
	protected void onUpdateVertexBuffer() {
		this.mEllipseVertexBuffer.update(POINT_COUNT, this.mRadius, this.mRadius, GL10.GL_LINE_LOOP);
	}

	@Override
	protected void drawLayer(GL10 gl, Camera pCamera) {
		gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, POINT_COUNT);
	}

	/**
	 * The centre is the local origin.
	 */
	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(0, 0);
	}

	/**
	 * True within the radius of the centre.
	 */
	@Override
	public boolean contains(float pX, float pY) {
		float[] center = this.getSceneCenterCoordinates();
		float dx = pX - center[0];
		float dy = pY - center[1];
		return dx * dx + dy * dy <= this.mRadius * this.mRadius;
	}
}
