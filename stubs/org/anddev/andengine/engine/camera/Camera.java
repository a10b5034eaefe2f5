// Stand-in for AndEngine's Camera (engine stand-in, see README): the visible part of the scene and its HUD.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;

public class Camera {
	private final float mWidthRaw;
	private final float mHeightRaw;
	private float mCenterX;
	private float mCenterY;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidthRaw = pWidth;
		this.mHeightRaw = pHeight;
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
	}

	public float getWidthRaw() {
		return this.mWidthRaw;
	}

	public float getHeightRaw() {
		return this.mHeightRaw;
	}

	/** The width of the scene area shown; the raw width unless a subclass zooms. */
	public float getWidth() {
		return this.mWidthRaw;
	}

	public float getHeight() {
		return this.mHeightRaw;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public float getMinX() {
		return this.mCenterX - this.getWidth() / 2;
	}

	public float getMinY() {
		return this.mCenterY - this.getHeight() / 2;
	}

	/** Maps a point in raw camera units (0..width raw) onto the scene. */
	public float[] convertRawToSceneCoordinates(final float pRawX, final float pRawY) {
		return new float[] { this.getMinX() + pRawX * this.getWidth() / this.mWidthRaw,
				this.getMinY() + pRawY * this.getHeight() / this.mHeightRaw };
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if(pHUD != null) {
			pHUD.setCamera(this);
		}
	}
}
