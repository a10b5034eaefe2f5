// Stand-in for AndEngine's IEntity (engine stand-in, see README): what an entity's parent and callers use.
package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

/**
 * Has no attachChild or detachChild, unlike AndEngine's IEntity, so these exist only on Entity
 * here.
 */
public interface IEntity {
	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public float getRotation();

	public void setRotation(final float pRotation);

	public boolean isVisible();

	public void setVisible(final boolean pVisible);

	public void setAlpha(final float pAlpha);

	public Object getUserData();

	public void setUserData(final Object pUserData);

	public IEntity getParent();

	public void setParent(final IEntity pParent);

	public boolean detachSelf();

	public void reset();

	public void onUpdate(final float pSecondsElapsed);

	public void onDraw(final GL10 pGL, final Camera pCamera);

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

	public float[] getSceneCenterCoordinates();
}
