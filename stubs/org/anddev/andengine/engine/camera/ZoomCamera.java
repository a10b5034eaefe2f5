// Stand-in for AndEngine's ZoomCamera (engine stand-in, see README): shows width / zoom of the scene.
package org.anddev.andengine.engine.camera;

public class ZoomCamera extends Camera {
	private float mZoomFactor = 1;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
	}

	@Override
	public float getWidth() {
		return this.getWidthRaw() / this.mZoomFactor;
	}

	@Override
	public float getHeight() {
		return this.getHeightRaw() / this.mZoomFactor;
	}
}
