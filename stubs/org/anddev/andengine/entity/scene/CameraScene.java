// Stand-in for AndEngine's CameraScene (engine stand-in, see README): placed and touched in the camera's raw units.
package org.anddev.andengine.entity.scene;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	/** The engine hands on its MotionEvents in raw camera units, so the touch is taken from there, whatever the zoom and scroll. */
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
		final int index = motionEvent.getActionIndex();
		return super.onSceneTouchEvent(new TouchEvent(motionEvent.getX(index), motionEvent.getY(index),
				pSceneTouchEvent.getAction(), motionEvent));
	}

	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		pGL.glMatrixMode(GL10.GL_PROJECTION);
		pGL.glPushMatrix();
		pGL.glLoadIdentity();
		pGL.glOrthof(0, pCamera.getWidthRaw(), pCamera.getHeightRaw(), 0, -1, 1);
		pGL.glMatrixMode(GL10.GL_MODELVIEW);
		super.onDraw(pGL, pCamera);
		pGL.glMatrixMode(GL10.GL_PROJECTION);
		pGL.glPopMatrix();
		pGL.glMatrixMode(GL10.GL_MODELVIEW);
	}
}
