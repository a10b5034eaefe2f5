/*
 * Draws a subclass-supplied shape in two passes each frame: first with a wide line in a
 * half-transparent color, then with a thin line in the opaque version of the same color. The color
 * is an index shared by the two parallel tables and is chosen by setColor or setRandomColor.
 * Subclasses provide only the geometry through drawLayer, which runs once per pass.
 */
package com.jalneVio.andengine.entity.primitive;

import com.jalneVio.magicPen.pro.Utils;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.Shape;

public abstract class AbstractMagicShape extends Shape {

	protected static final float LINEWIDTH_DEFAULT = 1.0f;
	protected static final int LINE_WIDTH1 = 5;
	protected static final int LINE_WIDTH2 = 1;
	public static final int COLOR_RED = 0;
	public static final int COLOR_GREEN = 1;
	public static final int COLOR_BLUE = 2;
	/**
	 * Rows line up with CORLORS2 and differ only in alpha, 0.5 here against 1.0 there.
	 */
	public static final float[][] CORLORS = new float[][] {
			{ 0.96f, 0.588f, 0.035f, 0.5f },
			{ 0.47f, 0.196f, 0.549f, 0.5f },
			{ 0.98f, 0.51f, 0.945f, 0.5f },

			{ 0.51f, 0.784f, 0.18f, 0.5f } };

	public static final float[][] CORLORS2 = new float[][] {
			{ 0.96f, 0.588f, 0.035f, 1.0f },
			{ 0.47f, 0.196f, 0.549f, 1.0f },
			{ 0.98f, 0.51f, 0.945f, 1.0f },

			{ 0.51f, 0.784f, 0.18f, 1.0f } };

	protected int mColor;

	public AbstractMagicShape(float pX, float pY) {
		super(pX, pY);
	}

	@Override
	protected void drawVertices(GL10 gl, Camera pCamera) {
		// mColor must lie in 0 to 3 because both tables have four rows; anything else throws
		// ArrayIndexOutOfBoundsException here.
		float[] color = CORLORS[mColor];
		float[] color2 = CORLORS2[mColor];
		gl.glColor4f(color[0], color[1], color[2], color[3]);
		gl.glLineWidth(LINE_WIDTH1);
		drawLayer(gl, pCamera);

		gl.glLineWidth(LINE_WIDTH2);
		gl.glColor4f(color2[0], color2[1], color2[2], color2[3]);
		drawLayer(gl, pCamera);
		// 还原到白色，不影响别的
		gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0f);
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setRandomColor() {
		mColor = Utils.random();
	}

	protected abstract void drawLayer(GL10 gl, Camera pCamera);

}
